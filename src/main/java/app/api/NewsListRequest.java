/*
 * Fetches the news list with an uncached, bodiless GET to /noticias.json. The reply is a JSON
 * array whose elements each wrap one item under noticia. parseResponse returns them as Noticia
 * objects in array order, and any element without noticia makes the whole parse fail.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Noticia;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsListRequest extends JsonRequest {
    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String buildBody() {
        return null;
    }

    @Override
    public final String getPath() {
        return "/noticias.json";
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String body) throws JSONException {
        JSONArray jSONArray = new JSONArray(body);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            jSONObject = jSONObject.getJSONObject("noticia");
            Noticia noticia = new Noticia(jSONObject);
            arrayList.add(noticia);
        }
        return arrayList;
    }

    protected NewsListRequest() {
        super(null, null);
    }

    public NewsListRequest(ResponseListener listener, String cookie) {
        super(listener, cookie);
    }
}
