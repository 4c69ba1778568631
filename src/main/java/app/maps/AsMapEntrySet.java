/*
 * Exposes an AsMap's key-to-collection entries as a Set. Iteration goes through KeyedIterator,
 * membership is checked against the backing map's entry set, and removing an entry drops its key
 * from the multimap's map and empties the removed collection. Bulk removal and retention try the
 * superclass first and fall back to per-element work when it throws UnsupportedOperationException.
 * Size, emptiness and clear all delegate to the AsMap.
 */
package app.maps;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class AsMapEntrySet extends ImprovedAbstractSet {
    public final AsMap asMap;

    public AsMapEntrySet(AsMap map) {
        asMap = map;
    }

    public final Iterator iterator() {
        return new KeyedIterator(asMap);
    }

    public final int sizeMap() {
        return asMap.size();
    }

    public final boolean contains(Object o) {
        Collection entries = asMap.backingMap.entrySet();
        boolean found = false;
        try {
            // An element the backing entry set cannot compare makes it throw; that counts as not
            // contained.
            found = entries.contains(o);
        } catch (ClassCastException | NullPointerException ex) {
            // an incompatible entry is treated as absent
        }
        return found;
    }

    public final boolean remove(Object o) {
        // An element not present returns false and leaves the map untouched.
        if (!contains(o)) {
            return false;
        }
        Map.Entry e = (Map.Entry) o;
        Map map = asMap.multimap.map;
        Object removed = null;
        try {
            removed = map.remove(e.getKey());
        } catch (ClassCastException | NullPointerException ex) {
            // an incompatible key is treated as absent
        }
        Collection collection = (Collection) removed;
        if (collection != null) {
            collection.size();
            // The removed collection is emptied so views still holding it see no values.
            collection.clear();
        }
        return true;
    }

    public final boolean removeAllMap(Collection containerTarget) {
        Objects.requireNonNull(containerTarget);
        try {
            return super.removeAll(containerTarget);
        } catch (UnsupportedOperationException e) {
            // fall back to removing the elements one by one
        }
        boolean changed = false;
        Iterator iterator = containerTarget.iterator();

        while (iterator.hasNext()) {
            Object o = iterator.next();
            // OR-ing keeps changed true once any single removal succeeded.
            changed |= remove(o);
        }

        return changed;
    }

    public final boolean retainAllMap(Collection c) {
        Objects.requireNonNull(c);

        try {
            return super.retainAll(c);
        } catch (UnsupportedOperationException e) {
            // capacity of a hash set that holds c.size() keys without rehashing
            int expectedSize = c.size();
            if (expectedSize < 3) {
                CollectPreconditions.checkNonnegative(expectedSize, "expectedSize");
                expectedSize++;
            } else if (expectedSize < 1073741824) {
                expectedSize = (int) Math.ceil(expectedSize / 0.75);
            } else {
                expectedSize = Integer.MAX_VALUE;
            }
            HashSet keys = new HashSet(expectedSize);
            Iterator iterator = c.iterator();

            while (iterator.hasNext()) {
                Object o = iterator.next();
                // Only elements that are entries of this set contribute their keys, so retention
                // is done on the multimap's key set.
                if (contains(o) && o instanceof Map.Entry) {
                    keys.add(((Map.Entry) o).getKey());
                }
            }
            return ((ImprovedAbstractSet) asMap.multimap.keySet()).retainAll(keys);
        }

    }

    public final void clearMap() {
        asMap.clear();
    }

    public final boolean isEmptyMap() {
        return asMap.isEmpty();
    }

    /**
     * Each public operation routes through its Map-suffixed method, so clearing this set clears
     * the whole AsMap.
     */
    public final void clear() {
        this.clearMap();
    }

    public final boolean removeAll(Collection collection) {
        return this.removeAllMap(collection);
    }

    public final boolean retainAll(Collection collection) {
        return this.retainAllMap(collection);
    }

    public final int size() {
        return this.sizeMap();
    }

    public final boolean isEmpty() {
        return this.isEmptyMap();
    }
}
