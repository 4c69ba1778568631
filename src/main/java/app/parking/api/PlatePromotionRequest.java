/*
 * Ticket lookup that identifies the vehicle by plate. It POSTs JSON with garage, promotion,
 * promotion types, coupons, device id and placa to /2/placa, and sends only a Content-Type header.
 * parseResponse, checkStatus, getBaseUrl and getRequestBody are final in TicketRequest and are
 * used as they are. So a valid reply becomes a new ticket with its coupons, and the request copy
 * has placa removed.
 */
package app.parking.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import coupons.CouponEntry;

public final class PlatePromotionRequest extends TicketRequest {
    @Override // app.parking.api.TicketRequest, app.parking.api.ApiTask
    public final Map getHeaders() {
        // Returns a new map with only Content-Type on each call.
        HashMap map = new HashMap();
        map.put("Content-Type", "application/json");
        return map;
    }

    @Override // app.parking.api.TicketRequest, app.parking.api.ApiTask
    public final String getMethod() {
        return "POST";
    }

    @Override // app.parking.api.TicketRequest, app.parking.api.ApiTask
    public final HttpEntity getEntity() {
        TicketEstacionamento ticketEstacionamento = this.ticket;
        try {
            JSONObject json = new JSONObject();
            json.put("idGaragem", this.garageId);
            if (ticketEstacionamento.getPromocao() != null) {
                json.put("idPromocao", ticketEstacionamento.getPromocao().getIdSistema());
            } else {
                // JSONObject.NULL keeps idPromocao in the body as an explicit JSON null. A plain
                // null would remove the key.
                json.put("idPromocao", JSONObject.NULL);
            }
            JSONArray promotionTypes = new JSONArray();
            promotionTypes.put("SIMPLE");
            promotionTypes.put("CUPOM");
            // SIMPLE and CUPOM are requested on every call.
            json.put("tiposPromocao", promotionTypes);
            JSONArray notes = new JSONArray();
            if (ticketEstacionamento.getNotas() != null) {
                Iterator<CouponEntry> it = ((ArrayList<CouponEntry>) ticketEstacionamento.getNotas()).iterator();
                while (it.hasNext()) {
                    notes.put(it.next().toJson());
                }
            }
            json.put("notas", notes);
            json.put("udid", this.udid);
            // The body carries placa instead of numeroTicket. TicketRequest.getRequestBody removes
            // placa from the copy it returns.
            json.put("placa", ticketEstacionamento.getPlaca());
            // Undoes org.json's \/ escaping before encoding as UTF-8.
            return new StringEntity(json.toString().replace("\\/", "/"), "UTF-8");
        } catch (Throwable thrown) {
            // Checked failures while building the body reach the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override // app.parking.api.TicketRequest, app.parking.api.ApiTask
    public final String getResponseBody() {
        JSONObject json;
        String body = super.getResponseBody();
        try {
            // Plate and masked card are removed from the response copy, and text that fails to
            // parse gives an empty string.
            JSONObject parsed = new JSONObject(body);
            parsed.remove("placa");
            parsed.remove("cartaoMascarado");
            json = parsed;
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override // app.parking.api.TicketRequest, app.parking.api.ApiTask
    public final String getPath() {
        // apiKey was derived by TicketRequest from the context and udid at construction.
        return new StringBuffer("/2/placa?apiKey=").append(this.apiKey).toString();
    }

    public PlatePromotionRequest(Context context, RequestCallback requestCallback, TicketEstacionamento ticketEstacionamento, String udid) {
        super(context, requestCallback, ticketEstacionamento, udid);
    }

    protected PlatePromotionRequest() {
        super(null, null, null, null);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
