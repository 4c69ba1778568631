package calls;

import clientapi.ApiClient;

/**
 * A remote call: sends the request through the client; the answer completes source (a
 * TaskCompletionSource).
 */
public interface EventSink {
    void sendRequest(ApiClient client, Object source);
}
