/*
 * Every screen-logging name leads to trackScreen, and every builder name leads to newBuilder, so a
 * change in those two reaches all callers. trackScreen builds the parameter bundle and sends it
 * through the shared FirebaseAnalytics instance. The builders only start a StringBuilder; callers
 * append the rest.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Screen tracking and label building for analytics. A screen is logged to Firebase Analytics as a
 * "screen_view" event with the screen's name and the class of the activity that shows it. The
 * builder methods start a StringBuilder with the given text, for labels made of several parts.
 */
public class AnalyticsTracker {

    protected AnalyticsTracker() {
    }

    public static void trackScreen(Context context, String screenName) {
        // A null context or a null name sends nothing and raises no error.
        if (context == null || screenName == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        // screen_class is added only for an Activity; from an application or service context, only
        // the name is sent.
        if (context instanceof Activity) {
            params.putString("screen_class", context.getClass().getSimpleName());
        }
        FirebaseAnalytics.getInstance(context).logEvent("screen_view", params);
    }

    public static void registrarTela(Context context, String screenName) {
        trackScreen(context, screenName);
    }

    public static void enviarTela(Context context, String screenName) {
        trackScreen(context, screenName);
    }

    public static void logScreen(Context context, String screenName) {
        trackScreen(context, screenName);
    }

    /**
     * A null start makes the StringBuilder constructor throw NullPointerException.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder criarBuilder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder criarLog(String start) {
        return newBuilder(start);
    }

    public static StringBuilder criarLabel(String start) {
        return newBuilder(start);
    }

    public static StringBuilder novoBuilder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }
}
