/*
 * Gives immutable collections a default bulk copy that walks the iterator: with offset 2 and three
 * elements it fills dst[2] to dst[4] and returns 5.
 */
package app.maps;

import java.util.AbstractCollection;

/**
 * A collection that cannot be changed and can copy its elements into an array.
 */
public abstract class BaseImmutableCollection extends AbstractCollection {

    /** Copies the elements into dst from offset on; returns the offset after the last one. */
    public int copyInto(int offset, Object[] dst) {
        for (Object element : this) {
            dst[offset++] = element;
        }
        return offset;
    }
}
