/*
 * Fetches one validation order by id and turns the reply into a ValidacaoEstacionamento. URL,
 * method and headers come from ValidationOrderTask. The body sent is an empty JSON object, and
 * getRequestBody reports the path in its place.
 */
package app.parking.api;

import br.com.ralratro.mbframeworkestacionamento.ExtratoNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoEstacionamento;

import androidx.appcompat.app.ParkingRequestCallback;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatementRequest extends ValidationOrderTask {
    public StatementRequest(ExtratoNeposActivity extratoNeposActivity, ParkingRequestCallback callback, String orderId) {
        super(extratoNeposActivity, callback, orderId);
    }

    @Override // app.parking.api.ApiTask
    public final Object parseResponse(String response) throws JSONException {
        return new ValidacaoEstacionamento(new JSONObject(response));
    }

    @Override // app.parking.api.ApiTask
    public final HttpEntity getEntity() {
        try {
            // Sends {} encoded as UTF-8. A checked encoding exception passes through rethrow
            // unwrapped.
            return new StringEntity(new JSONObject().toString(), "UTF-8");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // app.parking.api.ApiTask
    public final String getRequestBody() {
        // Returns getPath() in place of the empty body text.
        return getPath();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
