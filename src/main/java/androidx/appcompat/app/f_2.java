package androidx.appcompat.app;

import android.content.Context;
import android.content.Intent;

import br.com.ralratro.mbleitornf.MBLBarcodeActivity;

/**
 * Entry point of the receipt reader (mbleitornf): one per process. The caller sets the callback
 * f (a reader.ReaderCallback) and starts a scan with the promotion's reader key; MBLBarcodeActivity
 * reads the QR code, classifies its URL with the reader service and reports back through f.
 */
public final class f_2 {
    private static f_2 instance;

    public final Context context;
    /** Callback of the running scan (reader.ReaderCallback), null when nobody listens. */
    public Object f;
    /** Reader key of the promotion being scanned for (x-api-key of the reader service). */
    public String key;

    private f_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized f_2 C(Context context) {
        if (instance == null) {
            instance = new f_2(context);
        }
        return instance;
    }

    /**
     * Opens the scanner for a promotion whose reader key is key.
     */
    public void E(String key) {
        this.key = key;
        Intent intent = new Intent(context, MBLBarcodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
