/*
 * Accumulates string parameters in one Bundle through chainable put calls. Each call returns this,
 * and a repeated key keeps only the last value.
 */
package util.pair;

import android.content.Context;
import android.os.Bundle;

/**
 * Parameters of one analytics event, built up before it is logged (e.g. "categoria" from a string
 * resource, "item_nome" from the promotion's name).
 */
public class AnalyticsEvent {
    public final Context context;
    public final Bundle bundle = new Bundle();

    public AnalyticsEvent(Context context) {
        this.context = context;
    }

    public static AnalyticsEvent create(Context context) {
        return new AnalyticsEvent(context);
    }

    /**
     * Puts the text of the string resource resId under key.
     */
    public AnalyticsEvent putResource(int resId, String key) {
        // The resource text is resolved with the stored context at call time, so it follows that
        // context's locale.
        bundle.putString(key, context.getString(resId));
        return this;
    }

    public AnalyticsEvent put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }
}
