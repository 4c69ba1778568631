/*
 * Forwards screen hits unchanged to analytics.AnalyticsTracker.trackScreen and adds no logic of
 * its own.
 */
package tracking;

import android.content.Context;

/**
 * Screen tracking of the invoice (zenvanex) screens: analytics.AnalyticsTracker.trackScreen.
 */
public final class CpfValidador {

    private CpfValidador() {
    }

    public static void trackScreen(Context context, String screenName) {
        analytics.AnalyticsTracker.trackScreen(context, screenName);
    }
}
