/*
 * Adds two static hits that only write a debug log line naming the caller's class, or "null" when
 * no context is given; nothing is sent anywhere.
 */
package tracking;

import android.content.Context;
import android.util.Log;

/**
 * The tracker of analytics.AnalyticsTracker, plus the Google Analytics hits that the parking
 * screens make with no screen or event data left in them: those are only written to the log,
 * since the Google Analytics property they went to has been retired.
 */
public final class AnalyticsTracker extends analytics.AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackScreen(Context context) {
        // getSimpleName gives the bare class name, without its package path.
        Log.d("AnalyticsTracker", "screen hit from " + (context == null ? "null" : context.getClass().getSimpleName()));
    }

    public static void trackEvent(Context context) {
        Log.d("AnalyticsTracker", "event hit from " + (context == null ? "null" : context.getClass().getSimpleName()));
    }
}
