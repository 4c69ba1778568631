package coroutine;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import futures.SettableResult;
import listenable.ObservableFuture;

/**
 * A future that completes as the source future does, with its value or failure; cancelling it
 * leaves the source running.
 */
public final class FutureBridge {
    private FutureBridge() {
    }

    public static ObservableFuture create(ObservableFuture source) {
        SettableResult result = new SettableResult();
        source.addListener(() -> {
            try {
                result.set(source.get());
            } catch (ExecutionException e) {
                result.setException(e.getCause());
            } catch (CancellationException | InterruptedException e) {
                result.cancel(false);
            }
        }, Runnable::run);
        return result;
    }
}
