/*
 * Starts one receipt lookup per scanned URL and ignores frames while a lookup is pending. The
 * scanTask check runs on the calling thread, while the fields and the new task are set on the UI
 * thread.
 */
package dialog;

import android.view.View;

import androidx.appcompat.app.ReceiptReader;

import app.remote.api.UrlMetaRequestTask;

import br.com.ralratro.mbleitornf.MBLBarcodeActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/**
 * Receives the codes the camera found for the receipt reader (kind 2: MBLBarcodeActivity): the
 * first code's text is the receipt URL, which goes to the reader service (url_meta) with the
 * promotion's reader key. Codes found while that request runs are ignored.
 */
public final class BarcodeResultCallback implements OnSuccessListener<List<Barcode>> {
    public final MBLBarcodeActivity activity;
    public final int kind;

    public BarcodeResultCallback(MBLBarcodeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(List<Barcode> barcodes) {
        if (barcodes == null || barcodes.isEmpty() || activity.isFinishing()) {
            return;
        }
        // A request counts as busy until its status is FINISHED, so frames that arrive while one
        // is pending or running are dropped.
        if (activity.scanTask != null && activity.scanTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            return;
        }
        final String url = barcodes.get(0).getRawValue();
        // A code with no text gives nothing to look up, so it is skipped.
        if (url == null || url.isEmpty()) {
            return;
        }
        // url is stored before the task is built, and each new task gets execute() only once,
        // since an AsyncTask can run only once.
        activity.runOnUiThread(() -> {
            activity.url = url;
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.scanTask = new UrlMetaRequestTask(activity, activity, url, ReceiptReader.getInstance(activity).key);
            activity.scanTask.execute();
        });
    }
}
