// Stand-in for ML Kit (not served here): which barcode formats a scanner looks for.
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.concurrent.Executor;

public final class BarcodeScannerOptions {
    private final int formats;
    /** Where the scanner runs; null for ML Kit's own executor. */
    public final Executor executor;

    private BarcodeScannerOptions(int formats, Executor executor) {
        this.formats = formats;
        this.executor = executor;
    }

    /** Bit set of Barcode.FORMAT_*; 0 means every format. */
    public int getBarcodeFormats() {
        return formats;
    }

    public static final class Builder {
        private int formats = Barcode.FORMAT_ALL_FORMATS;
        private Executor executor;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            int f = format;
            for (int m : moreFormats) {
                f |= m;
            }
            this.formats = f;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats, executor);
        }
    }
}
