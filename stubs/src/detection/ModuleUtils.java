// Stand-in for ML Kit (not served here): tells whether the scanner bundled into the app is present (else the Play services one is used).
package detection;

public final class ModuleUtils {
    private ModuleUtils() {
    }

    public static boolean useLegacy() {
        try {
            Class.forName("com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
