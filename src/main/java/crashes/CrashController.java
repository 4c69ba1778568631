package crashes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Crash report controller: once prepared, its reporter sends the cached reports on an executor,
 * and pending completes when startup has got that far.
 */
public final class CrashController {
    public final Reporter reporter = new Reporter();
    public final CompletableFuture<Void> pending = new CompletableFuture<>();
    public boolean prepared;

    public static void prepare(CrashController controller) {
        controller.prepared = true;
    }

    /** Keeps the cached report sends until start runs them on the executor. */
    public static final class Reporter {
        public final List<Runnable> cached = new ArrayList<>();

        public synchronized void start(Executor executor) {
            for (Runnable send : cached) {
                executor.execute(send);
            }
            cached.clear();
        }
    }
}
