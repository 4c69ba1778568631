/*
 * Graph request callback that logs each completed response through the SDK's internal Logger under
 * APP_EVENTS. kind is stored, but every kind logs the same line. Output appears only when that
 * logging behavior is enabled in the SDK.
 */
package callbacks;

import com.facebook.GraphResponse;
import com.facebook.GraphRequest;
import com.facebook.LoggingBehavior;
import com.facebook.internal.Logger;

/**
 * Callback of the SDK's Graph requests. Kind 1 (the app-indexing request) logs that the index was
 * sent, under the APP_EVENTS logging behavior.
 */
public final class GraphRequestCallback implements GraphRequest.Callback {
    public final int kind;

    public GraphRequestCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // The response's string form is concatenated into the message, so failed and successful
        // responses are logged alike.
        Logger.log(LoggingBehavior.APP_EVENTS, "GraphRequestCallback", "App index sent: " + response);
    }
}
