/*
 * Bridges a completed future to a ResultCallback by calling exactly one of its methods.
 */
package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Added as a listener of a done future: passes its value (or the cause of its failure) to the
 * callback.
 */
public final class CallbackListener implements Runnable {
    public final Future future;
    public final ResultCallback callback;

    public CallbackListener(ResultCallback callback, Future future) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object value;
        try {
            boolean interrupted = false;
            // get is retried after an interrupt, and the thread's interrupt flag is set again once
            // the value is in hand.
            while (true) {
                try {
                    value = future.get();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        } catch (ExecutionException e) {
            // The ExecutionException is unwrapped, so the callback sees the task's own exception.
            callback.onFailure(e.getCause());
            return;
        } catch (RuntimeException | Error e) {
            callback.onFailure(e);
            return;
        }
        // Called outside the try, so an exception thrown by onSuccess is not turned into an
        // onFailure call.
        callback.onSuccess(value);
    }
}
