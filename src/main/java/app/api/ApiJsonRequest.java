/*
 * Subclasses pick a constructor; the one-argument form passes an empty string to JsonRequest as
 * the cookie.
 */
package app.api;

/**
 * The JsonRequest of the account, contact and news requests: the same headers (API key, language,
 * session cookie). Made with the listener alone, it sends no cookie.
 */
public abstract class ApiJsonRequest extends JsonRequest {

    public ApiJsonRequest(ResponseListener listener, String cookie) {
        super(listener, cookie);
    }

    public ApiJsonRequest(ResponseListener listener) {
        super(listener, "");
    }
}
