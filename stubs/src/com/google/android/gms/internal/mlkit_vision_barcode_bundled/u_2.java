// Stand-in for ML Kit (not served here): list of the bundled lite protocol-buffer runtime that may be frozen.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.AbstractList;

public abstract class u_2<E> extends AbstractList<E> {
    /** False once the list is frozen; a frozen list refuses changes. */
    public boolean d;

    public u_2(boolean mutable) {
        this.d = mutable;
    }

    protected final void ensureMutable() {
        if (!this.d) {
            throw new UnsupportedOperationException();
        }
    }
}
