// Stand-in for ML Kit (not served here): map field of the bundled lite protocol-buffer runtime.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.LinkedHashMap;

public final class u2_2<K, V> extends LinkedHashMap<K, V> {
}
