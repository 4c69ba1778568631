/*
 * Maps each index onto the parent by adding offset and checks it only against length, so the
 * parent is never copied.
 */
package app.maps;

import java.util.Objects;

/**
 * A view of length elements of an ImmutableList, from offset on.
 */
public final class ImmutableSubList extends ImmutableList {
    public final ImmutableList parent;
    public final transient int offset;
    public final transient int length;

    public ImmutableSubList(ImmutableList parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public Object get(int index) {
        Objects.checkIndex(index, length);
        // With offset 3 and length 2, get(1) reads parent.get(4), while get(2) throws before
        // reaching the parent.
        return parent.get(index + offset);
    }

    @Override
    public int size() {
        return length;
    }
}
