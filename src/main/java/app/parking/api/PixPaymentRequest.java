/*
 * Starts a PIX payment for a parking ticket's outstanding fare and returns the payment data the
 * server creates. The constructor fixes the transaction id and the garage's apiKeyId. start() then
 * builds the apiKey hash from the ticket, the remaining fare and the gateway password before the
 * base request runs, so getPath has both query values. getEntity nests customer, sale and ticket
 * objects, checkStatus turns error statuses into ConnectionException codes, and getRequestBody
 * hides the customer and receipts for metrics.
 */
package app.parking.api;

import android.content.Context;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoPix;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;

import coupons.CouponEntry;
import app.api.ApiUtils;
import app.format.DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PixPaymentRequest extends ApiTask {
    public final String transactionId;
    public final String deviceId;
    public String document;
    public final TicketEstacionamento paymentInfo;
    public String hash;
    /**
     * Read once from the framework's WPS garage configuration and sent as the apiKeyId query
     * parameter.
     */
    public final int apiKeyId;
    public int errorCode;

    public PixPaymentRequest(Context context, RequestCallback callback,
                             TicketEstacionamento paymentInfo, String deviceId) {
        super(context, callback);
        this.deviceId = deviceId;
        this.paymentInfo = paymentInfo;
        transactionId = ApiUtils.generateTransactionId(deviceId);
        apiKeyId = MBFrameworkEstacionamento.getInstance(context).getMBGaragemWPS().getApiKeyId();
    }

    @Override
    public final Object parseResponse(String response) throws JSONException {
        // The whole reply body is handed to PagamentoPix without further checks.
        return new PagamentoPix(new JSONObject(response));
    }

    @Override
    public final void checkStatus(String response, int requestStatus) throws ConnectionException, JSONException {
        var json = new JSONObject(response);
        String message;

        if (!json.isNull("mensagem")) {
            message = json.getString("mensagem");
        } else {
            message = "";
        }

        if (!json.isNull("errorCode")) {
            errorCode = json.getInt("errorCode");
        }

        // 400 and 403 both become -422, while 401, 404 and 500 keep their own negative codes;
        // other statuses return quietly after errorCode is recorded.
        if (requestStatus == 400) {
            throw new ConnectionException(message, -422);
        } else if (requestStatus == 401) {
            throw new ConnectionException(message, -401);
        } else if (requestStatus == 403) {
            throw new ConnectionException(message, -422);
        } else if (requestStatus == 404) {
            throw new ConnectionException(message, -404);
        } else if (requestStatus == 500) {
            throw new ConnectionException(message, -500);
        }
    }

    @Override
    public final String getBaseUrl() {
        return getWpsUrl();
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
            var data = MBFrameworkEstacionamento.getInstance(context);
            var garagem = data.getGaragem();

            var json = new JSONObject();
            json.put("allowOverpayment", false);
            json.put("amount", paymentInfo.getSaldoTarifa());
            json.put("customer", new JSONObject().put("document", document));
            json.put("openField", "PIX");
            json.put("payment", new JSONObject().put("type", "PIX"));

            var sale = new JSONObject();

            // sale only enters the body when a promotion or a non-empty coupon list exists;
            // without a promotion, putting a null id removes the key, so coupons alone give a sale
            // holding just receipts.
            if (paymentInfo.getPromocao() != null) {
                sale.put("id", paymentInfo.getPromocao().getIdSistema());
                json.put("sale", sale);
            } else {
                sale.put("id", null);
            }

            var notas = new JSONArray();
            // Unlike the credit-card body, an empty or null coupon list adds nothing here, not
            // even an empty array.
            if (paymentInfo.getNotas() != null && !paymentInfo.getNotas().isEmpty()) {
                for (var nota : (ArrayList<CouponEntry>) paymentInfo.getNotas()) {
                    notas.put(nota.toJson());
                }
                sale.put("receipts", notas);
                json.put("sale", sale);
            }

            // The ticket object pairs the ticket number with the framework's garage id.
            var tk = new JSONObject();
            tk.put("number", paymentInfo.getNumeroTicket());
            tk.put("parkingId", garagem);
            json.put("ticket", tk);
            json.put("transactionId", transactionId);
            json.put("udid", deviceId);

            // Restores plain forward slashes that org.json escapes as \/.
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
            json.remove("customer");
            // sale may be absent, so optJSONObject guards the step before the receipts are
            // stripped; any parse failure yields an empty string.
            if (json.optJSONObject("sale") != null) {
                json.optJSONObject("sale").remove("receipts");
            }
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override
    public final String getPath() {
        return "/2/transaction/ticket?apiKey=" + hash + "&apiKeyId=" + apiKeyId;
    }

    @Override
    public final void start() {
        var numeroTicket = paymentInfo.numeroTicket;
        // The hash uses the unpaid remainder, tarifa minus tarifaPaga; for example, a fare of 10
        // with 4 already paid contributes the string form of 6.
        var tarifaTicket = String.valueOf(paymentInfo.tarifa - paymentInfo.tarifaPaga);
        var senhaGateway = "";
        if (MBFrameworkEstacionamento.getInstance(context).getMBGaragemWPS() != null) {
            senhaGateway = MBFrameworkEstacionamento.getInstance(context)
                .getMBGaragemWPS().getSenhaGateway();
        }
        // Order matters: ticket number, device id, remaining fare, transaction id and gateway
        // password (empty without a WPS configuration), then DateFormatter.hash and pt-BR
        // lowercasing; the hash must be set before super.start builds the path.
        hash = numeroTicket + deviceId + tarifaTicket + transactionId + senhaGateway;
        hash = DateFormatter.hash(hash).toLowerCase(new Locale("pt", "BR"));
        super.start();
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
