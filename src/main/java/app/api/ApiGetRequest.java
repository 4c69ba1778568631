/*
 * Abstract base for GET requests that keeps an endpoint string; subclasses cannot change the
 * method or turn caching back on.
 */
package app.api;

public abstract class ApiGetRequest extends JsonRequest {

    public final String endpoint;

    public ApiGetRequest(ResponseListener listener, String cookie, String endpoint) {
        super(listener, cookie);
        this.endpoint = endpoint;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

}
