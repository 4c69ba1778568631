/*
 * Both kinds take the same path. The shared ReceiptReader's callback, when set, is told the scan
 * was cancelled, and then the scanner activity finishes.
 */
package reader;

import android.view.View;

import androidx.appcompat.app.ReceiptReader;

import br.com.ralratro.mbleitornf.MBLBarcodeActivity;

/**
 * Buttons of the reader's scanner: kind 0 closes it, kind 1 ("change how to send") leaves it too;
 * both tell the caller the scan was cancelled.
 */
public final class BarcodeClickListener implements View.OnClickListener {
    public final MBLBarcodeActivity activity;
    /**
     * Kept but never read by onClick.
     */
    public final int kind;

    public BarcodeClickListener(MBLBarcodeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ReceiptReader leitor = ReceiptReader.getInstance(activity);
        // A null callback means nobody is notified and only the finish runs. A callback that is
        // set must be a ReaderCallback or the cast throws.
        if (leitor.callback != null) {
            ((ReaderCallback) leitor.callback).onCancelled();
        }
        activity.finish();
    }
}
