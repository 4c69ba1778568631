/*
 * Dialog click handler that reports a cancel to the shared ReceiptReader's callback, when one is
 * set, and then finishes the scanner activity.
 */
package reader;

import android.content.DialogInterface;

import androidx.appcompat.app.ReceiptReader;

import br.com.ralratro.mbleitornf.MBLBarcodeActivity;

/**
 * OK of the scanner's camera alerts (kind 0: no camera permission, kind 1: no camera): the scanner
 * cannot work, so it closes and the caller hears the scan was cancelled.
 */
public final class CameraDialogListener implements DialogInterface.OnClickListener {
    public final MBLBarcodeActivity activity;
    /**
     * Kept but never read, so both kinds close the scanner the same way.
     */
    public final int kind;

    public CameraDialogListener(MBLBarcodeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * which is not read, so any button this listener is attached to cancels the scan.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReceiptReader leitor = ReceiptReader.getInstance(activity);
        // With no callback set only the finish runs. A callback that is set must be a
        // ReaderCallback or the cast throws.
        if (leitor.callback != null) {
            ((ReaderCallback) leitor.callback).onCancelled();
        }
        activity.finish();
    }
}
