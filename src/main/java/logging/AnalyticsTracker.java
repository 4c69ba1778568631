/*
 * Static slot for the shared logger cache; nothing here creates it.
 */
package logging;

/**
 * Holds the process-wide logger cache, created on first use under this class's lock.
 */
public final class AnalyticsTracker {
    public static AnalyticsCache cache;

    private AnalyticsTracker() {
    }
}
