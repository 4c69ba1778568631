// Stand-in for ML Kit (not served here): repeated field of the bundled lite protocol-buffer runtime.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.List;

public interface v0_2<E> extends List<E> {
    /**
     * A mutable copy of this list with room for capacity elements.
     */
    v0_2<E> e(int capacity);
}
