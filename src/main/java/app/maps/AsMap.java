/*
 * Presents a multimap as a Map from each key to its stored value collection, reading through to
 * backingMap while taking keys and full clears from the multimap. Lookups return the stored list
 * wrapped with the multimap and key. Removals copy the values out and then empty the stored
 * collection. The entry-set and values views are built once, cached in the transient fields, and
 * route their operations back through this object.
 */
package app.maps;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

public final class AsMap extends AbstractMap {
    public final BackingMultimap multimap;
    /**
     * Holds each key's value collection; get casts values to List, so a non-List value makes get
     * throw ClassCastException.
     */
    public final transient Map backingMap;

    public transient AsMapEntrySet entrySetCache;
    public transient AsMapValues valuesCache;

    public AsMap(BackingMultimap multimap, Map underlying) {
        this.multimap = multimap;
        this.backingMap = underlying;
    }

    public final Set keySet() {
        return this.multimap.keySet();
    }

    public final Set entrySet() {
        return createEntrySet();
    }

    public final Set createEntrySet() {
        return (Set) (this.entrySetCache != null ? this.entrySetCache : (this.entrySetCache = new AsMapEntrySet(this)));
    }

    public final boolean containsKey(Object key) {
        boolean found = false;
        try {
            // A key whose type or null the backing map rejects makes it throw; that is reported as
            // false instead of propagating.
            found = this.backingMap.containsKey(key);
        } catch (ClassCastException | NullPointerException e) {
            // an incompatible key is treated as absent
        }
        return found;
    }

    public final Object get(Object key) {
        Object value = null;
        try {
            value = this.backingMap.get(key);
        } catch (ClassCastException | NullPointerException e) {
            // an incompatible key is treated as absent
        }
        Collection collection = (Collection) value;
        if (collection == null) {
            return null;
        } else {
            List list = (List) collection;
            // A stored list marked RandomAccess gets the RandomAccessList wrapper and any other
            // list gets WrappedListView, both built from the same arguments.
            return list instanceof RandomAccess
                    ? new RandomAccessList(this.multimap, key, list, null)
                    : new WrappedListView(this.multimap, key, list, null);
        }
    }

    public final Object remove(Object key) {
        Collection collection = (Collection) this.backingMap.remove(key);
        if (collection == null) {
            return null;
        } else {
            // The values are copied out before the clear, so the caller keeps them while the
            // stored collection, which earlier views may share, ends up empty.
            List output = new ArrayList<>(3);
            output.addAll(collection);
            collection.size();
            collection.clear();
            return output;
        }
    }

    public final boolean equals(Object object) {
        // Equality and hash follow backingMap, so this equals any Map holding the same
        // key-to-collection entries.
        return this == object || this.backingMap.equals(object);
    }

    public final int hashCode() {
        return this.backingMap.hashCode();
    }

    public final String toString() {
        return this.backingMap.toString();
    }

    public final void clear() {
        // When this view spans the multimap's whole map, one multimap.clear() suffices; otherwise
        // every key is removed one at a time through KeyedIterator's remove.
        if (this.backingMap == this.multimap.map) {
            this.multimap.clear();
        } else {
            KeyedIterator iterator = new KeyedIterator(this);

            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    public final int size() {
        return this.backingMap.size();
    }

    public final Collection createValues() {
        return (Collection) (this.valuesCache != null ? this.valuesCache : (this.valuesCache = new AsMapValues(this)));
    }

    public final Collection values() {
        return createValues();
    }

}
