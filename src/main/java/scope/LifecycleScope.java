/*
 * Thin facade over one SettableResult: set and setException pass straight to it and return its
 * answer.
 */
package scope;

import futures.SettableResult;
import listenable.ObservableFuture;

/**
 * Completes a result future from outside; callbacks run once that result is done (cancelled
 * included).
 */
public final class LifecycleScope {
    public final SettableResult result;
    public final ObservableFuture callbacks;

    public LifecycleScope(SettableResult result) {
        this.result = result;
        // The same object as result, seen through its ObservableFuture side for adding callbacks.
        this.callbacks = result;
    }

    public boolean set(Object value) {
        return result.set(value);
    }

    public boolean setException(Throwable cause) {
        return result.setException(cause);
    }
}
