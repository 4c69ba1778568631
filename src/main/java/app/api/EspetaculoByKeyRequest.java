/*
 * Fetches one show by key with a GET whose path wraps the inherited endpoint value between the
 * keyed-lookup prefix and ".json". The "espetaculo" object of the reply is read into an
 * Espetaculo.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Espetaculo;

import app.zenvanex.api.JsonHelper;

import org.json.JSONException;

public final class EspetaculoByKeyRequest extends ApiGetRequest {

    protected EspetaculoByKeyRequest() {
        super(null, null, null);
    }

    public EspetaculoByKeyRequest(ResponseListener listener, String cookie, String key) {
        super(listener, cookie, key);
    }

    @Override
    public final String getPath() {
        return JsonHelper.appendAndBuild(new StringBuilder().append("/api/v1/espetaculos/chave/"), super.endpoint, ".json");
    }

    @Override
    public final Object parseResponse(String string) throws JSONException {
        return new Espetaculo(JsonHelper.getObject(string, "espetaculo"));
    }
}
