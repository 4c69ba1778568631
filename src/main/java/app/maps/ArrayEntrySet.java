/*
 * Presents a map's entries as an immutable set whose size is entryCount, over a table that holds
 * keys and values alternately. Membership goes through the map's get. Iteration and bulk copy go
 * through an ImmutableMapEntryList that is created on first use and cached in asList.
 */
package app.maps;

import java.util.Iterator;
import java.util.Map;

public final class ArrayEntrySet extends CachingImmutableSet {
    public final transient Map map;
    public final transient Object[] table;
    public final transient int entryCount;

    public ArrayEntrySet(Map lookup, Object[] objArr, int i) {
        this.map = lookup;
        this.table = objArr;
        this.entryCount = i;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry counts as present only when its value is non-null and equals the map's
            // value for its key. A null value or an argument that is not an entry gives false; for
            // example, entry (k, v) matches when map.get(k) returns v.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int copyInto(int i, Object[] objArr) {
        // The entry list is built once and kept in asList, so copyInto and iterator then share the
        // same view.
        ImmutableList immutableList = this.asList;
        if (immutableList == null) {
            immutableList = new ImmutableMapEntryList(this);
            this.asList = immutableList;
        }
        return immutableList.copyInto(i, objArr);
    }

    @Override
    public final Iterator iterator() {
        ImmutableList immutableList = this.asList;
        if (immutableList == null) {
            immutableList = new ImmutableMapEntryList(this);
            this.asList = immutableList;
        }
        return immutableList.listIterator(0);
    }

    @Override
    public final int size() {
        return this.entryCount;
    }
}
