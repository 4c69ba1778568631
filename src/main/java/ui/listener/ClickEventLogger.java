/*
 * Logs a bound view's click or touch as a debug line with the event name, the touched view's class
 * and its root's class; the event is not sent anywhere else.
 */
package ui.listener;

import android.util.Log;
import android.view.View;

import binding.EventBinding;

/**
 * Reports a click or touch on a bound view as its app event.
 */
public final class ClickEventLogger {
    private static final String TAG = "ClickEventLogger";

    private ClickEventLogger() {
    }

    public static void logEvent(EventBinding mapping, View rootView, View hostView) {
        Log.d(TAG, mapping.eventName + " on " + hostView.getClass().getName() + " in "
                + rootView.getClass().getName());
    }
}
