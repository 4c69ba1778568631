/*
 * Holds the single receipt-reader entry point for the process. A caller gets it with getInstance,
 * sets callback, then calls startScan with a key. The key and callback stay in the shared instance
 * until they are replaced, so a scan started later overwrites them.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.Intent;

import br.com.ralratro.mbleitornf.MBLBarcodeActivity;

/**
 * Entry point of the receipt reader (mbleitornf): one per process. The caller sets the callback
 * (a reader.ReaderCallback) and starts a scan with the promotion's reader key; MBLBarcodeActivity
 * reads the QR code, classifies its URL with the reader service and reports back through callback.
 */
public final class ReceiptReader {
    private static ReceiptReader instance;

    public final Context context;
    /** Callback of the running scan (reader.ReaderCallback), null when nobody listens. */
    public Object callback;
    /** Reader key of the promotion being scanned for (x-api-key of the reader service). */
    public String key;

    /**
     * Only the application context is kept, so the long-lived instance holds no activity.
     */
    private ReceiptReader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads racing on first use cannot create two instances. The context
     * given on later calls is ignored.
     */
    public static synchronized ReceiptReader getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiptReader(context);
        }
        return instance;
    }

    /**
     * Opens the scanner for a promotion whose reader key is key.
     */
    public void startScan(String key) {
        // The key is stored before the activity starts, so it is already in place when the scanner
        // runs.
        this.key = key;
        Intent intent = new Intent(context, MBLBarcodeActivity.class);
        // The context is the application context, not an activity, and Android requires NEW_TASK
        // to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
