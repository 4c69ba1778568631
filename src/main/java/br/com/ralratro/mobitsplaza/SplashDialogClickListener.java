/*
 * Handles splash dialog buttons: modes 0, 1 and 2 all just finish the splash activity, and any
 * other mode dismisses the dialog and resumes startup.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

public final class SplashDialogClickListener
        implements DialogInterface.OnClickListener {
    public final int mode;
    public final SplashActivity activity;

    public SplashDialogClickListener(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                activity.finish();
                break;
            default:
                // The dialog is closed before startup resumes in this path only; the finishing
                // modes leave dismissal to finish.
                di.dismiss();
                // Loading continues only when no terms screen was opened.
                if (!activity.showTermoIfNeeded()) {
                    activity.checkStartupPermissions();
                }
        }
    }

}
