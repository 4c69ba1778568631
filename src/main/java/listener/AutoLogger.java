/*
 * Single shared instance plus a static flag. The flag is a plain field with no locking, so callers
 * set and read it directly.
 */
package listener;

/**
 * Automatic logging of app events; started is set once its start task was scheduled, so it is
 * scheduled only once per process.
 */
public final class AutoLogger {
    public static final AutoLogger INSTANCE = new AutoLogger();
    public static boolean started;

    private AutoLogger() {
    }
}
