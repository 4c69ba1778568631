// Stand-in for ML Kit (not served here): marks a message of the lite protocol-buffer runtime bundled with barcode scanning.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface p1_2 {
}
