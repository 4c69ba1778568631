/*
 * Shows the dialog as soon as the holder is constructed. The dialog cannot be cancelled by the
 * user, so its owner must dismiss it.
 */
package progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A blocking "please wait" dialog shown while the receipt reader works; dialog is the shown
 * ProgressDialog (an AlertDialog).
 */
public final class ProgressDialogHolder {
    public final ProgressDialog dialog;

    public ProgressDialogHolder(Context context, String message) {
        dialog = ProgressDialog.show(context, null, message, true);
        dialog.setCancelable(false);
    }
}
