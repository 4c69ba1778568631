/*
 * Holds a private static flag set under the class lock. Repeated calls just leave it set.
 */
package metrics;

/**
 * One-time setup of metrics; init() is safe to call more than once.
 */
public final class MetricsSetup {
    private static boolean initialized;

    private MetricsSetup() {
    }

    public static synchronized void init() {
        initialized = true;
    }
}
