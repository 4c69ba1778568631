/*
 * Fetches with GET the payments made from a device, from getWpsUrl(), and turns the JSON array
 * reply into PagamentoEstacionamento objects. The query carries udid and an apiKey that ApiUtils
 * derives from the context and udid, plus idTransacao when a transaction id is set. The
 * constructor decides which entries are kept. With no transaction id and allStatuses false, only
 * PAID_AND_SYNC payments stay. A transaction id, or the ConexaoListenerAdapter constructor, keeps
 * every entry.
 */
package app.parking.api;

import android.content.Context;

import app.estacionamento.PagarTicketPixFragment;
import util.pair.ConexaoListenerAdapter;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoEstacionamento;
import app.api.ApiUtils;
import analytics.AnalyticsTracker;

public final class PaidTransactionsRequest extends ApiTask {
    /**
     * True only with the ConexaoListenerAdapter constructor, where it lifts the status filter.
     */
    public final boolean allStatuses;
    /**
     * Null asks for all of the device's payments. When set, it narrows the query and turns off the
     * status filter.
     */
    public String transactionId;
    public final String udid;

    /**
     * The fragment is passed to the superclass as the listener. With a transaction id, every
     * status of that payment is returned.
     */
    public PaidTransactionsRequest(Context context, PagarTicketPixFragment pagarTicketPixFragment, String udid, String transactionId) {
        super(context, pagarTicketPixFragment);
        this.udid = udid;
        this.transactionId = transactionId;
        this.allStatuses = false;
    }

    @Override // app.parking.api.ApiTask
    public final Object parseResponse(String response) throws JSONException {
        JSONArray array = new JSONArray(response);
        ArrayList payments = new ArrayList();
        // Entries keep the order of the reply array.
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            PagamentoEstacionamento pagamentoEstacionamento = new PagamentoEstacionamento(json);
            String transactionId = this.transactionId;
            // Without a transaction filter only synchronized payments are listed.
            if (transactionId == null && !this.allStatuses) {
                // Filtering calls equals on status, so every entry needs a non-null status in this
                // case.
                if (pagamentoEstacionamento.status.equals("PAID_AND_SYNC")) {
                    payments.add(pagamentoEstacionamento);
                }
            } else {
                payments.add(pagamentoEstacionamento);
            }
        }
        return payments;
    }

    @Override // app.parking.api.ApiTask
    public final String getBaseUrl() {
        return getWpsUrl();
    }

    @Override // app.parking.api.ApiTask
    public final String getMethod() {
        return "GET";
    }

    @Override // app.parking.api.ApiTask
    public final HttpEntity getEntity() {
        return null;
    }

    @Override // app.parking.api.ApiTask
    public final String getPath() {
        StringBuilder builder = AnalyticsTracker.newBuilder("/2/pagamentosEfetuados?udid=");
        String udid = this.udid;
        builder.append(udid);
        builder.append("&apiKey=");
        // For udid d1 and transaction t9 the path is
        // /2/pagamentosEfetuados?udid=d1&apiKey=<key>&idTransacao=t9. Values are appended without
        // URL encoding, so they must not contain & or =.
        builder.append(ApiUtils.getApiKey(this.context, udid));
        String path = builder.toString();
        String transactionId = this.transactionId;
        return transactionId != null ? path + "&idTransacao=" + transactionId : path;
    }

    /**
     * transactionId stays null and allStatuses false, so only PAID_AND_SYNC payments are returned.
     */
    public PaidTransactionsRequest(Context context, RequestCallback requestCallback, String udid) {
        super(context, requestCallback);
        this.udid = udid;
        this.allStatuses = false;
    }

    /**
     * Only the payment of transactionId, whatever its status (the Pix screen polls its payment
     * with it).
     */
    public PaidTransactionsRequest(Context context, RequestCallback requestCallback, String udid, String transactionId) {
        super(context, requestCallback);
        this.udid = udid;
        this.transactionId = transactionId;
        this.allStatuses = false;
    }

    /**
     * Lists every payment of the device regardless of status.
     */
    public PaidTransactionsRequest(Context context, ConexaoListenerAdapter conexaoListenerAdapter, String udid) {
        super(context, conexaoListenerAdapter);
        this.udid = udid;
        this.transactionId = null;
        this.allStatuses = true;
    }
}
