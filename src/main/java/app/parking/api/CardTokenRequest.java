/*
 * Builds a POST request that asks the Nepos card endpoint for a tokenization: the body holds a
 * redirect URL and the parking id read from the framework's Nepos garage when the request is
 * constructed. The base URL comes from ApiTask's getNeposUrl. A successful reply is parsed into
 * the public tokenizationId and cardUrl fields, and the parsed object is returned.
 */
package app.parking.api;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;
import app.estacionamento.PagarTicketCallback;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardTokenRequest
extends ApiTask {
    public final String parkingId;
    public String cardUrl;
    public String tokenizationId;

    public CardTokenRequest(PagarTicketNeposActivity pagarTicketNeposActivity, PagarTicketCallback callback) {
        super(pagarTicketNeposActivity, callback);
        this.parkingId = MBFrameworkEstacionamento.getInstance(pagarTicketNeposActivity).getMBGaragemNepos().getIdEstacionamento();
    }

    /**
     * Returns the same path as getPath.
     */
    public final String getEndpoint() {
        return "/Cartao/v1/SolicitarToken";
    }

    @Override
    public final Map getHeaders() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }

    @Override
    public final String getPath() {
        return "/Cartao/v1/SolicitarToken";
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final HttpEntity getEntity() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("RedirectUrl", (Object)"https://www.redirect.example/");
            jSONObject.put("IdEstacionamento", (Object)this.parkingId);
            // Android's org.json writes each slash as an escaped slash, so the replace restores
            // plain slashes in the redirect URL before the body is encoded as UTF-8.
            StringEntity stringEntity = new StringEntity(jSONObject.toString().replace("\\/", "/"), "UTF-8");
            return stringEntity;
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the checked encoding exception unchanged without declaring it.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final String getBaseUrl() {
        return getNeposUrl();
    }

    @Override
    public final Object parseResponse(String response) throws JSONException {
        JSONObject jSONObject = new JSONObject(response);
        // getString throws JSONException on a missing key, so if "url" is absent, tokenizationId
        // has already been set while cardUrl keeps its old value.
        this.tokenizationId = jSONObject.getString("tokenizationId");
        this.cardUrl = jSONObject.getString("url");
        return jSONObject;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
