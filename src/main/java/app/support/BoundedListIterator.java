/*
 * A read-only list iterator whose cursor, position, runs from 0 to size inclusive; subclasses
 * supply only elementAt, and next and previous move the cursor and fetch the element it crosses.
 */
package app.support;

import java.util.NoSuchElementException;

import app.iterators.ReadOnlyListIterator;
import app.currency.CurrencyFormatter;

/**
 * List iterator over the positions 0 to size, whose elements are supplied by {@link #elementAt(int)}.
 */
public abstract class BoundedListIterator extends ReadOnlyListIterator {
    public final int size;
    public int position;

    public BoundedListIterator(int bound, int from) {
        super(3);
        // from may equal bound, which starts the cursor past the last element so only previous
        // yields anything; any value outside 0 to bound throws.
        if (from < 0 || from > bound) {
            throw new IndexOutOfBoundsException(CurrencyFormatter.indexMessage("index",
                    from,
                    bound));
        }
        this.size = bound;
        this.position = from;
    }

    public abstract Object elementAt(int position);

    @Override
    public final boolean hasNext() {
        return position < size;
    }


    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext())
            throw new NoSuchElementException();
        // Reads then advances, while previous steps back then reads, so next followed by previous
        // returns the same element.
        return elementAt(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious())
            throw new NoSuchElementException();
        return elementAt(--position);
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }
}
