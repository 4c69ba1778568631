/*
 * Each new thread takes the next counter value, starting at 1, so the first thread is "pool-1", or
 * "debug-pool-1" in debug mode. The AtomicInteger keeps names unique when threads are made
 * concurrently. Threads are plain new Thread instances, so they inherit daemon status and priority
 * from the creating thread.
 */
package app.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the numbered worker threads of a fixed pool; in debug mode their names say so.
 */
public final class PoolThreadFactory implements ThreadFactory {
    private final boolean isDebugEnabled;
    private final AtomicInteger count = new AtomicInteger();

    public PoolThreadFactory(boolean isDebugEnabled) {
        this.isDebugEnabled = isDebugEnabled;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String name = (isDebugEnabled ? "debug-pool-" : "pool-") + count.incrementAndGet();
        return new Thread(runnable, name);
    }
}
