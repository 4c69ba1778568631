/*
 * Asks the server to start password recovery for a login, sent as one form field to the fixed
 * account path. The success reply is a JSON array whose entries, turned into text, are joined one
 * per line and returned as the result. A 400 reply's "errors" array is joined the same way into
 * the thrown error, and other statuses go to the parent's check.
 */
package app.api;

import br.com.ralratro.mobitsplaza.EntrarContaActivity;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordRecoveryRequest extends ApiJsonRequest {

    public final String login;

    public PasswordRecoveryRequest(EntrarContaActivity activity, String login, String endpoint) {
        super(activity, endpoint);
        this.login = login;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String buildBody() throws UnsupportedEncodingException {
        return new StringBuilder()
                .append(ApiRequest.encodePair("login", login))
                .toString();
    }

    @Override
    public final String getPath() {
        return "/conta/recuperar_senha.json";
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String string) throws JSONException {
        // The reply must be a top-level array. For ["a", 1] the result is "a\n1", and an empty
        // array gives an empty string.
        final JSONArray array = new JSONArray(string);
        String message = "";

        for (int i = 0; i < array.length(); i++) {
            if (i != 0) {
                message = JsonHelper.concat(message, "\n");
            }
            message = JsonHelper.newBuilder(message).append(array.get(i).toString()).toString();
        }

        return message;
    }

    @Override
    public final void checkStatus(int status, String error) throws ErroConexaoException, JSONException {
        if (status == 400) {
            final JSONArray array = new JSONObject(error).getJSONArray("errors");
            String message = "";

            // Here "errors" must be present, since getJSONArray throws a JSONException when it is
            // missing; the index check keeps a separator from going before the first entry.
            for (int i = 0; i < array.length(); i++) {
                if (i != 0) {
                    message = JsonHelper.concat(message, "\n");
                }
                message = JsonHelper.newBuilder(message).append(array.get(i).toString()).toString();
            }

            throw new ErroConexaoException(-400, message);
        } else {
            super.checkStatus(status, error);
        }
    }
}
