package coupons;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One purchase receipt (nota fiscal) scanned for a WPS parking promotion: its code as read, and
 * the gateway's verdict on it (valid or not, the reason, the amount it counted for).
 */
public class CouponEntry implements Serializable {
    public String code;
    public boolean valid;
    public String message;
    public double value;

    public CouponEntry() {
    }

    /**
     * A receipt as the gateway returns it in a ticket's "notas".
     */
    public CouponEntry(JSONObject json) throws JSONException {
        this.code = json.optString("codigo", null);
        this.valid = json.optBoolean("valida", false);
        this.message = json.isNull("mensagem") ? null : json.optString("mensagem");
        this.value = json.optDouble("valor", 0.0);
    }

    /**
     * The receipt as sent to the gateway: its code only.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("codigo", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
