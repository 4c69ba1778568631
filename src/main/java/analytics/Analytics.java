/*
 * Returns FirebaseAnalytics.getInstance for the given context, which gives one shared instance for
 * the whole app.
 */
package analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's Firebase Analytics instance.
 */
public final class Analytics {

    private Analytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }
}
