/*
 * Reads the stored data-processing options JSON from the SDK's private preferences and reports
 * whether the limited-data-use flag is among them. It only reads those preferences and never
 * writes them.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.AppContextProvider;

/**
 * Data-processing options the app set for the SDK, kept as JSON in the SDK's preferences.
 */
public final class StringUtils {
    private static final String PREFERENCES = "com.facebook.sdk.DataProcessingOptions";
    private static final String OPTIONS = "data_processing_options";

    private StringUtils() {
    }

    /**
     * True when the stored data-processing options include "LDU" (limited data use); false when
     * nothing is stored or the stored value can't be read.
     */
    public static boolean isRestricted() {
        SharedPreferences preferences = AppContextProvider.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String stored = preferences.getString(OPTIONS, null);
        if (stored == null || stored.isEmpty()) {
            return false;
        }
        try {
            // The stored text is an object whose array sits under the same key, so
            // {"data_processing_options":["LDU"]} gives true. Matching ignores case, so "ldu"
            // counts too.
            JSONArray options = new JSONObject(stored).getJSONArray(OPTIONS);
            for (int i = 0; i < options.length(); i++) {
                if ("LDU".equalsIgnoreCase(options.getString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing array counts as unrestricted.
            return false;
        }
        return false;
    }
}
