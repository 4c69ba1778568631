/*
 * Key view that reads the multimap's backing map each time it is used: iteration walks the map's
 * current entry set and size is its entry count, so later puts and removals show through at once.
 */
package app.maps;

import java.util.Iterator;

/**
 * The key set view of a BackingMultimap.
 */
public final class MultimapKeySet extends ImprovedAbstractSet {
    public final BackingMultimap multimap;

    public MultimapKeySet(BackingMultimap multimap) {
        this.multimap = multimap;
    }

    @Override
    public Iterator iterator() {
        return new KeyedIterator(this, multimap.map.entrySet().iterator());
    }

    @Override
    public int size() {
        return multimap.map.size();
    }
}
