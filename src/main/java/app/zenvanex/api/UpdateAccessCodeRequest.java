/*
 * Refreshes a customer's access code by POSTing the current session value, then reads the new
 * session from the JSON reply into a map. Only a 400 status is handled here, turning the server's
 * error strings into an exception. Other statuses go to the base handling.
 */
package app.zenvanex.api;

import android.content.Context;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateAccessCodeRequest extends ApiRequest {
    public final String sessao;

    public UpdateAccessCodeRequest(final Context context, final RequestListener callback, final String sessao) {
        super(context, callback);
        this.sessao = sessao;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String getBody() {
        // The session value is inserted as given, with no encoding.
        return String.format("sessao=%s", sessao);
    }

    @Override
    public final Object getResult() {
        return (Map) result;
    }

    @Override
    public final String getPath() {
        return "/easy_promo/v2/clientes/codigo_de_acesso/atualizar.json";
    }

    @Override
    public final Object parseResponse(String response) throws JSONException {
        // No contato key is ever added. With no sessao the map is empty; when sessao is present,
        // "email" defaults to "" and "token" appears only if the server sent one.
        final Map<String, Object> result = new HashMap<String, Object>();
        final JSONObject json = new JSONObject(response);
        if (!json.isNull("sessao")) {
            final JSONObject sessao = json.getJSONObject("sessao");
            if (!sessao.isNull("token"))
                result.put("token", sessao.getString("token"));
            if (!sessao.isNull("email"))
                result.put("email", sessao.getString("email"));
            else
                result.put("email", "");
        }
        return result;
    }

    @Override
    public final void handleErrorStatus(int status, String response)
            throws ErroConexaoException, JSONException {
        if (status == HttpURLConnection.HTTP_BAD_REQUEST) {
            final JSONObject json = new JSONObject(response);
            final StringBuilder errorMessage = new StringBuilder();
            if (json.has("errors") && !json.isNull("errors")) {
                final JSONArray errorsArray = json.getJSONArray("errors");
                int len = errorsArray.length();
                for (int i = 0; i < len; i++) {
                    // The newline check uses the index, not whether later entries exist: ["a","b"]
                    // yields "a\nb", while ["a", null] yields "a\n".
                    if (!errorsArray.isNull(i)) {
                        errorMessage.append(errorsArray.getString(i));
                        if (i < len - 1)
                            errorMessage.append('\n');
                    }
                }
            }
            // The message may be empty when errors is missing or null; the exception still carries
            // code -400.
            throw new ErroConexaoException(-400, errorMessage.toString());
        }
        super.handleErrorStatus(status, response);
    }
}
