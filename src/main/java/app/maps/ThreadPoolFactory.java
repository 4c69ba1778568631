package app.maps;

import app.threads.PoolThreadFactory;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Creates fixed-size thread pools.
 */
public abstract class ThreadPoolFactory {

    /**
     * Creates a fixed pool of 2 to 4 threads, sized one below the processor count.
     */
    public static final ExecutorService createThreadPool(boolean isDebugEnabled) {

        // isDebugEnabled is passed only to the thread factory.
        PoolThreadFactory threadFactory = new PoolThreadFactory(isDebugEnabled);

        // For example, 8 processors give min(7, 4) = 4 threads. With 1 or 2 processors the count
        // falls to 0 or 1, and the floor raises it to 2.
        return Executors.newFixedThreadPool(
                Math.max(
                   /* minPoolSize = */ 2,
                  Math.min(
                  /* One processor is left free */
                  Runtime.getRuntime().availableProcessors() - 1,
                  /* maxPoolSize = */ 4)),
                threadFactory
        );
    }
}
