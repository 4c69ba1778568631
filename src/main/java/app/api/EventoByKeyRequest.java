/*
 * Fetches one event from a path built from the endpoint field plus .json and parses the evento
 * object of the response into an Evento.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Evento;

import app.zenvanex.api.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventoByKeyRequest extends ApiGetRequest {
    @Override // app.api.ApiRequest
    public final String getPath() {
        return JsonHelper.appendAndBuild(new StringBuilder("/api/v1/eventos/chave/"), this.endpoint, ".json");
    }

    @Override // app.api.ApiRequest
    public final Object parseResponse(String str) throws JSONException {
        JSONObject jSONObject = JsonHelper.getObject(str, "evento");
        return new Evento(jSONObject);
    }

    /**
     * Passes null for every superclass argument.
     */
    protected EventoByKeyRequest() {
        super(null, null, null);
    }

    public EventoByKeyRequest(ResponseListener listener, String cookie, String key) {
        super(listener, cookie, key);
    }
}
