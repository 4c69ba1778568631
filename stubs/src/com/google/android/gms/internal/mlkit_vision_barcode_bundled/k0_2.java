// Stand-in for ML Kit (not served here): builder of a lite protocol-buffer message bundled with barcode scanning.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public class k0_2 {
    public final o0_2 defaultInstance;
    public o0_2 instance;

    public k0_2(o0_2 defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (o0_2) defaultInstance.o(4, null);
    }
}
