package app.maps;

import app.currency.CurrencyFormatter;
import app.iterators.ReadOnlyListIterator;
import java.util.NoSuchElementException;

/**
 * A list iterator over the positions {@code [0, size]} that reads elements by index.
 */
public abstract class IndexedIterator extends ReadOnlyListIterator {
    public final int size;
    public int position;

    /**
     * Returns the element with the specified index.  This method is called by {@link
     * #next()} and {@link #previous()}.
     */
    public abstract Object elementAt(int index);

    /**
     * Constructs an iterator across a sequence of the given size whose initial position is at the
     * specified position.  A position is an index into a sequence; the range {@code [0, size]}
     * includes all possible element positions.
     *
     * @throws IndexOutOfBoundsException if {@code position} is negative or is greater than {@code
     *     size}
     */
    public IndexedIterator(int size, int position) {
        super(2);
        // position may equal size, which means past the last element.
        if (position < 0 || position > size) {
            throw new IndexOutOfBoundsException(CurrencyFormatter.indexMessage("index", position, size));
        }
        this.size = size;
        this.position = position;
    }

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Returns the element at the current position, then advances.
        return elementAt(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Steps back first, then returns the element at the new position.
        return elementAt(--position);
    }

    @Override
    public final int previousIndex() {
        // Returns -1 at the start, as ListIterator requires.
        return position - 1;
    }
}
