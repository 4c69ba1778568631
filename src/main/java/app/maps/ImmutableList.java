/*
 * Read-only random-access List base built entirely on size() and get(i). Search, equality,
 * hashing, copying and iteration all read elements by index, and the mutators declared here throw.
 * Iteration uses ImmutableListIterator, and every empty list shares EMPTY_ITERATOR. Sub-ranges
 * either reuse this list or ArrayImmutableList.EMPTY, or become an ImmutableSubList view.
 */
package app.maps;

import app.currency.CurrencyFormatter;
import app.zenvanex.api.JsonHelper;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * A list whose contents cannot be changed; every mutating method throws
 * {@link UnsupportedOperationException}.
 */
public abstract class ImmutableList extends BaseImmutableCollection implements List, RandomAccess {
    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    /**
     * @throws UnsupportedOperationException always
     */
    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException always
     */
    @Override
    public final boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(Object target) {
        // Because indexOf returns -1 for null, contains(null) is always false.
        return indexOf(target) >= 0;
    }

    @Override
    public int copyInto(int offset, Object[] dst) {
        // Writes the elements to dst[offset] through dst[offset + size - 1] and returns the next
        // free slot. For example, offset 3 with size 2 fills slots 3 and 4 and returns 5.
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = get(i);
        }
        return offset + size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List that = (List) obj;
        int size = size();
        // Checking sizes first lets lists of different lengths fail without comparing any
        // elements.
        if (size != that.size()) {
            return false;
        }
        // For random-access lists, comparing by index avoids creating iterators. Other lists are
        // walked in step, and both iterators must run out together.
        if (that instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                if (!Objects.equals(get(i), that.get(i))) {
                    return false;
                }
            }
            return true;
        } else {
            IndexedIterator thisIterator = listIterator(0);
            Iterator thatIterator = that.iterator();
            while (thisIterator.hasNext()) {
                if (!thatIterator.hasNext() || !Objects.equals(thisIterator.next(), thatIterator.next())) {
                    return false;
                }
            }
            return !thatIterator.hasNext();
        }
    }

    @Override
    public final int hashCode() {
        // Follows the List.hashCode formula. For example, [a, b] gives 31 * (31 + a.hashCode()) +
        // b.hashCode(). A null element would throw here.
        int hashCode = 1;
        int n = size();
        for (int i = 0; i < n; i++) {
            hashCode = 31 * hashCode + get(i).hashCode();
        }
        return hashCode;
    }

    @Override
    public final int indexOf(Object target) {
        // A null target is never found, which matches of() rejecting null elements.
        if (target == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (target.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object target) {
        if (target == null) {
            return -1;
        }
        for (int i = size() - 1; i >= 0; i--) {
            if (target.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @throws UnsupportedOperationException always
     */
    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException always
     */
    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        Objects.checkFromToIndex(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // Worked example for size 5: subList(0, 5) returns this list, subList(2, 2) returns EMPTY,
        // and subList(1, 3) returns a view of length 2 starting at 1.
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return ArrayImmutableList.EMPTY;
        }
        return new ImmutableSubList(this, fromIndex, length);
    }

    @Override
    public final ImmutableListIterator listIterator(int index) {
        int size = size();
        // Valid positions run from 0 to size inclusive. An empty list therefore accepts only 0,
        // and it gets the shared EMPTY_ITERATOR.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(CurrencyFormatter.indexMessage("index", index, size));
        }
        return isEmpty() ? EMPTY_ITERATOR : new ImmutableListIterator(this, index);
    }

    /**
     * Returns an immutable list containing the two given elements, in order.
     *
     * @throws NullPointerException if either element is null
     */
    public static ArrayImmutableList of(Object e1, Object e2) {
        Object[] elements = {e1, e2};
        for (int i = 0; i < 2; i++) {
            // Every element is checked before the list is built. For example, of(x, null) throws
            // with a message naming index 1.
            if (elements[i] == null) {
                throw new NullPointerException(JsonHelper.concat("at index ", i));
            }
        }
        return new ArrayImmutableList(2, elements);
    }

    /**
     * A single iterator over ArrayImmutableList.EMPTY at position 0, shared by every empty list.
     */
    public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(ArrayImmutableList.EMPTY, 0);
}
