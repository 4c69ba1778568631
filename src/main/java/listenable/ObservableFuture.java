package listenable;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A future that runs listeners once it completes.
 */
public interface ObservableFuture<V> extends Future<V> {
    /** Runs listener on executor when this future completes (at once if it already has). */
    void addListener(Runnable listener, Executor executor);
}
