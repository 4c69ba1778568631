/*
 * Static volatile slot, so every thread sees the executor once it is stored.
 */
package executors;

/**
 * Holds the app's main-thread executor once it is made.
 */
public final class MainThreadExecutorHolder {

    public static volatile MainThreadExecutor instance;

    private MainThreadExecutorHolder() {
    }
}
