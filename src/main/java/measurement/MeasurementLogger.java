/*
 * Writes messages at a fixed priority under one tag. The value helpers append values after a colon
 * and pass the result to log.
 */
package measurement;

import android.util.Log;

/**
 * Log of one severity (Log priority) under the "Measurement" tag.
 */
public final class MeasurementLogger {

    public final int priority;

    public MeasurementLogger(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "Measurement", message);
    }

    /**
     * Prints "message: value", for example "open failed: 3".
     */
    public void logWithValue(Object value, String message) {
        log(message + ": " + value);
    }

    /**
     * Prints "message: first, second".
     */
    public void logWithValues(Object first, Object second, String message) {
        log(message + ": " + first + ", " + second);
    }
}
