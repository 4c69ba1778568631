/*
 * Keeps the array by reference, not as a copy, and bounds indexes by size rather than by the
 * array's length, so trailing slots stay hidden.
 */
package app.maps;

import java.util.Objects;

/**
 * An ImmutableList over the first size elements of an array.
 */
public final class ArrayImmutableList extends ImmutableList {
    public static final ArrayImmutableList EMPTY = new ArrayImmutableList(0, new Object[0]);

    public final transient int size;
    public final transient Object[] array;

    public ArrayImmutableList(int size, Object[] array) {
        this.size = size;
        this.array = array;
    }

    @Override
    public Object get(int index) {
        // With size 2 over a four-slot array, get(2) throws IndexOutOfBoundsException even though
        // array[2] exists.
        Objects.checkIndex(index, size);
        return array[index];
    }

    @Override
    public int size() {
        return size;
    }
}
