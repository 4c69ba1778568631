/*
 * Executor backed by a fixed pool of two threads per instance; the static instance holds the
 * shared executor once it is set.
 */
package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background executor: tasks run on a small pool of worker threads. kind 0 is the
 * app-wide singleton kept in instance.
 */
public final class AppTaskExecutor implements Executor {

    public static volatile AppTaskExecutor instance;

    public final int kind;
    /**
     * Made with each instance. While both threads are busy, further tasks wait in the pool's
     * unbounded queue in the order they arrived.
     */
    public final ExecutorService pool = Executors.newFixedThreadPool(2);

    public AppTaskExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
