/*
 * Sends an AnalyticsEvent's name and params to FirebaseAnalytics, and passes screens on to
 * AnalyticsTracker.trackScreen with its null checks.
 */
package analytics;

import android.content.Context;

import androidx.appcompat.app.AnalyticsEvent;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the parking screens' analytics: an event with its gathered parameters, or a screen.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(Context context, AnalyticsEvent event) {
        // The event's eventName and params are sent exactly as held; nothing is trimmed or checked
        // here.
        FirebaseAnalytics.getInstance(context).logEvent(event.eventName, event.params);
    }

    public static void logScreen(Context context, String screenName) {
        AnalyticsTracker.trackScreen(context, screenName);
    }
}
