// Stand-in for ML Kit (not served here): reads the code in a stand-in camera frame. The frame
// holds the text in front of the lens; text shaped like the digits of a linear code is reported in
// a linear format, anything else as a QR code. Formats the options leave out are not reported.
package com.google.mlkit.vision.barcode.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class BarcodeScannerImpl implements BarcodeScanner {
    private final BarcodeScannerOptions options;
    private boolean closed;

    public BarcodeScannerImpl(BarcodeScannerOptions options) {
        this.options = options;
    }

    /** The scanner for options, as ML Kit builds it from its task, executor and module. */
    public BarcodeScannerImpl(BarcodeScannerOptions options, detection.ScannerFactory task, java.util.concurrent.Executor executor, app.maps.ModuleInfo module) {
        this(options);
    }

    @Override
    public Task<List<Barcode>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("BarcodeScanner fechado"));
        }
        List<Barcode> found = new ArrayList<Barcode>();
        // Reads the text carried by the frame and decodes no pixels, unlike ML Kit, which detects
        // barcodes in the image data.
        String scene = image.getScene();
        if (scene != null && !scene.isEmpty()) {
            int format = formatOf(scene);
            int wanted = options.getBarcodeFormats();
            if (wanted == Barcode.FORMAT_ALL_FORMATS || (wanted & format) != 0) {
                found.add(new Barcode(scene, format));
            }
        }
        return Tasks.forResult(found);
    }

    @Override
    public void close() {
        closed = true;
    }

    private static int formatOf(String scene) {
        for (int i = 0; i < scene.length(); i++) {
            if (!Character.isDigit(scene.charAt(i))) {
                return Barcode.FORMAT_QR_CODE;
            }
        }
        switch (scene.length()) {
            case 8:
                return Barcode.FORMAT_EAN_8;
            case 12:
                return Barcode.FORMAT_UPC_A;
            case 13:
                return Barcode.FORMAT_EAN_13;
            default:
                return scene.length() % 2 == 0 ? Barcode.FORMAT_ITF : Barcode.FORMAT_CODE_128;
        }
    }
}
