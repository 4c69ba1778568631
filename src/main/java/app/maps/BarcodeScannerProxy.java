/*
 * Wraps an IBinder as a proxy for the ML Kit barcode scanner binder interface.
 */
package app.maps;

import android.os.IBinder;
import ipc.ProxyBase;

public final class BarcodeScannerProxy extends ProxyBase {
    public BarcodeScannerProxy(IBinder iBinder) {
        super(iBinder, "com.google.mlkit.vision.barcode.aidls.IBarcodeScanner", 5);
    }
}
