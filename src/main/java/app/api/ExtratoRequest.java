/*
 * Fetches the customer statement with a bodiless GET and wraps the cliente object in CustomerData.
 * A missing or null cliente is treated as a parse failure, and a 400 response is turned into an
 * error listing the server's messages.
 */
package app.api;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import app.data.CustomerData;
import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExtratoRequest extends JsonRequest {
    @Override // app.api.ApiRequest
    public final String buildBody() {
        return null;
    }

    @Override // app.api.ApiRequest
    public final String getMethod() {
        return "GET";
    }

    @Override // app.api.ApiRequest
    public final String getPath() {
        return "/fidelidade/extrato.json";
    }

    @Override // app.api.ApiRequest
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override // app.api.ApiRequest
    public final Object parseResponse(String str) throws ErroConexaoException, JSONException {
        // Throws -1001, the same code execute gives a JSONException, so a missing customer and
        // unparsable text look alike to the listener.
        if (new JSONObject(str).isNull("cliente")) {
            throw new ErroConexaoException(-1001);
        }
        return new CustomerData(JsonHelper.getObject(str, "cliente"));
    }

    @Override // app.api.ApiRequest
    public final void checkStatus(int i, String str) throws ErroConexaoException, JSONException {
        if (i == 400) {
            StringBuilder sb = new StringBuilder("");
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (!jSONObject.isNull("errors")) {
                    JSONArray jSONArray = jSONObject.getJSONArray("errors");
                    sb = new StringBuilder("");
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        // A newline goes only between entries, so ["x","y"] yields "x\ny".
                        if (!sb.toString().equalsIgnoreCase("")) {
                            sb.append("\n");
                        }
                        sb.append(jSONArray.getString(i2));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            throw new ErroConexaoException(-400, sb.toString());
        }
        super.checkStatus(i, str);
    }

    protected ExtratoRequest() {
        super(null, null);
    }

    public ExtratoRequest(ResponseListener listener, String cookie) {
        super(listener, cookie);
    }
}
