/*
 * Posts a JSON body to complete the customer's account and turns the reply's "cliente" object into
 * CustomerData. The body is the caller's JSON text with a token field added. The token is a public
 * field that is read only when buildBody runs, so it must be set before the request is sent.
 * checkStatus maps 401, 409, 422 and 423 to ErroConexaoException codes with the same number
 * negated, and builds a readable message for 422. Any other status goes to the parent.
 */
package app.api;

import android.content.Context;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.util.HashMap;
import java.util.Iterator;

import app.data.CustomerData;
import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompleteAccountRequest extends JsonRequest {

    public String token;
    public final String json;
    /**
     * Used only for 422 replies, to look up localized field labels.
     */
    public final Context context;

    public CompleteAccountRequest(Context context, ResponseListener listener, String cookie, String json) {
        super(listener, cookie);
        this.json = json;
        this.context = context;
    }

    @Override
    public final HashMap getHeaders() {
        HashMap h = super.getHeaders();
        h.put("Content-Type", "application/json");
        return h;
    }

    @Override
    public final String buildBody() throws JSONException {
        // json must be the text of a JSON object, otherwise JSONException is thrown. With
        // org.json, putting a null token removes the key rather than writing null.
        JSONObject jsonObject = new JSONObject(json);
        jsonObject.put("token", token);
        return jsonObject.toString();
    }

    @Override
    public final String getPath() {
        return "/conta/completar.json";
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String response) throws ErroConexaoException, JSONException {
        // A missing or null "cliente" counts as a failed call and is reported with code -1001.
        if (new JSONObject(response).isNull("cliente")) {
            throw new ErroConexaoException(-1001);
        }
        JSONObject cliente = JsonHelper.getObject(response, "cliente");
        return new CustomerData(cliente);
    }

    @Override
    public final void checkStatus(int statusCode, String response) throws ErroConexaoException, JSONException {
        if (statusCode == 401) {
            throw new ErroConexaoException(-401);
        } else if (statusCode == 409) {
            throw new ErroConexaoException(-409);
        } else if (statusCode == 422) {
            String toastMsg = "";
            if (response != null) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    Iterator<String> keys = responseObject.keys();

                    // The value of each non-null field must be a JSON array of messages, and each
                    // message becomes one "Label: message" line. For {"cpf":["is invalid"]} with
                    // no validacao_cpf string, the result is "Cpf: is invalid".
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!responseObject.isNull(key)) {
                            JSONArray infos = responseObject.getJSONArray(key);

                            for (int i = 0; i < infos.length(); i++) {
                                if (!toastMsg.equalsIgnoreCase("")) {
                                    toastMsg += "\n";
                                }
                                // localized field label if the app has one, otherwise the key itself
                                int stringId = context.getResources().getIdentifier("validacao_" + key, "string", context.getPackageName());
                                String errorKey = stringId > 0 ? context.getString(stringId) : capitalize(key.replace("_", " "));
                                toastMsg += String.format("%s: %s", errorKey, infos.getString(i));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged. Whatever message was built so far, possibly
                    // empty, is still thrown with -422.
                    e.printStackTrace();
                }
            }

            throw new ErroConexaoException(-422, toastMsg);
        } else if (statusCode == 423) {
            throw new ErroConexaoException(-423);
        } else {
            super.checkStatus(statusCode, response);
        }
    }


    // First letter in upper case, e.g. "data nascimento" gives "Data nascimento".
    static String capitalize(String text) {
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(java.util.Locale.getDefault()) + text.substring(1);
    }
}
