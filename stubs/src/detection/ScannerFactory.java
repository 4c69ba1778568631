// Stand-in for ML Kit (not served here): the detection task behind a barcode scanner, for one set of options.
package detection;

public final class ScannerFactory {
    public final Object options;

    public ScannerFactory(Object options) {
        this.options = options;
    }
}
