/*
 * Performs the gateway login POST against the Linkc base URL. The credentials travel only in a
 * Basic Authorization header built from the gateway user and password in the framework's Linkc
 * garage, and the body is an empty JSON object. The reply's token and exp strings are wrapped in
 * an AuthToken.
 */
package app.parking.api;

import android.content.Context;
import android.util.Base64;

import androidx.appcompat.app.ParkingRequestCallback;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest
extends ApiTask
{
    public LoginRequest(Context context, ParkingRequestCallback listener) {
        super(context, listener);
    }

    @Override
    public final Map getHeaders() {
        Object[] objectArray = new Object[1];
        Context context = this.context;
        // The flag 2 is Base64.NO_WRAP, so no line break is appended; for user "user" and password
        // "pass" the encoded text is "dXNlcjpwYXNz". The credentials are read again on every call,
        // so changed values take effect on the next request.
        objectArray[0] = Base64.encodeToString((MBFrameworkEstacionamento.getInstance(context).getMBGaragemLinkc().getUsuarioGateway()
                + ":" + MBFrameworkEstacionamento.getInstance(context).getMBGaragemLinkc().getSenhaGateway()).getBytes(), 2);
        HashMap hashMap = new HashMap<>();
        hashMap.put("Accept", "application/vnd.linkc.com.br; version=1");
        hashMap.put("Authorization", String.format("Basic %s", objectArray));
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }

    @Override
    public final String getPath() {
        return "/auth/login";
    }

    /**
     * Joins the base URL and path directly, so the base URL must not end with a slash.
     */
    public final String getFullUrl() {
        return getLinkcUrl() + "/auth/login";
    }

    @Override
    public final String getBaseUrl() {
        return getLinkcUrl();
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final HttpEntity getEntity() {
        try {
            JSONObject jSONObject = new JSONObject();
            // The body is always the two characters "{}".
            StringEntity stringEntity = new StringEntity(jSONObject.toString(), "UTF-8");
            return stringEntity;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final Object parseResponse(String response) throws JSONException {
        JSONObject jSONObject = new JSONObject(response);
        // getString throws JSONException when a key is missing and returns a non-string value,
        // such as a numeric exp, in its string form.
        String token = jSONObject.getString("token");
        String expiration = jSONObject.getString("exp");
        AuthToken authToken = new AuthToken(token, expiration);
        return authToken;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
