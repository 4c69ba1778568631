/*
 * Adapts a Handler to Executor, so tasks run one after another on that handler's looper thread.
 */
package executors;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the thread of the given handler (the main thread for the app's singleton).
 */
public final class MainThreadExecutor implements Executor {

    public final Handler handler;

    public MainThreadExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // If the looper is quitting, post returns false and the task is dropped without notice.
        handler.post(command);
    }
}
