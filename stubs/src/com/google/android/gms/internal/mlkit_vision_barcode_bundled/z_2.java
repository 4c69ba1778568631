// Stand-in for ML Kit (not served here): immutable byte string of the bundled lite protocol-buffer runtime.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class z_2 {
    /** The empty byte string. */
    public static final z_2 e = new z_2(new byte[0]);

    private final byte[] bytes;

    public z_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}
