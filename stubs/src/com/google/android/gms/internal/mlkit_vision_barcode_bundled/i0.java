// Stand-in for ML Kit (not served here): repeated float field of the bundled lite protocol-buffer runtime, kept in a float array.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.Arrays;

public final class i0 extends u_2<Float> implements s0_2 {
    /** The frozen empty list. */
    public static final i0 g = new i0(new float[0], 0, false);

    /** Backing array; only the first f entries are in use. */
    public float[] e;
    /** Number of entries. */
    public int f;

    public i0(float[] values, int size, boolean mutable) {
        super(mutable);
        this.e = values;
        this.f = size;
    }

    /**
     * Appends a float, growing the array when full.
     */
    public void h(float value) {
        ensureMutable();
        if (this.f == this.e.length) {
            this.e = Arrays.copyOf(this.e, Math.max(10, this.f * 3 / 2 + 1));
        }
        this.e[this.f++] = value;
        this.modCount++;
    }

    @Override
    public i0 e(int capacity) {
        if (capacity < this.f) {
            throw new IllegalArgumentException();
        }
        return new i0(Arrays.copyOf(this.e, capacity), this.f, true);
    }

    @Override
    public Float get(int index) {
        if (index < 0 || index >= this.f) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + this.f);
        }
        return this.e[index];
    }

    @Override
    public int size() {
        return this.f;
    }
}
