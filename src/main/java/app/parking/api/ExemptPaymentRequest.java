/*
 * Sends a payment for a ticket settled without a card. cardBrand is fixed to "isento", and the
 * body sets faturado to true and carries no card fields. The path authenticates with hash, which
 * computeHash builds from the ticket, device, brand and transaction plus the garage's
 * getSenhaGateway() value. getPath reads hash, so computeHash must run before it. parseResponse
 * accepts a flat reply or one nested under pagamento, and sets comprovante from a string resource
 * and the payment date.
 */
package app.parking.api;

import android.content.Context;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import coupons.CouponEntry;
import app.format.DateFormatter;
import hashing.HashUtils;
import analytics.AnalyticsTracker;
import app.api.ApiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExemptPaymentRequest extends CreditCardPaymentRequest {
    public ExemptPaymentRequest(Context context, RequestCallback requestCallback, TicketEstacionamento ticketEstacionamento, String deviceId) {
        // The holder is passed as null. If cardHolder keeps that null, the put of portador in
        // getEntity leaves the key out.
        super(context, requestCallback, ticketEstacionamento, deviceId, null);
        this.cardBrand = "isento";
    }

    @Override // app.parking.api.CreditCardPaymentRequest, app.parking.api.ApiTask
    public final Object parseResponse(String response) throws ConnectionException, JSONException {
        JSONObject json = new JSONObject(response);
        Context context = this.context;
        // Unlike the card request, a reply without ticketPago passes this check, and only an
        // explicit false fails with -422.
        if (json.has("ticketPago") && !json.getBoolean("ticketPago")) {
            if (!json.isNull("mensagem")) {
                throw new ConnectionException(json.getString("mensagem"), -422);
            }
            throw new ConnectionException(context, -422);
        }
        // A nested pagamento object replaces json. A mensagem inside it fails with -422 even when
        // ticketPago is true, and a nested object without ticketPago fails as well.
        if (json.has("pagamento")) {
            json = json.getJSONObject("pagamento");
            if (!json.isNull("mensagem")) {
                throw new ConnectionException(json.getString("mensagem"), -422);
            }
            if (!json.has("ticketPago")) {
                throw new ConnectionException(context, -422);
            }
        }
        // updateExit reads whichever object json now refers to, either the top level or pagamento.
        TicketEstacionamento ticketEstacionamento = new TicketEstacionamento();
        ticketEstacionamento.updateExit(json);
        // The resource string is used as a format pattern with the formatted dataPagamento as its
        // single argument.
        ticketEstacionamento.comprovante = String.format(context.getString(R.string.mb_mensagem_comprovante_pagamento_faturado), DateFormatter.format(ticketEstacionamento.dataPagamento));
        return ticketEstacionamento;
    }

    @Override // app.parking.api.CreditCardPaymentRequest, app.parking.api.ApiTask
    public final void checkStatus(String response, int statusCode) throws ConnectionException, JSONException {
        String message;
        // The mapping matches the card payment request: 401, 500, 403 and 404 throw, and any other
        // status returns normally.
        JSONObject json = new JSONObject(response);
        if (!json.isNull("mensagem")) {
            message = json.getString("mensagem");
        } else {
            message = "";
        }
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
            int garagem = MBFrameworkEstacionamento.getInstance(this.context).getGaragem();
            JSONObject json = new JSONObject();
            // faturado and the fixed campoLivre text take the place of the card fields a card
            // payment sends.
            json.put("faturado", true);
            json.put("bandeira", this.cardBrand);
            json.put("campoLivre", "isento valor pequeno");
            json.put("idGaragem", garagem);
            if (ticketEstacionamento.getPromocao() != null) {
                json.put("idPromocao", ticketEstacionamento.getPromocao().getIdSistema());
            } else {
                // put with a null value removes the key, so without a promotion idPromocao is left
                // out of the body.
                json.put("idPromocao", (Object) null);
            }
            json.put("idTransacao", this.transactionId);
            JSONArray notes = new JSONArray();
            if (ticketEstacionamento.getNotas() != null) {
                // The cast requires getNotas to return an ArrayList. A null list still sends an
                // empty notas array.
                Iterator<CouponEntry> it = ((ArrayList<CouponEntry>) ticketEstacionamento.getNotas()).iterator();
                while (it.hasNext()) {
                    notes.put(it.next().toJson());
                }
            }
            json.put("notas", notes);
            json.put("numeroTicket", ticketEstacionamento.getNumeroTicket());
            json.put("portador", this.cardHolder);
            json.put("udid", this.deviceId);
            // A negative balance becomes the number 0, and any other balance is sent as text.
            if (ticketEstacionamento.getSaldoTarifa() < 0) {
                json.put("valor", 0);
            } else {
                json.put("valor", String.valueOf(ticketEstacionamento.getSaldoTarifa()));
            }
            // Undoes org.json's \/ escaping so slashes go out unescaped.
            return new StringEntity(json.toString().replace("\\/", "/"), "UTF-8");
        } catch (Throwable thrown) {
            // Checked exceptions from building the body reach the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override // app.parking.api.CreditCardPaymentRequest, app.parking.api.ApiTask
    public final String getRequestBody() {
        JSONObject json;
        // Only bandeira is removed from the superclass's body text, and a parse failure gives an
        // empty string.
        String requestBody = super.getRequestBody();
        try {
            json = new JSONObject(requestBody);
            json.remove("bandeira");
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override // app.parking.api.CreditCardPaymentRequest, app.parking.api.ApiTask
    public final String getPath() {
        // hash is appended unencoded as the apiKey query value, after
        // /2/pagamentoAutorizado?apiKey=.
        return AnalyticsTracker.newBuilder("/2/pagamentoAutorizado?apiKey=").append(this.hash).toString();
    }

    @Override
    public final void computeHash() {
        TicketEstacionamento ticketEstacionamento = this.paymentInfo;
        String ticketNumber = ticketEstacionamento.numeroTicket;
        String cardBrand = this.cardBrand;
        int mode = ApiUtils.mode;
        Context context = this.context;
        // Concatenates ticket number, device id, brand, transaction id and the getSenhaGateway()
        // value with no separators, in that order. Without a WPS garage the last part is empty.
        // The digest is lower-cased with the pt-BR locale, so upper-case letters from HashUtils
        // become lower case.
        this.hash = HashUtils.hash(ticketNumber + this.deviceId + cardBrand + this.transactionId + (MBFrameworkEstacionamento.getInstance(context).getMBGaragemWPS() != null ? MBFrameworkEstacionamento.getInstance(context).getMBGaragemWPS().getSenhaGateway() : "")).toLowerCase(new Locale("pt", "BR"));
    }

    @Override
    public final String getTransactionId() {
        return this.transactionId;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
