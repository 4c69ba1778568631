/*
 * Ends the customer session on the server by POSTing the token as a form field along with the
 * stored cookie. The reply is ignored, and every error status goes to the base handling because
 * nothing here overrides it.
 */
package app.zenvanex.api;

import android.content.Context;


import java.util.AbstractMap;
import java.util.Map;

import session.SessionStore;

public final class SignOutRequest extends ApiRequest {
    public final Context context;
    public final String token;

    /**
     * context and callback are usually the same screen.
     */
    public SignOutRequest(final Context context, final RequestListener callback, final String token) {
        super(context, callback);
        this.context = context;
        this.token = token;
    }

    @Override
    public final Map.Entry[] getHeaders() {
        return new Map.Entry[]{
                new AbstractMap.SimpleEntry<String, Object>("Cookie", SessionStore
                        .getInstance(context).getCookie())
        };
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String getBody() {
        // The token is concatenated as given, with no encoding.
        return "token=" + token;
    }

    @Override
    public final String getPath() {
        return "/easy_promo/clientes/sign_out.json";
    }

    @Override
    public final Object parseResponse(String response) {
        return null;
    }
}
