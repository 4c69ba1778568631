/*
 * Sends the user's answer for a promotion as a form POST to its resposta_status.json path, using
 * the same activity as context and callback. The activity is held only through a weak reference,
 * which getHeaders reads back to fetch the session cookie. Success yields nothing. A 400 reply
 * becomes an exception with the server's errors, or with the code alone if that reply can't be
 * parsed.
 */
package app.zenvanex.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import br.com.ralratro.zenvanex.PalpiteActivity;
import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.zenvanex.modelo.Promocao;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

public final class ResponseStatusRequest extends ApiRequest {
    /**
     * This field does not keep the activity reachable. get() returns null once the activity has
     * been collected, and getHeaders passes that result to the session store.
     */
    public final WeakReference activityRef;
    public final Promocao promocao;
    public final String resposta;

    public ResponseStatusRequest(final PalpiteActivity context,
                                 final PalpiteActivity callback, final Promocao promocao, final String resposta) {
        super(context, callback);
        activityRef = new WeakReference(context);
        this.promocao = promocao;
        this.resposta = resposta;
    }

    @Override
    public final Map.Entry[] getHeaders() {
        return new Map.Entry[]{
                new AbstractMap.SimpleEntry<String, Object>("Cookie",
                        SessionStore.getInstance((Context) activityRef.get()).getCookie())
        };
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String getBody() {
        // resposta is percent-encoded so that reserved characters stay part of the value.
        return String.format("resposta=%s", Uri.encode(resposta));
    }

    @Override
    public final String getPath() {
        return "/promos/" + promocao.id + "/resposta_status.json";
    }

    @Override
    public final Object parseResponse(String response) {
        return null;
    }

    @Override
    public final void handleErrorStatus(int status, String response) throws ErroConexaoException, JSONException {
        if (status == HttpURLConnection.HTTP_BAD_REQUEST) {
            // The catch handles only JSONException, so the ErroConexaoException thrown at the end
            // of the try passes out unchanged.
            try {
                final JSONObject json = new JSONObject(response);
                final JSONArray array = json.getJSONArray("errors");
                final StringBuilder result = new StringBuilder();
                final int len = array.length();
                for (int i = 0; i < len; i++) {
                    result.append(array.getString(i));
                    // The separator goes only between entries: ["a","b"] gives "a\nb".
                    if (i < len - 1)
                        result.append('\n');
                }
                throw new ErroConexaoException(-400, result.toString());
            } catch (final JSONException e) {
                Log.w("o", "trataErro", e);
                // Reached when the body is not JSON or lacks an errors array; only the code -400
                // is reported, with no message.
                throw new ErroConexaoException(-400);
            }
        }
        super.handleErrorStatus(status, response);
    }
}
