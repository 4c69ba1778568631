/*
 * Future that is already complete; it is also the base of FailedResult.
 */
package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import listenable.ObservableFuture;

/**
 * A future that is done from the start, holding its value (EMPTY holds null). Listeners run at
 * once on their executor; it can't be cancelled.
 */
public class ImmediateResult implements ObservableFuture<Object> {
    public static final ImmediateResult EMPTY = new ImmediateResult(null);

    public final Object value;

    public ImmediateResult(Object value) {
        this.value = value;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Runs the listener at once through the executor; with a direct executor it finishes
        // before addListener returns.
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Always false, and isCancelled stays false as well.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Object get() throws ExecutionException {
        return value;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws ExecutionException {
        // The timeout is ignored because get never blocks.
        return get();
    }

    @Override
    public String toString() {
        // super.toString is Object's, so the text starts with the class name and hash code.
        return super.toString() + "[status=SUCCESS, result=[" + value + "]]";
    }
}
