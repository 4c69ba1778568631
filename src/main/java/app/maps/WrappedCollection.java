/*
 * Collection view of one key's values in BackingMultimap.map. size and iterator call
 * refreshIfEmpty first, so they work on whatever collection the map now holds for the key, and
 * removeIfEmpty drops the key once its values run out.
 */
package app.maps;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * Live view of the values of one key of a BackingMultimap. While empty it picks up a collection
 * put for the key later, and an emptied collection leaves the map. A view made from another view
 * (ancestor) leaves that bookkeeping to the ancestor.
 */
public class WrappedCollection extends AbstractCollection {
    public final BackingMultimap multimap;
    public final Object key;
    public Collection delegate;
    public final WrappedCollection ancestor;

    public WrappedCollection(BackingMultimap multimap, Object key, Collection delegate, WrappedCollection ancestor) {
        this.multimap = multimap;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
    }

    /**
     * A view with an ancestor defers to it, because the root view's delegate is the one looked up
     * in the map. A non-empty delegate is kept even if the map now holds a different collection.
     */
    public void refreshIfEmpty() {
        if (ancestor != null) {
            ancestor.refreshIfEmpty();
        } else if (delegate.isEmpty()) {
            Collection current = (Collection) multimap.map.get(key);
            if (current != null) {
                delegate = current;
            }
        }
    }

    /**
     * Meant to follow a removal: once the last value is gone the key leaves the map, so the
     * multimap no longer lists it.
     */
    public void removeIfEmpty() {
        if (ancestor != null) {
            ancestor.removeIfEmpty();
        } else if (delegate.isEmpty()) {
            multimap.map.remove(key);
        }
    }

    @Override
    public Iterator iterator() {
        refreshIfEmpty();
        return new KeyedIterator(this);
    }

    @Override
    public int size() {
        refreshIfEmpty();
        return delegate.size();
    }
}
