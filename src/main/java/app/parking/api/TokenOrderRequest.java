/*
 * Places an order for a parking stay using a payment token and returns the reply JSON as-is once
 * its status is acceptable. Callers set the public fields before the base request runs, and
 * getEntity sends them with a fixed stay description. parseResponse records status and
 * integrationId on the instance as side effects. getRequestBody omits the token and document from
 * the reported body.
 */
package app.parking.api;

import android.app.Application;

import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class TokenOrderRequest extends ApiTask {
    public String parkingId;
    public String mediaId;
    public String stayValue;
    public String token;
    public String document;
    /**
     * Holds the last status read by parseResponse, including one that caused an exception.
     */
    public int status;
    public String integrationId;

    public TokenOrderRequest(Application application, RequestCallback callback) {
        super(application, callback);
    }

    @Override
    public final Object parseResponse(String response)
        throws ConnectionException, JSONException {
        var json = new JSONObject(response);

        // Statuses 4, 7, 9, 11 and 12 are rejections, each thrown as a ConnectionException built
        // from the context with that same code; any other status, or none, continues.
        if (!json.isNull("status")) {
            status = json.getInt("status");

            if (status == 4) {
                throw new ConnectionException(context, 4);
            } else if (status == 7) {
                throw new ConnectionException(context, 7);
            } else if (status == 9) {
                throw new ConnectionException(context, 9);
            } else if (status == 11) {
                throw new ConnectionException(context, 11);
            } else if (status == 12) {
                throw new ConnectionException(context, 12);
            }
        }

        // integrationId keeps its previous value when the reply has no identificacaoIntegracao.
        if (!json.isNull("identificacaoIntegracao")) {
            integrationId = json.getString("identificacaoIntegracao");
        }

        // The parsed JSONObject itself is the result, so callers read any other fields from it.
        return json;
    }

    @Override
    public final void checkStatus(String response, int requestStatus)
        throws ConnectionException, JSONException {
        super.checkStatus(response, requestStatus);
    }

    @Override
    public final String getBaseUrl() {
        return getNeposUrl();
    }

    @Override
    public final Map getHeaders() {
        var headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final HttpEntity getEntity() {
        try {
            var json = new JSONObject();
            json.put("idEstacionamento", parkingId);
            json.put("identificacaoMidia", mediaId);
            json.put("valorEstadia", stayValue);
            // descricaoEstadia is always the fixed text aplicativo.
            json.put("descricaoEstadia", "aplicativo");
            json.put("document", document);
            json.put("token", token);

            // Restores forward slashes that org.json escapes.
            var str = json.toString().replace("\\/", "/");

            return new StringEntity(str, "UTF-8");
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final String getRequestBody() {
        var body = super.getRequestBody();
        JSONObject json;
        try {
            json = new JSONObject(body);
            json.remove("token");
            json.remove("document");
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override
    public final String getResponseBody() {
        // Only normalizes the reply through a parse and reserialize; invalid JSON yields an empty
        // string.
        var body = super.getResponseBody();
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override
    public final String getPath() {
        return "/Validacao/v1/IncluirPedidoComToken";
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
