/*
 * Reads a string resource and stores it under the given key.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Puts a string resource into an analytics parameter bundle, cut to the 100 characters that
 * Firebase Analytics keeps for a parameter value.
 */
public final class AnalyticsParams {

    private AnalyticsParams() {
    }

    public static void putString(Context context, int resId, Bundle bundle, String key) {
        String value = context.getString(resId);
        // The value is cut only when it is longer than 100 characters: 130 keeps the first 100,
        // and exactly 100 stays whole.
        bundle.putString(key, value.length() > 100 ? value.substring(0, 100) : value);
    }
}
