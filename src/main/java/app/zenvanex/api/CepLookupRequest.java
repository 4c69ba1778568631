/*
 * Looks up an address by postal code with a GET to /cep/ followed by the code, sending the session
 * cookie and a totem flag header. The JSON reply becomes a map that holds only those of
 * tipo_logradouro, logradouro, bairro, cidade and estado that are present and not null.
 */
package app.zenvanex.api;

import android.content.Context;
import android.util.Log;

import br.com.ralratro.zenvanex.EdicaoActivity;

import session.SessionStore;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CepLookupRequest extends ApiRequest {

    public final Context context6;
    public final String cep;

    /**
     * Both parameters take the same activity type, which serves both as the context and as the
     * RequestListener.
     */
    public CepLookupRequest(EdicaoActivity context, EdicaoActivity listener, String cep) {
        super(context, listener);

        this.cep = cep;
	    context6 = context;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final Map.Entry[] getHeaders() {
        Map.Entry[] params = new Map.Entry[2];
	    // The cookie is read when execute builds the headers, which happens on the executor
	    // thread.
	    SessionStore mSession = SessionStore.getInstance(context6);
        params[0] = new AbstractMap.SimpleEntry<String, String>("Cookie", mSession.getCookie());
		params[1] = new AbstractMap.SimpleEntry<String, String>("MP_ZENVANEX_TOTEM", "1");
        return params;
    }

    @Override
    public final String getBody() {
        return null;
    }

    @Override
    public final String getPath() {
        // The code is appended without any encoding.
        return "/cep/" + cep;
    }

    @Override
    public final Object parseResponse(String responseString) throws JSONException {
	    Log.i(CepLookupRequest.class.getSimpleName(), responseString);

        JSONObject json = new JSONObject(responseString);
        Map<String, String> result = new HashMap<String, String>();

        // isNull is also true for an absent key, so {"cidade":"X","bairro":null} yields a map with
        // only cidade.
        if (!json.isNull("tipo_logradouro")) {
            result.put("tipo_logradouro", json.getString("tipo_logradouro"));
        }
        if (!json.isNull("logradouro")) {
            result.put("logradouro", json.getString("logradouro"));
        }
        if (!json.isNull("bairro")) {
            result.put("bairro", json.getString("bairro"));
        }
        if (!json.isNull("cidade")) {
            result.put("cidade", json.getString("cidade"));
        }
        if (!json.isNull("estado")) {
            result.put("estado", json.getString("estado"));
        }
        
        return result;
    }
}
