/*
 * Sends a session value and an email as a form POST to /easy_promo/v2/clientes/email.json, with no
 * headers beyond the API key that execute always adds. A 400 reply becomes error -400 with the
 * server's errors joined by newlines. A successful reply becomes a map with the session token and
 * email.
 */
package app.zenvanex.api;

import android.content.Context;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmailSessionRequest extends ApiRequest {
    
    public final String session;
    public final String email;
    
    public EmailSessionRequest(Context context, RequestListener listener, String sessao, String email) {
        super(context, listener);
	    
        session = sessao;
        this.email = email;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String getBody() throws UnsupportedEncodingException {
        // The session value is sent raw. Only email is URL-encoded, and it must not be null.
        return String.format("sessao=%s&email=%s",
        		session,
        		URLEncoder.encode(email, "UTF-8")
        	                        );
    }

    @Override
    public final Object getResult() {
        return (Map) result;
    }

    @Override
    public final String getPath() {
        return	"/easy_promo/v2/clientes/email.json";
    }

    @Override
    public final void handleErrorStatus(int statusCode, String responseString) throws ErroConexaoException, JSONException {
        if (statusCode == 400) {
            // A null or non-JSON body throws here, which runAsync reports as -888.
            JSONObject response = new JSONObject(responseString);

            StringBuilder msg = new StringBuilder();
            if (response.has("errors") && !response.isNull("errors")) {
                JSONArray errors = response.getJSONArray("errors");
                // Null entries are skipped. A newline follows each kept entry except the one at
                // the last index, so ["a","b"] gives "a" and "b" on two lines.
                for (int i = 0; i < errors.length(); i++) {
                    if (!errors.isNull(i)) {
                        msg.append(errors.getString(i));

                        if (i < (errors.length() - 1))
                            msg.append('\n');
                    }
                }
            }

            throw new ErroConexaoException(-400, msg.toString());
        }

        // Only reached for statuses other than 400.
        super.handleErrorStatus(statusCode, responseString);
    }

    @Override
    public final Object parseResponse(String responseString) throws JSONException {
        Map<String, Object> result = new HashMap<>();

        JSONObject response = new JSONObject(responseString);
        // Without a sessao object the map is empty. token is added only when present, while email
        // defaults to "".
        if (!response.isNull("sessao")) {
            JSONObject sessao = response.getJSONObject("sessao");

            if (!sessao.isNull("token"))
	            result.put("token", sessao.getString("token"));

            if (!sessao.isNull("email"))
	            result.put("email", sessao.getString("email"));
            else
	            result.put("email", "");
        }

        return result;
    }

}
