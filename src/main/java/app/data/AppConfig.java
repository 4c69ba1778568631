/*
 * Loads a JSON configuration from shared preferences once, at construction, and answers questions
 * about it. Each getter walks into a nested object ("estacionamento" or "versao") and turns a
 * missing key, JSON null or wrong type into a fallback of false or an empty string instead of
 * throwing. Because config is read only once, a later change to the stored preference is not seen
 * by an existing instance.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig {
    public static AppConfig instance;
    public final SharedPreferences prefs;
    public JSONObject config;

    public AppConfig(Context context) {
        this.prefs = context.getSharedPreferences("configuracao_app", Context.MODE_PRIVATE);
        // Set before parsing so that, if the stored text does not parse, config is still an empty
        // object and the getters fall back instead of hitting null.
        this.config = new JSONObject();
        try {
            this.config = new JSONObject(this.prefs.getString("config_app_objeto", ""));
        } catch (JSONException e) {
        }
    }

    // True only when parking is enabled, of type "WPS", and offers a coupon.
    public final boolean hasParkingCoupon() {
        boolean enabled;
        String type;
        try {
            // A missing "estacionamento" object makes getJSONObject throw, and the catch turns
            // that into disabled.
            if (!this.config.getJSONObject("estacionamento").isNull("habilitado")) {
                enabled = this.config.getJSONObject("estacionamento").getBoolean("habilitado");
            } else {
                enabled = false;
            }
        } catch (JSONException e) {
            enabled = false;
        }
        if (!enabled) {
            return false;
        }
        try {
            type = this.config.getJSONObject("estacionamento").getString("tipo");
        } catch (JSONException e) {
            Log.e("ConfiguracaoApp", "getTipoEstacionamento: ", e);
            type = "";
        }
        // Only type "WPS" goes on to read "cupom". For example, {habilitado:true, tipo:"WPS",
        // cupom:true} returns true, while tipo "ABC" returns false without reading cupom.
        if (type.equals("WPS")) {
            boolean hasCoupon;
            try {
                hasCoupon = this.config.getJSONObject("estacionamento").getBoolean("cupom");
            } catch (JSONException e) {
                Log.e("ConfiguracaoApp", "temCupom: ", e);
                hasCoupon = false;
            }
            if (hasCoupon) {
                return true;
            }
        }
        return false;
    }

    public final String getVersionUrl() {
        String fallback = "";
        try {
            // isNull is true both for an absent key and for JSON null, so either gives the empty
            // fallback; a missing "versao" object throws and lands in the catch.
            return !this.config.getJSONObject("versao").isNull("url") ? this.config.getJSONObject("versao").getString("url") : fallback;
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getMandatoryUpdate() {
        String fallback = "";
        try {
            return !this.config.getJSONObject("versao").isNull("obrigatoria") ? this.config.getJSONObject("versao").getString("obrigatoria") : fallback;
        } catch (JSONException e) {
            return fallback;
        }
    }

    /**
     * The recommended version, read like the mandatory one from "versao"; empty when absent.
     */
    public final String getRecommendedUpdate() {
        return readVersionField("recomendada");
    }

    /** Text shown with the mandatory-update prompt; empty when absent. */
    public final String getMessageMandatoryUpdate() {
        return readVersionField("mensagem_obrigatoria");
    }

    /** Text shown with the recommended-update prompt; empty when absent. */
    public final String getMessageRecommendedUpdate() {
        return readVersionField("mensagem_recomendada");
    }

    /**
     * Shared lookup that performs the same steps getVersionUrl and getMandatoryUpdate do inline.
     * It returns the named entry of "versao", or an empty string when that entry or "versao"
     * itself is absent, null or unreadable.
     */
    private String readVersionField(String name) {
        String fallback = "";
        try {
            return !this.config.getJSONObject("versao").isNull(name) ? this.config.getJSONObject("versao").getString(name) : fallback;
        } catch (JSONException e) {
            return fallback;
        }
    }
}
