/*
 * Sends a POST with the renewal period as JSON and turns the server reply into one display string.
 * buildBody serializes the public period field, so that field must be set before the request is
 * sent. On success, parseResponse joins the messages array with newlines. On status 400,
 * checkStatus joins the errors array the same way and throws it as an ErroConexaoException; any
 * other status goes to the base check.
 */
package app.highlights;

import android.app.Application;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.util.HashMap;

import app.cookie.SessaoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseListener;
import app.api.JsonRequest;

public final class CardRenewalRequest extends JsonRequest {

    /**
     * Sent as "periodo" in the body; if never assigned it goes out as 0.
     */
    public int period;

    public CardRenewalRequest(final ResponseListener listener, final Application context) {
        // The session for the given application is passed as the base request's second argument.
        super(listener, SessaoUtil.getSessao(context));
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String getPath() {
        return "/fidelidade/renovacao_cartao.json";
    }

    @Override
    public final HashMap<String, String> getHeaders() {
        final HashMap<String, String> headers = super.getHeaders();

        // put replaces any Content-Type already present in the base headers.
        headers.put("Content-Type", "application/json");

        return headers;
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final String buildBody() throws JSONException {
        final JSONObject jsonObj = new JSONObject();

        jsonObj.put("periodo", this.period);

        return jsonObj.toString();
    }

    @Override
    public final Object parseResponse(final String json)
            throws JSONException {
        final JSONObject jsonObj = new JSONObject(json);

        final JSONArray messages = jsonObj.getJSONArray("messages");

        final StringBuilder resp = new StringBuilder();

        // Appends every entry but the last with a trailing newline, then the last one alone, so
        // ["a","b"] yields "a\nb"; an empty array makes get(-1) throw JSONException.
        for (int i = 0; i < messages.length() - 1; i++) {
            resp.append(messages.get(i));
            resp.append('\n');
        }

        resp.append(messages.get(messages.length() - 1));

        return resp.toString();
    }

    @Override
    public final void checkStatus(final int code, final String json)
            throws ErroConexaoException, JSONException {
        if (code == 400) {
            final JSONObject jsonObj = new JSONObject(json);
            final JSONArray errors = jsonObj.getJSONArray("errors");

            final StringBuilder resp = new StringBuilder();

            for (int i = 0; i < errors.length() - 1; i++) {
                resp.append(errors.get(i));
                resp.append('\n');
            }

            resp.append(errors.get(errors.length() - 1));

            // The -400 code carries the joined errors text to the caller, and the base status
            // check is not reached for this code.
            throw new ErroConexaoException(-400, resp.toString());
        }

        super.checkStatus(code, json);
    }
}
