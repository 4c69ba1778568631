/*
 * Identifies a customer by CPF: POSTs cpf=<value> and turns the JSON reply into a map with token,
 * email and contact entries. The token field also records any session token the server sends, both
 * on success and on a 404 reply, so a caller can still read it after the request fails with code
 * -404. A 400 reply becomes an exception carrying the server's error strings.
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

public final class IdentifyClientRequest extends ApiRequest {
    public final String cpf;
    /**
     * Starts empty and is overwritten only when a reply carries a non-null sessao.token; both
     * parseResponse and the 404 branch of handleErrorStatus can set it.
     */
    public String token = "";

    public IdentifyClientRequest(final Context context,
                                 final RequestListener callback, final String cpf) {
        super(context, callback);
        this.cpf = cpf;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String getBody() {
        return String.format("cpf=%s", new Object[]{cpf});
    }

    @Override
    public final Object getResult() {
        return (Map) result;
    }

    @Override
    public final String getPath() {
        return "/easy_promo/v2/clientes/identificacao.json";
    }

    @Override
    public final Object parseResponse(String response) throws JSONException {
        // "contato" is always put, defaulting to "". "email" and possibly "token" are put only
        // when sessao is present. Example: {"contato":null} yields {contato=""}.
        final Map<String, Object> result = new HashMap<String, Object>();
        final JSONObject json = new JSONObject(response);
        if (!json.isNull("sessao")) {
            final JSONObject sessao = json.getJSONObject("sessao");
            if (!sessao.isNull("token")) {
                token = sessao.getString("token");
                result.put("token", token);
            }
            if (!sessao.isNull("email"))
                result.put("email", sessao.getString("email"));
            else
                result.put("email", "");
        }
        if (!json.isNull("contato"))
            result.put("contato", json.getString("contato"));
        else
            result.put("contato", "");
        return result;
    }

    @Override
    public final void handleErrorStatus(int status, String response)
            throws ErroConexaoException, JSONException {
        if (status == HttpURLConnection.HTTP_BAD_REQUEST) {
            final JSONObject json = new JSONObject(response);
            final StringBuilder errorMessage = new StringBuilder();
            if (!json.isNull("errors")) {
                final JSONArray errorsArray = json.getJSONArray("errors");
                int len = errorsArray.length();
                for (int i = 0; i < len; i++) {
                    // Null entries are skipped and the rest are joined with no separator, so ["a",
                    // null, "b"] gives "ab".
                    if (!errorsArray.isNull(i))
                        errorMessage.append(errorsArray.getString(i));
                }
            }
            throw new ErroConexaoException(-400, errorMessage.toString());
        } else if (status == HttpURLConnection.HTTP_NOT_FOUND) {
            final JSONObject json = new JSONObject(response);
            if (!json.isNull("sessao")) {
                final JSONObject sessao = json.getJSONObject("sessao");
                if (!sessao.isNull("token"))
                    token = sessao.getString("token");
            }
            // Any session token was stored in the field before this throw, so the caller can still
            // use it after a -404.
            throw new ErroConexaoException(-404);
        }
        super.handleErrorStatus(status, response);
    }
}
