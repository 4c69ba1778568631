/*
 * Click listener that calls recreate on the held activity; kind does not change what a click does.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

/**
 * Retry action of an error snackbar: recreates the screen so its setup runs again. kind only tells
 * the callers apart (0 for the receipt-promotion screen).
 */
public final class ActivityRetryListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ActivityRetryListener(Activity activity) {
        // Callers that give no kind get 0.
        this(activity, 0);
    }

    public ActivityRetryListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // recreate destroys and rebuilds the activity, so onCreate runs again with a fresh view
        // hierarchy.
        activity.recreate();
    }
}
