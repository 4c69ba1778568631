/*
 * Sends a contact form as a URL-encoded POST body to /api/v2/contato.json, with no caching.
 * Callers fill the public fields before the body is built. When includeDeviceInfo is true,
 * buildBody also gathers platform, app version, device model and OS version and stores them in the
 * fields. A 400 reply becomes an ErroConexaoException carrying the server's messages. An empty
 * success body maps to TRUE.
 */
package app.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;

import app.maps.PlaceTypeUtils;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactRequest extends JsonRequest {
    public String message;
    public String name;
    public String phone;
    public String email;
    public String subject;
    public String areaCode;

    /**
     * This is a boxed Boolean, so setting it to null would make the if in buildBody throw on
     * unboxing; it starts false, which leaves device data out by default.
     */
    public Boolean includeDeviceInfo = false;

    public final String platform = "Android";
    public String appVersion;
    public String deviceModel;
    public String osVersion;

    public ContactRequest(final ResponseListener listener, final String requestTag) {
        super(listener, requestTag);
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String buildBody() throws UnsupportedEncodingException {
        final StringBuilder sb = new StringBuilder();

        // Pairs are written in the order assunto, mensagem, nome, email, celular, ddd. The ddd
        // pair is appended directly, without the "&" argument the others get, as the last fixed
        // field.
        PlaceTypeUtils.appendEncoded("assunto", subject, sb, "&");
        PlaceTypeUtils.appendEncoded("mensagem", message, sb, "&");
        PlaceTypeUtils.appendEncoded("nome", name, sb, "&");
        PlaceTypeUtils.appendEncoded("email", email, sb, "&");
        PlaceTypeUtils.appendEncoded("celular", phone, sb, "&");
        sb.append(ApiRequest.encodePair("ddd", areaCode));

        // Device fields are filled in again on every buildBody call. This overwrites deviceModel
        // and osVersion, and appVersion whenever the package lookup succeeds, even if a caller set
        // them.
        if (includeDeviceInfo) {
            // adiciona informações do dispositivo
            sb.append("&");
            sb.append(ApiRequest.encodePair("plataforma", this.platform));
            try {
                final PackageInfo pInfo = RalratroPlazaApplication.instance.getPackageManager()
                        .getPackageInfo(RalratroPlazaApplication.instance.getPackageName(), 0);
                this.appVersion = pInfo.versionName;
            } catch (final PackageManager.NameNotFoundException e) {
                // nada a fazer
            }
            // Example: manufacturer Acme, brand Acme and model X1 give Acme/Acme/X1.
            deviceModel = Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.MODEL;
            osVersion = Build.VERSION.RELEASE;

            sb.append("&");
            PlaceTypeUtils.appendEncoded("modelo", deviceModel, sb, "&");
            PlaceTypeUtils.appendEncoded("versao_sistema", osVersion, sb, "&");
            sb.append(ApiRequest.encodePair("versao_aplicativo", appVersion));
        }

        return sb.toString();
    }

    @Override
    public final String getPath() {
        return "/api/v2/contato.json";
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(final String body) {
        // Any non-empty body yields FALSE rather than an error, so callers must check the Boolean.
        if (body.equals("")) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    @Override
    public final void checkStatus(final int statusCode, final String body)
            throws ErroConexaoException, JSONException {
        // Here a 400 body that is not JSON makes checkStatus throw JSONException, not a -400
        // error.
        if (statusCode == 400) {
            String msg = "";
            final JSONObject jsonObject = new JSONObject(body);
            if (!jsonObject.isNull("errors")) {
                final JSONArray jsonErrors = jsonObject.getJSONArray("errors");
                for (int i = 0; i < jsonErrors.length(); ++i) {
                    if (!msg.isEmpty()) {
                        msg += "\n";
                    }
                    msg = JsonHelper.newBuilder(msg).append(jsonErrors.getString(i)).toString();
                }
            }
            throw new ErroConexaoException(-400, msg);
        } else {
            super.checkStatus(statusCode, body);
        }
    }
}
