/*
 * Signs the customer out by posting the token as the only form field. The reply body is not read,
 * and parseResponse always returns null.
 */
package app.api;

import br.com.ralratro.mobitsplaza.MinhaContaActivity;

import java.io.UnsupportedEncodingException;

public final class LogoutRequest extends JsonRequest {

    public final String token;

    /**
     * The listener is a MinhaContaActivity, which the parent accepts as its ResponseListener.
     */
    public LogoutRequest(MinhaContaActivity listener, String cookie, String token) {
        super(listener, cookie);
        this.token = token;
    }

    @Override
    public final String buildBody() throws UnsupportedEncodingException {
        return "" + encodePair("token", token);
    }

    @Override
    public final String getPath() {
        return "/conta/sign_out.json";
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String response) {
        return null;
    }

}
