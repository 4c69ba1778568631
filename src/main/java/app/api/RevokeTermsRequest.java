/*
 * Posts the time the terms were revoked to a caller-supplied path and reads the "cliente" object
 * of the reply into CustomerData. Both 400 and 422 replies are joined from their "errors" array
 * into one message and thrown with code -400, so callers cannot tell the two statuses apart. Other
 * statuses go to the parent's check.
 */
package app.api;

import br.com.ralratro.mobitsplaza.ParceirosActivity;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;

import app.data.CustomerData;
import app.zenvanex.api.JsonHelper;
import app.format.DateFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RevokeTermsRequest extends JsonRequest {

    public final String path;
    public final long revokedAt;
    public final String extra;

    public RevokeTermsRequest(ParceirosActivity responseListener, String endpoint, String path, long revokedAt, String extra) {
        super(responseListener, endpoint);

        this.path = path;
        this.revokedAt = revokedAt;
        this.extra = extra;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String buildBody() throws UnsupportedEncodingException {
        final StringBuilder builder = new StringBuilder();

        // Zero or a negative time sends an empty body. The long is passed straight to the
        // formatter, not wrapped in a Date.
        if (revokedAt > 0L) {
            builder.append(ApiRequest.encodePair("termo_revogado_em", DateFormatter.format(revokedAt)));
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
    public final Object parseResponse(String string) throws JSONException {
        return new CustomerData(JsonHelper.getObject(string, "cliente"));
    }

    @Override
    public final void checkStatus(int status, String error) throws ErroConexaoException, JSONException {
        if (status == 400 || status == 422) {
            JSONObject jsonErrors = new JSONObject(error);
            final StringBuilder errorMessages = new StringBuilder();
            final JSONArray array = jsonErrors.getJSONArray("errors");
            final int size = array.length();

            // The last entry is appended after the loop so no newline trails it. For ["X","Y"] the
            // message is "X\nY", and the array must hold at least one entry.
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
