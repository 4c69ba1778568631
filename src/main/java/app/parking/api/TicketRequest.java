/*
 * Looks up a parking ticket. It POSTs JSON with garage, current promotion, accepted promotion
 * types, coupons, ticket number and device id to getWpsUrl() with /2/ticket and the api key. A
 * valid reply becomes a new TicketEstacionamento with its coupons. checkStatus always throws,
 * choosing a code from the body's errorCode and the HTTP status. apiKey and garageId are fixed at
 * construction. Subclasses may change headers, method, body, path and the response copy, while
 * parsing, status handling, base URL and the request copy stay final.
 */
package app.parking.api;

import android.content.Context;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;
import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import coupons.CouponEntry;
import app.api.ApiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketRequest extends ApiTask {
    /**
     * Derived once from the context and udid and used as the apiKey query value.
     */
    public final String apiKey;
    /**
     * Read from the framework singleton at construction, so a later change of garage is not seen
     * by this request.
     */
    public final int garageId;
    public final TicketEstacionamento ticket;
    public final String udid;

    public TicketRequest(Context context, RequestCallback requestCallback, TicketEstacionamento ticketEstacionamento, String udid) {
        super(context, requestCallback);
        this.ticket = ticketEstacionamento;
        this.udid = udid;
        this.apiKey = ApiUtils.getApiKey(context, udid);
        this.garageId = MBFrameworkEstacionamento.getInstance(context).getGaragem();
    }

    @Override // app.parking.api.ApiTask
    public final Object parseResponse(String response) throws ConnectionException, JSONException {
        PromocaoEstacionamentoWPS previousPromotion;
        PromocaoEstacionamentoWPS newPromotion;
        JSONObject json = new JSONObject(response);
        // A missing ticketValido throws JSONException. An explicit false fails with -422 and the
        // server's mensagemValidacao when present.
        if (!json.getBoolean("ticketValido")) {
            if (!json.isNull("mensagemValidacao")) {
                throw new ConnectionException(json.getString("mensagemValidacao"), -422);
            }
            throw new ConnectionException(this.context, -422);
        }
        TicketEstacionamento ticketEstacionamento = new TicketEstacionamento(json);
        // notas is rebuilt from the reply and replaces what the constructor set. A null or missing
        // notas gives an empty list.
        ArrayList notes = new ArrayList();
        if (!json.isNull("notas")) {
            JSONArray notesJson = json.getJSONArray("notas");
            for (int i = 0; i < notesJson.length(); i++) {
                notes.add(new CouponEntry(notesJson.getJSONObject(i)));
            }
        }
        ticketEstacionamento.notas = notes;
        // currentTicket is the ticket this request sent, and its promotion is compared with the
        // one in the reply.
        TicketEstacionamento currentTicket = this.ticket;
        // Carries the promotion title over when the server returns the same promotion.
        if ((previousPromotion = currentTicket.promocao) != null && (newPromotion = ticketEstacionamento.promocao) != null && previousPromotion.idSistema == newPromotion.idSistema) {
            newPromotion.titulo = previousPromotion.titulo;
        }
        return ticketEstacionamento;
    }

    @Override // app.parking.api.ApiTask
    public final void checkStatus(String response, int statusCode) throws ConnectionException, JSONException {
        String message;
        boolean blockingError = false;
        Context context = this.context;
        JSONObject json = new JSONObject(response);
        // errorCode 7, 27, 28, 30, 31, 33, 37, 38, 39 or 45 is blocking and is checked before the
        // status. For example, a 400 reply with errorCode 30 fails with -1003.
        if (!json.isNull("errorCode")) {
            int errorCode = json.getInt("errorCode");
            if (errorCode == 30 || errorCode == 27 || errorCode == 45 || errorCode == 37 || errorCode == 38 || errorCode == 33 || errorCode == 31 || errorCode == 28 || errorCode == 7 || errorCode == 39) {
                blockingError = true;
            }
        }
        if (!json.isNull("mensagem")) {
            message = json.getString("mensagem");
        } else {
            message = "";
        }
        if (blockingError) {
            throw new ConnectionException(message, -1003);
        }
        // Non-blocking errors map 400 to -400, 401 to -401, 403 to -422 and 404 to -404.
        if (statusCode == 400) {
            throw new ConnectionException(message, -400);
        }
        if (statusCode == 401) {
            throw new ConnectionException(message, -401);
        }
        if (statusCode == 403) {
            throw new ConnectionException(message, -422);
        }
        if (statusCode == 404 && !blockingError) {
            throw new ConnectionException(message, -404);
        }
        // Any other status, 500 included, ends here with a fixed resource message and -500,
        // dropping the server's mensagem. So this method never returns normally.
        throw new ConnectionException(context.getString(R.string.mb_erro_conexao_consultar_ticket), -500);
    }

    @Override // app.parking.api.ApiTask
    public final String getBaseUrl() {
        return getWpsUrl();
    }

    @Override // app.parking.api.ApiTask
    public Map getHeaders() {
        HashMap hashMap = new HashMap();
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }

    @Override // app.parking.api.ApiTask
    public String getMethod() {
        return "POST";
    }

    @Override // app.parking.api.ApiTask
    public HttpEntity getEntity() {
        TicketEstacionamento ticketEstacionamento = this.ticket;
        try {
            JSONObject json = new JSONObject();
            json.put("idGaragem", this.garageId);
            if (ticketEstacionamento.getPromocao() != null) {
                json.put("idPromocao", ticketEstacionamento.getPromocao().getIdSistema());
            } else {
                // JSONObject.NULL keeps idPromocao as an explicit null instead of dropping the
                // key.
                json.put("idPromocao", JSONObject.NULL);
            }
            JSONArray promotionTypes = new JSONArray();
            promotionTypes.put("SIMPLE");
            promotionTypes.put("CUPOM");
            json.put("tiposPromocao", promotionTypes);
            JSONArray notes = new JSONArray();
            if (ticketEstacionamento.getNotas() != null) {
                // getNotas must return an ArrayList for this cast. Each coupon's toJson becomes
                // one element, and a null list sends an empty array.
                Iterator<CouponEntry> it = ((ArrayList<CouponEntry>) ticketEstacionamento.getNotas()).iterator();
                while (it.hasNext()) {
                    notes.put(it.next().toJson());
                }
            }
            json.put("notas", notes);
            json.put("numeroTicket", ticketEstacionamento.getNumeroTicket());
            json.put("udid", this.udid);
            // org.json writes slashes as \/, and the replace sends them unescaped.
            return new StringEntity(json.toString().replace("\\/", "/"), "UTF-8");
        } catch (Throwable thrown) {
            // Checked exceptions from building the body reach the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override // app.parking.api.ApiTask
    public final String getRequestBody() {
        JSONObject json;
        // Works on the superclass's body text. Removing placa matters for PlatePromotionRequest,
        // whose body holds it. Text that fails to parse gives an empty string.
        String requestBody = super.getRequestBody();
        try {
            json = new JSONObject(requestBody);
            json.remove("placa");
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override // app.parking.api.ApiTask
    public String getResponseBody() {
        JSONObject json;
        // Strips placa and cartaoMascarado, and text that fails to parse gives an empty string.
        String responseBody = super.getResponseBody();
        try {
            json = new JSONObject(responseBody);
            json.remove("placa");
            json.remove("cartaoMascarado");
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override // app.parking.api.ApiTask
    public String getPath() {
        // For apiKey k1 the path is /2/ticket?apiKey=k1. getBaseUrl supplies getWpsUrl() as the
        // base.
        return new StringBuffer("/2/ticket?apiKey=").append(this.apiKey).toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets any throwable leave unchanged. The return type only allows callers
        // to write throw rethrow(...).
        throw (T) thrown;
    }
}
