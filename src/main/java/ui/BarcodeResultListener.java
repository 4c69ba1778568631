/*
 * Scanner success callback that delivers only the first code it sees. The entregue flag stops
 * later frames, and runOnUiThread makes setResult and finish run on the main thread.
 */
package ui;

import android.app.Activity;
import android.content.Intent;

import br.com.ralratro.zenvanex.BarcodeActivity;
import br.com.ralratro.zenvanex.barcode.BarcodeData;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/**
 * Receives the codes the camera found for the module's scanner (kind 0: BarcodeActivity): the
 * first code goes back to the caller as the "Barcode" extra with RESULT_OK and the scanner closes;
 * later frames are ignored.
 */
public final class BarcodeResultListener implements OnSuccessListener<List<Barcode>> {
    public final BarcodeActivity activity;
    public final int kind;
    /**
     * Set once the first code is handed back and never reset, so one listener delivers at most one
     * result.
     */
    private boolean entregue;

    public BarcodeResultListener(BarcodeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(List<Barcode> barcodes) {
        // An empty frame, a repeat after delivery, or an activity that is closing yields nothing.
        if (barcodes == null || barcodes.isEmpty() || entregue || activity.isFinishing()) {
            return;
        }
        entregue = true;
        Barcode barcode = barcodes.get(0);
        Intent intent = new Intent();
        // getFormat's int is stored as its decimal text.
        intent.putExtra("Barcode", new BarcodeData(barcode.getRawValue(), barcode.getValueType(), String.valueOf(barcode.getFormat())));
        activity.runOnUiThread(() -> {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });
    }
}
