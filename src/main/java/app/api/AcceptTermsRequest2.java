/*
 * Sends a POST to a caller-supplied path recording when the terms were accepted, and turns the
 * reply into customer data. The body is built from the acceptance timestamp, and the "cliente"
 * object of a success reply becomes a CustomerData. A 400 reply is turned into one error carrying
 * the server's messages, and every other status goes to the parent's check.
 */
package app.api;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;

import app.data.CustomerData;
import app.zenvanex.api.JsonHelper;
import app.format.DateFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AcceptTermsRequest2 extends JsonRequest {

    public final String path;
    public final long acceptedAt;

    public AcceptTermsRequest2(ResponseListener listener, String endpoint, String path, long acceptedAt) {
        super(listener, endpoint);

        this.path = path;
        this.acceptedAt = acceptedAt;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String buildBody() throws UnsupportedEncodingException {
        final StringBuilder builder = new StringBuilder();

        // Zero or a negative time leaves the body empty, so no acceptance date is sent.
        if (acceptedAt > 0L) {
            builder.append(ApiRequest.encodePair("termo_aceito_em", DateFormatter.format(new java.util.Date(acceptedAt))));
        }

        return builder.toString();
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String string) throws ErroConexaoException, JSONException {
        final JSONObject object = new JSONObject(string);

        // isNull is true both for a missing key and for a JSON null, so either case fails with
        // code -1001 instead of building a customer from nothing.
        if (object.isNull("cliente")) {
            throw new ErroConexaoException(-1001);
        }

        return new CustomerData(JsonHelper.getObject(string, "cliente"));
    }

    @Override
    public final void checkStatus(int status, String error) throws ErroConexaoException, JSONException {
        if (status == 400) {
            JSONObject jsonErrors = new JSONObject(error);
            final StringBuilder errorMessages = new StringBuilder();
            final JSONArray array = jsonErrors.getJSONArray("errors");
            final int size = array.length();

            // Example: errors ["A","B","C"] gives "A\nB\nC". The last entry is read outside the
            // loop so no newline follows it, which means the array must hold at least one entry.
            for (int i = 0; i < size - 1; i++) {
                errorMessages.append(array.getString(i));
                errorMessages.append('\n');
            }
            errorMessages.append(array.getString(size - 1));

            throw new ErroConexaoException(-400, errorMessages.toString());
        } else {
            super.checkStatus(status, error);
        }
    }
}
