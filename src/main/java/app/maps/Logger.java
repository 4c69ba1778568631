/*
 * Static wrappers over android.util.Log: debug writes an empty message at debug level under the
 * given tag, and warn passes the message and throwable through at warning level.
 */
package app.maps;

import android.util.Log;

/**
 * Log lines of the camera code, under the caller's tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag) {
        Log.d(tag, "");
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
