/*
 * Submits a receipt for a promotion by its electronic invoice URL plus the seller name, as a
 * URL-encoded form POST to the promotion's notas.json path with the session cookie. Success yields
 * nothing. A 400 reply becomes an exception whose message lists the server's errors one per line.
 */
package app.zenvanex.api;

import android.content.Context;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.zenvanex.modelo.Promocao;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

public final class NotaUrlRequest extends ApiRequest {
    public final Context context;
    public final Promocao promocao;
    public final String notaUrl;
    /**
     * Assign before sending: getBody passes it to URLEncoder.encode, which does not accept null.
     */
    public String vendedor;

    public NotaUrlRequest(final Context context, final RequestListener callback,
                          final Promocao promocao, final String notaUrl) {
        super(context, callback);
        this.context = context;
        this.promocao = promocao;
        this.notaUrl = notaUrl;
    }

    @Override
    public final Map.Entry[] getHeaders() {
        return new Map.Entry[]{
                new AbstractMap.SimpleEntry<String, Object>("Cookie", SessionStore
                        .getInstance(context).getCookie())
        };
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String getBody() throws UnsupportedEncodingException {
        final List<String> parameters = new ArrayList<>();
        // Both values are percent-encoded as UTF-8, so & or = inside the invoice URL cannot split
        // the form fields; for example, "a?b=1" becomes "a%3Fb%3D1".
        parameters.add(URLEncoder.encode(notaUrl, "UTF-8"));
        parameters.add(URLEncoder.encode(vendedor, "UTF-8"));
        // The list's array fills the two %s slots in order: the invoice URL first, then the
        // seller.
        return String.format("nota[url_nfe]=%s&nota[vendedor]=%s", parameters.toArray());

    }

    @Override
    public final String getPath() {
        return "/promos/" + promocao.id + "/notas.json";
    }

    @Override
    public final Object parseResponse(String response) {
        return null;
    }

    @Override
    public final void handleErrorStatus(int status, String response) throws
            ErroConexaoException, JSONException {
        if (status == HttpURLConnection.HTTP_BAD_REQUEST) {
            final JSONObject json = new JSONObject(response);
            String mensagem = "";
            if (!json.isNull("errors")) {
                final JSONArray array = json.getJSONArray("errors");
                for (int i = 0; i < array.length(); i++) {
                    // The newline goes only between entries, so three errors give two line breaks.
                    if (!mensagem.isEmpty())
                        mensagem += "\n";
                    mensagem = JsonHelper.newBuilder(mensagem)
                            .append(array.getString(i)).toString();
                }
            }
            throw new ErroConexaoException(-400, mensagem);
        }
        super.handleErrorStatus(status, response);
    }
}
