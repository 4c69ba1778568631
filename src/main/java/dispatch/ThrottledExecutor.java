/*
 * Forwards each task to delegate on the calling thread, with no queue, ordering or limit of its
 * own; delegate decides where and when it runs.
 */
package dispatch;

import java.util.concurrent.Executor;

/**
 * Scheduler over another executor; every task runs on that executor.
 */
public final class ThrottledExecutor implements Executor {
    public final Executor delegate;

    public ThrottledExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }
}
