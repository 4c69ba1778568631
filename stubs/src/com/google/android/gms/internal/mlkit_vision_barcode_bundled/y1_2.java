// Stand-in for ML Kit (not served here): schema of a lite protocol-buffer message (its default instance, info string and field objects).
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class y1_2 {
    public final Object defaultInstance;
    public final String info;
    public final Object[] objects;

    public y1_2(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
