/*
 * Base for requests whose URL is getLinkcUrl() plus the subclass path and whose headers carry a
 * bearer token. getHeaders reads the cached token from shared preferences. When the token is
 * missing or expires within five minutes, getHeaders calls a LoginRequest's fetch() right there
 * and hands its outcome to that request's listener. It then stores the new token and uses it.
 * Every subclass shares the same preferences file and keys, so one refresh serves them all.
 */
package app.parking.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.ParkingRequestCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AuthenticatedRequest extends ApiTask {
    public AuthenticatedRequest(Application application, RequestCallback requestCallback) {
        super(application, requestCallback);
    }

    @Override // app.parking.api.ApiTask
    public final String buildUrl() {
        return getLinkcUrl() + getPath();
    }

    @Override // app.parking.api.ApiTask
    public final String getBaseUrl() {
        return getLinkcUrl();
    }

    @Override // app.parking.api.ApiTask
    public final Map getHeaders() {
        HashMap hashMap = new HashMap();
        hashMap.put("Accept", "application/vnd.linkc.com.br; version=1");
        Object[] formatArgs = new Object[1];
        Context context = this.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("MBFrameworkEstacionamento", Context.MODE_PRIVATE);
        // Missing keys give an empty token with expiry 0, and either one forces the login below.
        AuthToken authToken = new AuthToken(sharedPreferences.getString("linkc_token", ""), sharedPreferences.getLong("linkc_token_exp", 0L));
        boolean needsLogin = true;
        if (!authToken.token.equals("")) {
            // A stored token is reused only while it stays valid for at least five more minutes.
            Date date = new Date(System.currentTimeMillis() + 300000);
            if (!authToken.expiresAt.before(date)) {
                needsLogin = false;
            }
        }
        if (needsLogin) {
            // The new token is read back from tokenHolder[0] after fetch, so the callback given
            // the holder must fill it during fetch or the listener calls.
            AuthToken[] tokenHolder = new AuthToken[1];
            ApiTask loginRequest = new LoginRequest(context, new ParkingRequestCallback(1, tokenHolder));
            Integer fetch = loginRequest.fetch();
            RequestCallback requestCallback = loginRequest.listener;
            if (requestCallback != null) {
                // A fetch result of 0 counts as success, and any other value goes to onError.
                if (fetch.intValue() == 0) {
                    requestCallback.onSuccess(loginRequest);
                } else {
                    requestCallback.onError(loginRequest);
                }
            }
            AuthToken refreshedToken = tokenHolder[0];
            // The token is stored before it is used, so later requests skip the login until it
            // comes within five minutes of expiry.
            sharedPreferences.edit().putString("linkc_token", refreshedToken.token).putLong("linkc_token_exp", refreshedToken.expiresAt.getTime()).apply();
            authToken = tokenHolder[0];
        }
        formatArgs[0] = authToken.token;
        // For a token abc the header reads "Bearer abc".
        hashMap.put("Authorization", String.format("Bearer %s", formatArgs));
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }
}
