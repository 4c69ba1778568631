/*
 * Asks the url_meta endpoint about a scanned URL, posting it as JSON with the platform and the
 * package name, and reports to an MBLBarcodeActivity. On success the parsed JSON object becomes
 * result, and its "tipo" value, when present and not null, is copied into documentType for the
 * listener to read. A 403 maps to code -403 before the base status mapping.
 */
package app.remote.api;

import br.com.ralratro.mbleitornf.MBLBarcodeActivity;
import br.com.ralratro.mbleitornf.conexao.MBLErroConexaoException;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlMetaRequestTask extends ApiRequestTask {

    public final String apiKey;
    public final String url;
    /**
     * Stays null when the response has no tipo or its tipo is null.
     */
    public String documentType;

    public UrlMetaRequestTask(final MBLBarcodeActivity context, final MBLBarcodeActivity callback, final String url, final String apiKey) {
        super(context, callback);
        this.apiKey = apiKey;
        this.url = url;
    }

    @Override
    public final String getBaseUrl() {
        return context.getString(R.string.mbl_base_url);
    }

    @Override
    public final String getRequestPath() {
        return context.getString(R.string.mbl_ambiente) + "api.v1/url_meta.json";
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

        json.put("plataforma", "android");

        json.put("host", context.getApplicationContext().getPackageName());

        // Trecho para fixar o UTF-8 ao enviar a requisição ao servidor
        return new String(json.toString().getBytes(), "UTF-8");
    }

    @Override
    public final Object parseResult(final String responseBody) throws JSONException {
        // A body that is not JSON throws JSONException here, which doInBackground maps to -1001.
        final JSONObject json = new JSONObject(responseBody);

        String redirectUrl = new String();

        // Tipo de documento
        if (!json.isNull("tipo")) {
            documentType = json.getString("tipo");
        }

        return json;
    }

    @Override
    public final void checkStatus(final int statusCode, final String body) throws MBLErroConexaoException, JSONException {
        // Checked before the base mapping, which has no case for 403.
        if (statusCode == 403) {
            throw new MBLErroConexaoException(this.context, -403);
        }

        super.checkStatus(statusCode, body);
    }
}
