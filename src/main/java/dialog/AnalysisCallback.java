/*
 * Turns the first barcode the scanner reports into the reader screen's result and closes that
 * screen. entregue makes delivery happen at most once per callback, because the scanner can keep
 * reporting frames until the screen is gone.
 */
package dialog;

import android.content.Intent;

import br.com.ralratro.mobitsplaza.BarcodeActivity;
import br.com.ralratro.mobitsplaza.barcode.BarcodeData;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/**
 * Receives the codes the camera scanner found in a frame. Kind 3: the reader screen
 * (BarcodeActivity) returns the first code as the "Barcode" extra (a BarcodeData with the raw
 * value, the value type and the format) with result code 0, and closes; later frames are ignored.
 */
public final class AnalysisCallback implements OnSuccessListener<List<Barcode>> {

    public final Object target;
    public final int kind;
    /**
     * Set just before the result is returned; once it is true, every later call returns at once.
     */
    public boolean entregue;

    public AnalysisCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(List<Barcode> barcodes) {
        if (barcodes == null || barcodes.isEmpty() || entregue) {
            return;
        }
        // Kind 3 and every other kind take the same branch, which casts target to BarcodeActivity;
        // any other target type throws ClassCastException.
        switch (kind) {
            case 3:
            default: {
                final BarcodeActivity activity = (BarcodeActivity) target;
                // A screen that is already closing gets no result, and entregue stays false.
                if (activity.isFinishing()) {
                    return;
                }
                entregue = true;
                Barcode barcode = barcodes.get(0);
                // Only the first code in the list is used; its int format is stored as decimal
                // text.
                BarcodeData data = new BarcodeData(barcode.getRawValue(), barcode.getValueType(),
                        String.valueOf(barcode.getFormat()));
                Intent intent = new Intent();
                intent.putExtra("Barcode", data);
                // The screens that open the reader check for CommonStatusCodes.SUCCESS.
                activity.setResult(CommonStatusCodes.SUCCESS, intent);
                activity.finish();
                break;
            }
        }
    }
}
