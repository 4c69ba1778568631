/*
 * Bundles what is needed to run work: an ExecutorAdapter over the given ExecutorService, a
 * ThrottledExecutor layered on that same adapter, a Handler bound to the main looper, and a
 * DelayedAction. execute hands work straight to the adapter.
 */
package app.concurrency;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

import app.executor.ExecutorAdapter;

import dispatch.ThrottledExecutor;

import tasks.DelayedAction;

public final class TaskRunner {
    public final ExecutorAdapter executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ThrottledExecutor scheduler;

    /**
     * Field initializers run before the constructor body, so when this DelayedAction receives
     * this, executor and scheduler are still null.
     */
    public final DelayedAction actionRunner = new DelayedAction(1, this);

    public TaskRunner(ExecutorService service) {
        this.executor = new ExecutorAdapter(service);
        // scheduler wraps the adapter created on the line above, so both paths end in the same
        // ExecutorService.
        this.scheduler = new ThrottledExecutor(this.executor);
    }

    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
