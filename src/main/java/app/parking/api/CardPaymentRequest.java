/*
 * Sends a card payment for a parking ticket. getEntity builds the JSON body from the card values
 * given to the constructor and the ticket held in paymentInfo. checkStatus maps some HTTP error
 * statuses to ConnectionException codes. parseResponse turns a paid reply into a new ticket filled
 * with exit data. getRequestBody and getResponseBody return copies of the bodies with the card,
 * document, holder and IP keys removed.
 */
package app.parking.api;

import android.content.Context;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import coupons.CouponEntry;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardPaymentRequest extends CreditCardPaymentRequest {
    public final String cpfCnpj;
    /**
     * Copied from the ticket at construction, so later changes to the ticket's cartaoCriptografado
     * do not reach the body.
     */
    public final String encryptedCard;
    public final String securityCode2;

    public CardPaymentRequest(Context context, RequestCallback requestCallback, TicketEstacionamento ticketEstacionamento, String cardBrand, String securityCode, String deviceId, String cpfCnpj, String cardHolder) {
        super(context, requestCallback, ticketEstacionamento, deviceId, cardHolder);
        this.cpfCnpj = cpfCnpj;
        // cardBrand belongs to the superclass, and the superclass constructor call takes no brand,
        // so it is set here.
        this.cardBrand = cardBrand;
        this.securityCode2 = securityCode;
        String.valueOf(ticketEstacionamento.tarifa - ticketEstacionamento.tarifaPaga);
        this.encryptedCard = ticketEstacionamento.cartaoCriptografado;
    }

    @Override // app.parking.api.CreditCardPaymentRequest, app.parking.api.ApiTask
    public final Object parseResponse(String response) throws ConnectionException, JSONException {
        JSONObject json = new JSONObject(response);
        // getBoolean throws JSONException when ticketPago is missing. An explicit false fails with
        // code -422, using the server's mensagem when present and a context-built message
        // otherwise.
        if (!json.getBoolean("ticketPago")) {
            if (!json.isNull("mensagem")) {
                throw new ConnectionException(json.getString("mensagem"), -422);
            }
            throw new ConnectionException(this.context, -422);
        }
        // The result is a new ticket filled by updateExit, and paymentInfo is not updated in
        // place.
        TicketEstacionamento ticketEstacionamento = new TicketEstacionamento();
        ticketEstacionamento.updateExit(json);
        return ticketEstacionamento;
    }

    @Override // app.parking.api.CreditCardPaymentRequest, app.parking.api.ApiTask
    public final void checkStatus(String response, int statusCode) throws ConnectionException, JSONException {
        String message;
        // The error body must be JSON, since this parse throws JSONException otherwise.
        JSONObject json = new JSONObject(response);
        if (!json.isNull("mensagem")) {
            message = json.getString("mensagem");
        } else {
            message = "";
        }
        // 401 gives -401, 500 gives -500, 403 gives -422 and 404 gives -404. Any other status, for
        // example 409, returns without throwing.
        if (statusCode == 401) {
            throw new ConnectionException(message, -401);
        }
        if (statusCode == 500) {
            throw new ConnectionException(message, -500);
        }
        if (statusCode == 403) {
            throw new ConnectionException(message, -422);
        }
        if (statusCode == 404) {
            throw new ConnectionException(message, -404);
        }
    }

    @Override // app.parking.api.CreditCardPaymentRequest, app.parking.api.ApiTask
    public final HttpEntity getEntity() {
        TicketEstacionamento ticketEstacionamento = this.paymentInfo;
        try {
            // The garage id is read from the framework singleton each time the body is built and
            // is not stored in the request.
            int garagem = MBFrameworkEstacionamento.getInstance(this.context).getGaragem();
            JSONObject json = new JSONObject();
            json.put("bandeira", this.cardBrand);
            json.put("cartaoCriptografado", this.encryptedCard);
            json.put("codigoDeSeguranca", this.securityCode2);
            json.put("cpfCnpj", this.cpfCnpj);
            json.put("enderecoIp", this.ipAddress);
            json.put("idGaragem", garagem);
            json.put("criptografarCartao", 0);
            if (ticketEstacionamento.getPromocao() != null) {
                json.put("idPromocao", ticketEstacionamento.getPromocao().getIdSistema());
            } else {
                // The Object cast selects put(String, Object), and a null value removes the key.
                // So without a promotion idPromocao is absent from the body rather than JSON null.
                json.put("idPromocao", (Object) null);
            }
            json.put("idTransacao", this.transactionId);
            JSONArray notes = new JSONArray();
            if (ticketEstacionamento.getNotas() != null) {
                // getNotas is cast to ArrayList, so it must return one. Each coupon adds one
                // element to notas, and a null list sends an empty array.
                Iterator<CouponEntry> it = ((ArrayList<CouponEntry>) ticketEstacionamento.getNotas()).iterator();
                while (it.hasNext()) {
                    notes.put(it.next().toJson());
                }
            }
            json.put("notas", notes);
            json.put("numeroTicket", ticketEstacionamento.getNumeroTicket());
            json.put("portador", this.cardHolder);
            json.put("udid", this.deviceId);
            // A negative balance is sent as the number 0. Any other balance is sent as its
            // String.valueOf text, so the JSON type of valor differs between the two cases.
            if (ticketEstacionamento.getSaldoTarifa() < 0) {
                json.put("valor", 0);
            } else {
                json.put("valor", String.valueOf(ticketEstacionamento.getSaldoTarifa()));
            }
            // org.json escapes slashes as \/. Undoing that sends a value such as a/b as written
            // instead of a\/b.
            return new StringEntity(json.toString().replace("\\/", "/"), "UTF-8");
        } catch (Throwable thrown) {
            // Checked failures, such as an encoding error from StringEntity or a JSONException,
            // reach the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override // app.parking.api.CreditCardPaymentRequest, app.parking.api.ApiTask
    public final String getRequestBody() {
        JSONObject json;
        // Works on the superclass's body text and strips bandeira, cartaoCriptografado,
        // codigoDeSeguranca, cpfCnpj, portador, validade and enderecoIp.
        String requestBody = super.getRequestBody();
        try {
            json = new JSONObject(requestBody);
            json.remove("bandeira");
            json.remove("cartaoCriptografado");
            json.remove("codigoDeSeguranca");
            json.remove("cpfCnpj");
            json.remove("portador");
            json.remove("validade");
            json.remove("enderecoIp");
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override // app.parking.api.CreditCardPaymentRequest, app.parking.api.ApiTask
    public final String getResponseBody() {
        JSONObject json;
        String responseBody = super.getResponseBody();
        try {
            // Only cartaoCriptografado is removed from the response copy. Text that fails to parse
            // gives an empty string.
            json = new JSONObject(responseBody);
            json.remove("cartaoCriptografado");
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
