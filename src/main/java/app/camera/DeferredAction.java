/*
 * A Runnable whose run switches on kind. Kind 13 and every other value share one branch: it shows
 * the given dialog and stores the current app version under "ultimaVersaoRequisitada" in the given
 * preferences.
 */
package app.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import app.maps.DialogUtils;

/**
 * Step run a moment after it is posted; kind picks the step. Kind 13: shows the rating dialog
 * (unless the activity is closing) and records the app version it was asked for.
 */
public final class DeferredAction implements Runnable {
    public final Activity activity;
    public final SharedPreferences preferences;
    public final Dialog dialog;
    public final int kind;

    public DeferredAction(Activity activity, SharedPreferences preferences, Dialog dialog, int kind) {
        this.activity = activity;
        this.preferences = preferences;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
            default:
                // A dialog shown for a finishing activity can fail to attach to its window, so in
                // that case nothing is shown or saved.
                if (activity.isFinishing()) {
                    return;
                }
                dialog.show();
                // apply() writes asynchronously, so run never waits on disk.
                preferences.edit().putString("ultimaVersaoRequisitada", DialogUtils.getAppVersion(activity)).apply();
                break;
        }
    }
}
