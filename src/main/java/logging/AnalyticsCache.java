/*
 * Lazy map from logger options to their logger. The first lookup of a set of options builds an
 * AnalyticsSession and stores it; later equal keys get that same object back.
 */
package logging;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes each logger lazily, once per set of options, and hands the same one back afterwards.
 */
public final class AnalyticsCache {
    public final int kind;
    private final Map<Object, Object> instances = new HashMap<>();

    public AnalyticsCache(int kind) {
        this.kind = kind;
    }

    /**
     * The method is synchronized, so two threads asking for the same options at once cannot build
     * two loggers.
     */
    public synchronized Object lookup(Object key) {
        Object instance = instances.get(key);
        if (instance == null) {
            // The key must be a LoggerOptions, or the cast throws ClassCastException.
            instance = new AnalyticsSession((LoggerOptions) key);
            instances.put(key, instance);
        }
        return instance;
    }
}
