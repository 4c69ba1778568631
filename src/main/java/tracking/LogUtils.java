/*
 * Forwards both hit kinds to the tracking AnalyticsTracker, whose calls only log locally, so these
 * helpers send nothing either.
 */
package tracking;

import android.content.Context;

/**
 * Google Analytics hits of the parking screens; the same as AnalyticsTracker's.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void logGAScreen(Context context) {
        AnalyticsTracker.trackScreen(context);
    }

    public static void logGAEvent(Context context) {
        AnalyticsTracker.trackEvent(context);
    }
}
