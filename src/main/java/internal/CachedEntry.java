/*
 * Holds a single process-wide static reference to the cache entry currently in use.
 */
package internal;

/**
 * An entry of the SDK's cache; current is the one in use (null when none is set).
 */
public final class CachedEntry {
    public static CachedEntry current;
}
