// Stand-in for ML Kit (not served here): repeated message field of the bundled lite protocol-buffer runtime.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.ArrayList;

/**
 * Backs a repeated field with an ArrayList; e copies it into a new mutable list, and add throws
 * once the list is frozen.
 */
public final class x1_2<E> extends u_2<E> implements v0_2<E> {
    /** The frozen empty list. */
    public static final x1_2 g = new x1_2(new ArrayList(0), false);

    private final ArrayList<E> elements;

    public x1_2(ArrayList<E> elements, boolean mutable) {
        super(mutable);
        this.elements = elements;
    }

    @Override
    public x1_2<E> e(int capacity) {
        if (capacity < this.elements.size()) {
            throw new IllegalArgumentException();
        }
        ArrayList<E> copy = new ArrayList<>(capacity);
        copy.addAll(this.elements);
        return new x1_2<>(copy, true);
    }

    @Override
    public void add(int index, E element) {
        ensureMutable();
        this.elements.add(index, element);
        this.modCount++;
    }

    @Override
    public E get(int index) {
        return this.elements.get(index);
    }

    @Override
    public int size() {
        return this.elements.size();
    }
}
