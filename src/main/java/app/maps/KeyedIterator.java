/*
 * One iterator type with three modes chosen by the constructor: values of a WrappedCollection, a
 * multimap's key-to-collection entries returned as list views, or keys. The current field holds
 * per-mode state. In mode 0 it is the delegate captured at construction, in mode 1 the last value
 * collection returned, and in mode 2 the last entry returned. In modes 1 and 2, remove drops the
 * backing entry, clears its collection and nulls current, so a second remove without a next call
 * throws IllegalStateException.
 */
package app.maps;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.RandomAccess;

public class KeyedIterator implements Iterator {
    // 0: values of a wrapped collection, 1: map entries, 2: keys
    public final int kind;
    public Object current;
    public final Object owner;
    public final Iterator iterator;


    public KeyedIterator(MultimapKeySet p, Iterator iterator) {
        this.kind = 2;
        this.owner = p;
        this.iterator = iterator;
    }

    public KeyedIterator(WrappedCollection link, ListIterator iterator) {
        this.kind = 0;
        this.owner = link;
        this.current = link.delegate;
        this.iterator = iterator;
    }

    public KeyedIterator(AsMap parent) {
        this.kind = 1;
        this.owner = parent;
        this.iterator = parent.backingMap.entrySet().iterator();
    }

    public KeyedIterator(WrappedCollection link) {
        this.kind = 0;
        this.owner = link;
        this.current = link.delegate;
        this.iterator = (link.delegate instanceof List) ? ((List) current).listIterator() : link.delegate.iterator();
    }

    /**
     * Refreshes the parent, then fails fast if the parent's delegate is no longer the same object
     * as the one captured at construction.
     */
    final void checkForComodification() {
        WrappedCollection parent = (WrappedCollection) owner;
        parent.refreshIfEmpty();
        if (parent.delegate != (Collection) this.current) {
            throw new ConcurrentModificationException();
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                // Mode 0 runs this identity check before every hasNext and every next call.
                checkForComodification();
                return this.iterator.hasNext();
            case 1:
                return this.iterator.hasNext();
            default:
                return this.iterator.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                checkForComodification();
                return this.iterator.next();
            case 1:
                Map.Entry entry = (Map.Entry) this.iterator.next();
                // The value collection is kept so that remove can clear it after the entry is
                // dropped.
                this.current = (Collection) entry.getValue();
                AsMap parent = (AsMap) this.owner;
                Object key = entry.getKey();
                BackingMultimap multimap = parent.multimap;
                Collection collection = (Collection) entry.getValue();
                Objects.requireNonNull(multimap);
                List list = (List) collection;
                // Every value must be a List, or the cast above fails. Random-access lists are
                // wrapped in RandomAccessList so that the RandomAccess marker is kept; any other
                // list gets a plain WrappedListView.
                Map.Entry cancelClickListener = new AbstractMap.SimpleImmutableEntry(key, list instanceof RandomAccess ? new RandomAccessList(multimap, key, list, null) : new WrappedListView(multimap, key, list, null));
                return cancelClickListener;
            default:
                Map.Entry entry2 = (Map.Entry) this.iterator.next();
                this.current = entry2;
                return entry2.getKey();
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                Iterator iterator = this.iterator;
                iterator.remove();
                WrappedCollection parent = (WrappedCollection) this.owner;
                Objects.requireNonNull(parent.multimap);
                parent.removeIfEmpty();
                break;
            case 1:
                // current is non-null only between a next call and the following remove, which
                // allows just one remove per next.
                boolean z = this.current != null;
                Iterator iterator2 = this.iterator;
                if (!z) {
                    throw new IllegalStateException("no calls to next() since the last call to remove()");
                }
                iterator2.remove();
                AsMap parent2 = (AsMap) this.owner;
                Objects.requireNonNull(parent2.multimap);
                ((Collection) this.current).size();
                ((Collection) this.current).clear();
                this.current = null;
                break;
            default:
                if (!(this.current != null)) {
                    throw new IllegalStateException("no calls to next() since the last call to remove()");
                }
                Collection collection = (Collection) ((Map.Entry) this.current).getValue();
                this.iterator.remove();
                Objects.requireNonNull(((MultimapKeySet) this.owner).multimap);
                collection.size();
                collection.clear();
                this.current = null;
                break;
        }
    }
}
