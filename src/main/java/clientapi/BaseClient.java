package clientapi;

/**
 * A connected API client: getService() gives the proxy of the remote service it is bound to.
 */
public class BaseClient implements ApiClient {
    private final Object service;

    public BaseClient(Object service) {
        this.service = service;
    }

    public Object getService() {
        if (service == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return service;
    }
}
