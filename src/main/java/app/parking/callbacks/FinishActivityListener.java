/*
 * Dialog button listener that finishes the given activity when finishOnClick is true and otherwise
 * does nothing; every mode branch behaves the same. PaymentCallbackHandler builds it with mode 2
 * for its framework error alert.
 */
package app.parking.callbacks;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * PaymentCallbackHandler fills this from its finishOnError flag, so the error alert closes the
     * screen only when the payment flow asked for that.
     */
    public final boolean finishOnClick;
    public final Activity activity;

    public FinishActivityListener(int mode, Activity activity, boolean finishOnClick) {
        this.mode = mode;
        this.finishOnClick = finishOnClick;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                if (this.finishOnClick) {
                    this.activity.finish();
                    return;
                }
                return;
            case 1:
                if (this.finishOnClick) {
                    this.activity.finish();
                    return;
                }
                return;
            default:
                if (this.finishOnClick) {
                    this.activity.finish();
                    return;
                }
                return;
        }
    }
}
