/*
 * Wraps an IBinder as a proxy for the ML Kit barcode scanner creator binder interface.
 */
package app.maps;

import android.os.IBinder;
import ipc.ProxyBase;

public final class BarcodeScannerCreatorProxy extends ProxyBase implements ScannerCreator {
    public BarcodeScannerCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.mlkit.vision.barcode.aidls.IBarcodeScannerCreator", 5);
    }
}
