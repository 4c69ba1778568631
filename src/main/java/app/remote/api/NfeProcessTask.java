/*
 * Posts a page's URL and HTML as JSON to the processa_nfe endpoint, with an x-api-key header, and
 * reports back to the given MBLExibirNotaActivity. The response body is discarded, so the listener
 * learns only success or the error. Status 400 becomes an exception whose message joins the
 * server's errors array, and 403 becomes code -403; other statuses fall through to the base
 * mapping.
 */
package app.remote.api;

import br.com.ralratro.mbleitornf.MBLExibirNotaActivity;
import br.com.ralratro.mbleitornf.conexao.MBLErroConexaoException;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NfeProcessTask extends ApiRequestTask {

    public final String apiKey;
    public final String url;
    public final String html;

    public NfeProcessTask(final MBLExibirNotaActivity context, final MBLExibirNotaActivity callback, final String url, final String html, final String apiKey) {
        super(context, callback);
        this.apiKey = apiKey;
        this.url = url;
        this.html = html;
    }

    @Override
    public final String getBaseUrl() {
        return context.getString(R.string.mbl_base_url);
    }

    @Override
    public final String getRequestPath() {
        // The path is the mbl_ambiente resource string followed directly by the endpoint name.
        return context.getString(R.string.mbl_ambiente) + "api.v1/processa_nfe.json";
    }

    @Override
    public final HashMap getHeaders() {
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("x-api-key", apiKey);
        headers.put("Content-Type", "application/json");

        return headers;
    }

    @Override
    public final void onBeforeRequest() {
    }

    @Override
    public final String getRequestBody() throws UnsupportedEncodingException, JSONException {
        JSONObject json = new JSONObject();

        json.put("url", url);

        json.put("html", html);

        json.put("plataforma", "android");

        // host carries the application's package name.
        json.put("host", context.getApplicationContext().getPackageName());

        // Trecho para fixar o UTF-8 ao enviar a requisição ao servidor
        return new String(json.toString().getBytes(), "UTF-8");
    }

    @Override
    public final Object parseResult(final String responseBody) {
        // Always null, so result stays null even on success.
        return null;
    }

    @Override
    public final void checkStatus(final int statusCode, final String body) throws MBLErroConexaoException, JSONException {
        // Example: the body {"errors":["a","b"]} gives the message "a\nb". A missing or null
        // errors key gives an empty message, and a body that is not JSON throws JSONException,
        // which doInBackground maps to -1001.
        if (statusCode == 400) {
            StringBuilder errors = new StringBuilder();
            final JSONObject json = new JSONObject(body);

            if (!json.isNull("errors")) {
                JSONArray errorsJson = json.getJSONArray("errors");
                for (int i = 0; i < errorsJson.length(); i++) {
                    if (errors.length() > 0) {
                        errors.append("\n");
                    }

                    errors.append(errorsJson.getString(i));
                }
            }

            throw new MBLErroConexaoException(errors.toString());
        }

        if (statusCode == 403) {
            throw new MBLErroConexaoException(this.context, -403);
        }

        super.checkStatus(statusCode, body);
    }
}
