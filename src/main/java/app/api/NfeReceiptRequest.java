/*
 * Submits a receipt URL to the loyalty receipts path as a form-encoded POST and ignores the
 * success reply. The URL is UTF-8 URL-encoded into a single "recibo[url_nfe]" field, and writeBody
 * streams that same text itself instead of calling buildBody. A 400 reply is turned into one
 * message built from its "errors" array, and other statuses go to the parent's check.
 */
package app.api;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NfeReceiptRequest extends JsonRequest {

    public final String nfeUrl;

    public NfeReceiptRequest(ResponseListener responseListener, final String nfeUrl, final String endpoint) {
        super(responseListener, endpoint);

        this.nfeUrl = nfeUrl;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String buildBody() throws UnsupportedEncodingException {
        return String.format("recibo[url_nfe]=%s", URLEncoder.encode(nfeUrl, "UTF-8"));
    }

    @Override
    public final String getPath() {
        return "/fidelidade/recibos.json";
    }

    @Override
    public final void writeBody(OutputStream outputStream) throws IOException {
        // The text is rebuilt here rather than taken from buildBody, so both must be changed
        // together to keep the sent body and the built body alike.
        final String body = String.format("recibo[url_nfe]=%s", URLEncoder.encode(nfeUrl, "UTF-8"));

        if (body != null) {
            final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            writer.write(body);
            writer.flush();
            // Closing the writer and then the stream ends the request body, so nothing may be
            // written to the stream after this call.
            writer.close();
            outputStream.close();
        }
    }

    @Override
    public final Object parseResponse(String string) {
        return null;
    }

    @Override
    public final void checkStatus(int status, String error) throws ErroConexaoException, JSONException {
        if (status == 400) {
            final JSONObject jsonErrors = new JSONObject(error);
            String messageError = "";

            // When "errors" is missing or null, the message stays empty and the error is still
            // thrown with code -400.
            if (!jsonErrors.isNull("errors")) {
                final JSONArray array = jsonErrors.getJSONArray("errors");

                for (int i = 0; i < array.length(); i++) {
                    if (!messageError.isEmpty()) {
                        messageError = messageError.concat("\n");
                    }

                    messageError = JsonHelper.newBuilder(messageError).append(array.getString(i)).toString();
                }
            }

            throw new ErroConexaoException(-400, messageError);
        } else {
            super.checkStatus(status, error);
        }
    }
}
