/*
 * CompletableFuture that adds ObservableFuture's addListener.
 */
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import listenable.ObservableFuture;

/**
 * A future completed from outside: set gives it a value, setException a failure. Listeners run
 * once it completes.
 */
public final class SettableResult<V> extends CompletableFuture<V> implements ObservableFuture<V> {

    public boolean set(V value) {
        // Returns true only for the first completion; any later set or setException returns false
        // and changes nothing.
        return complete(value);
    }

    public boolean setException(Throwable cause) {
        return completeExceptionally(cause);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Runs after success, failure or cancellation alike; if the future is already complete,
        // the listener goes to the executor at once.
        whenComplete((value, cause) -> executor.execute(listener));
    }
}
