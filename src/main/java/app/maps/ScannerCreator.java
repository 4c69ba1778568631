package app.maps;

import android.os.IInterface;

/**
 * The remote barcode scanner creator interface.
 */
public interface ScannerCreator extends IInterface {
}
