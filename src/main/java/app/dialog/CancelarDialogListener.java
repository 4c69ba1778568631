/*
 * Dialog button listener that ignores both kind and which.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * The "no"/"ok" button of a dialog that only closes it: the dialog is cancelled, whichever screen
 * (kind) shows it.
 */
public final class CancelarDialogListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelarDialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel, unlike dismiss, also runs the dialog's cancel listener when one is set.
        dialog.cancel();
    }
}
