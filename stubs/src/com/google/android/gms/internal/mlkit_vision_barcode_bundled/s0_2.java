// Stand-in for ML Kit (not served here): repeated float field of the bundled lite protocol-buffer runtime.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface s0_2 extends v0_2<Float> {
}
