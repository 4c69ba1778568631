/*
 * Builds and sends a credit-card payment for a parking ticket as a JSON POST, then turns the reply
 * into an updated ticket. The constructor fixes the device's first non-loopback IP address and a
 * transaction id derived from the device id; card fields are set on the public fields afterwards,
 * before start(). start() computes the apiKey hash that getPath puts in the query, then hands off
 * to ApiTask. getEntity serializes the fields, checkStatus maps HTTP errors and records errorCode,
 * and parseResponse rejects unpaid replies. getRequestBody and getResponseBody return copies with
 * card and holder data removed, and these copies are what MetricsRequest reports.
 */
package app.parking.api;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;

import coupons.CouponEntry;
import app.api.ApiUtils;
import app.format.DateFormatter;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardPaymentRequest extends ApiTask {
    /**
     * Generated once per request from deviceId; it goes into both the body and the hash, so both
     * carry the same value.
     */
    public final String transactionId;
    public final String ipAddress;
    public final String deviceId;
    public final String cardHolder;
    public String cardBrand;
    public String cardNumber;
    public String securityCode;
    public int encryptCard;
    public String document;
    public String expiryDate;
    /**
     * Set whenever checkStatus sees a non-null errorCode in the reply; otherwise it stays at 0.
     */
    public int errorCode;
    public final TicketEstacionamento paymentInfo;
    public String hash;

    public CreditCardPaymentRequest(Context context, RequestCallback callback,
                                    TicketEstacionamento paymentInfo, String deviceId, String cardHolder) {
        super(context, callback);
        this.deviceId = deviceId;
        this.cardHolder = cardHolder;
        this.paymentInfo = paymentInfo;
        var ipAddress = "0.0.0.0";
        try {
            var networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // Use the first non-loopback address found.
            search:
            while (networkInterfaces.hasMoreElements()) {
                var networkInterface = networkInterfaces.nextElement();
                var inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    var inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // The address is taken as its textual form, for IPv4 and IPv6 entries.
                        ipAddress = inetAddress.getHostAddress();
                        break search;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("getLocalIpAddress", e.toString());
        }
        this.ipAddress = ipAddress;
        transactionId = ApiUtils.generateTransactionId(deviceId);
    }

    @Override
    public Object parseResponse(String response) throws ConnectionException, JSONException {
        var payment = new TicketEstacionamento();
        var json = new JSONObject(response);

        // A top-level ticketPago of false is a refused payment: the server's mensagem is used when
        // present, otherwise the context-based message, both with code -422; a true value or an
        // absent key falls through.
        if (json.has("ticketPago")) {
            var ticketPago = json.getBoolean("ticketPago");
            if (!ticketPago) {
                if (!json.isNull("mensagem")) {
                    throw new ConnectionException(json.getString("mensagem"), -422);
                } else {
                    throw new ConnectionException(context, -422);
                }
            }
        }

        // When the reply wraps the result in pagamento, the nested object replaces json, must
        // carry no mensagem and must have ticketPago; for example
        // {"pagamento":{"ticketPago":true}} continues with the inner object.
        if (json.has("pagamento")) {
            json = json.getJSONObject("pagamento");
            if (!json.isNull("mensagem")) {
                throw new ConnectionException(json.getString("mensagem"), -422);
            }

            if (!json.has("ticketPago")) {
                throw new ConnectionException(context, -422);
            }
        }

        // updateExit reads whichever object survived the checks above, either the top level or the
        // nested pagamento.
        payment.updateExit(json);

        return payment;
    }

    @Override
    public void checkStatus(String response, int requestStatus) throws ConnectionException, JSONException {
        var data = new JSONObject(response);
        String message;

        // mensagem becomes the exception text, or an empty string when it is missing or null.
        if (!data.isNull("mensagem")) {
            message = data.getString("mensagem");
        } else {
            message = "";
        }

        if (!data.isNull("errorCode")) {
            errorCode = data.getInt("errorCode");
        }

        // 403 is reported as -422 like a refused payment; any status not listed, including success
        // codes, returns without throwing.
        if (requestStatus == 401) {
            throw new ConnectionException(message, -401);
        } else if (requestStatus == 500) {
            throw new ConnectionException(message, -500);
        } else if (requestStatus == 403) {
            throw new ConnectionException(message, -422);
        } else if (requestStatus == 404) {
            throw new ConnectionException(message, -404);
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
    public HttpEntity getEntity() {
        try {
            var data = MBFrameworkEstacionamento.getInstance(context);
            var garagem = data.getGaragem();

            var json = new JSONObject();
            json.put("bandeira", cardBrand);
            json.put("cartaoDeCredito", cardNumber);
            json.put("codigoDeSeguranca", securityCode);
            json.put("cpfCnpj", document);
            json.put("criptografarCartao", encryptCard);
            json.put("enderecoIp", ipAddress);
            json.put("idGaragem", garagem);

            // org.json's put with a null value removes the key, so without a promotion idPromocao
            // is left out of the body rather than sent as null.
            if (paymentInfo.getPromocao() != null) {
                json.put("idPromocao", paymentInfo.getPromocao().getIdSistema());
            } else {
                json.put("idPromocao", null);
            }
            json.put("idTransacao", transactionId);

            var notas = new JSONArray();
            // Each coupon is serialized with toJson; a null list still sends an empty notas array.
            if (paymentInfo.getNotas() != null) {
                for (var nota : (ArrayList<CouponEntry>) paymentInfo.getNotas()) {
                    notas.put(nota.toJson());
                }
            }
            json.put("notas", notas);

            json.put("numeroTicket", paymentInfo.getNumeroTicket());
            json.put("portador", cardHolder);

            json.put("udid", deviceId);
            json.put("validade", expiryDate);

            // A negative balance is sent as the number 0, and any other balance goes as its string
            // form, so the two cases differ in JSON type.
            if (paymentInfo.getSaldoTarifa() < 0) {
                json.put("valor", 0);
            } else {
                json.put("valor", String.valueOf(paymentInfo.getSaldoTarifa()));
            }

            // org.json escapes forward slashes as \/; this turns them back into plain slashes
            // before the body is encoded as UTF-8.
            var str = json.toString().replace("\\/", "/");

            return new StringEntity(str, "UTF-8");
        } catch (Exception e) {
            // Any JSON or encoding failure leaves as the original checked exception, even though
            // getEntity declares none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public String getRequestBody() {
        // Reparses the body ApiTask reports and strips card, document, holder and IP fields; a
        // body that does not parse as a JSON object yields an empty string.
        var body = super.getRequestBody();
        JSONObject json;
        try {
            json = new JSONObject(body);
            json.remove("bandeira");
            json.remove("cartaoDeCredito");
            json.remove("codigoDeSeguranca");
            json.remove("cpfCnpj");
            json.remove("portador");
            json.remove("validade");
            json.remove("cartaoCriptografado");
            json.remove("enderecoIp");
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override
    public String getResponseBody() {
        // Drops holder and card fields from the reply in the same way; a parse failure also yields
        // an empty string.
        var body = super.getResponseBody();
        JSONObject json;
        try {
            json = new JSONObject(body);
            json.remove("cartaoCriptografado");
            json.remove("portador");
            json.remove("cartaoMascarado");
            json.remove("cartaoCriptografado");
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override
    public String getPath() {
        // hash is null until computeHash runs, so the path is only meaningful after start().
        return "/2/pagamento?apiKey=" + hash;
    }

    @Override
    public final void start() {
        // The hash must exist before the base start builds the request path.
        computeHash();
        super.start();
    }

    /**
     * Concatenates ticket number, device id, IP address, brand, holder, transaction id and the
     * gateway password, in that order, then digests the string with DateFormatter.hash and
     * lowercases it with the pt-BR locale. Because cardBrand is read here, it must be set before
     * start. The gateway password is empty when the framework has no WPS garage configuration.
     */
    public void computeHash() {
        var numeroTicket = paymentInfo.numeroTicket;
        var bandeira = cardBrand;
        var senhaGateway = "";

        if (MBFrameworkEstacionamento.getInstance(context).getMBGaragemWPS() != null) {
            senhaGateway = MBFrameworkEstacionamento.getInstance(context)
                .getMBGaragemWPS().getSenhaGateway();
        }

        hash = numeroTicket + deviceId + ipAddress + bandeira + cardHolder + transactionId + senhaGateway;
        hash = DateFormatter.hash(hash).toLowerCase(new Locale("pt", "BR"));
    }

    public String getTransactionId() {
        return transactionId;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
