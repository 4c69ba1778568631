/*
 * Subclasses supply only the reading half of ListIterator (hasNext, next, hasPrevious, previous
 * and the index methods); the three writing methods are final here, so no subclass can make an
 * iterator writable.
 */
package app.iterators;

import java.util.ListIterator;

/**
 * A list iterator that only reads: add, set and remove throw UnsupportedOperationException.
 */
public abstract class ReadOnlyListIterator implements ListIterator {
    public final int kind;

    public ReadOnlyListIterator(int kind) {
        this.kind = kind;
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
