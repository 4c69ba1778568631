/*
 * Fetches a single news item by id with an uncached GET. The reply is a JSON array whose first
 * element wraps the item under noticia. Later elements are ignored, and an empty array throws
 * JSONException.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Noticia;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsDetailRequest extends JsonRequest {
    public final String newsId;

    public NewsDetailRequest(ResponseListener listener, String tag,
            String newsId) {
        super(listener, tag);
        this.newsId = newsId;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String getPath() {
        // Example: news id 15 gives /noticias/15/noticia.json.
        return JsonHelper.appendAndBuild(new StringBuilder("/noticias/"),
                newsId, "/noticia.json");
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String body) throws JSONException {
        JSONArray jSONArray = new JSONArray(body);
        JSONObject jSONObject = jSONArray.getJSONObject(0);
        jSONObject = jSONObject.getJSONObject("noticia");
        return new Noticia(jSONObject);
    }

}
