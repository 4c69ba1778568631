/*
 * Passes both calls straight to tracking.AnalyticsTracker with only the context; no screen name or
 * event data is given here.
 */
package analytics;

import android.content.Context;

/**
 * Google Analytics hits of the parking screens; the same as tracking.AnalyticsTracker's.
 */
public final class GaTracker {

    private GaTracker() {
    }

    public static void trackScreen(Context context) {
        tracking.AnalyticsTracker.trackScreen(context);
    }

    public static void trackEvent(Context context) {
        tracking.AnalyticsTracker.trackEvent(context);
    }
}
