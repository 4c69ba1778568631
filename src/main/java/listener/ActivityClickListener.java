/*
 * Dialog button handler that closes the activity it was built with. Kind 16 and every other kind
 * fall into the same branch, so a press always finishes that activity, whatever button was
 * pressed.
 */
package listener;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Button of a dialog shown by an activity; kind 16 (the parking framework could not be opened)
 * closes that activity.
 */
public final class ActivityClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ActivityClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 16:
            default:
                activity.finish();
                break;
        }
    }
}
