/*
 * Random-access list view over an ArrayEntrySet that turns each pair of table slots into an
 * immutable entry.
 */
package app.maps;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableMapEntryList extends ImmutableList {
    public final ArrayEntrySet map;

    public ImmutableMapEntryList(ArrayEntrySet entrySet) {
        this.map = entrySet;
    }

    @Override // java.util.List
    public final Object get(int i) {
        ArrayEntrySet entrySet = this.map;
        // The index is bounded by entryCount. For example, index 2 reads table[4] as the key and
        // table[5] as the value.
        Objects.checkIndex(i, entrySet.entryCount);
        // keys and values are stored alternately in the table
        int i2 = i + i;
        Object[] table = entrySet.table;
        Object obj = table[i2];
        Objects.requireNonNull(obj);
        Object obj2 = table[i2 + 1];
        Objects.requireNonNull(obj2);
        return new AbstractMap.SimpleImmutableEntry(obj, obj2);
    }

    @Override
    public final int size() {
        return this.map.entryCount;
    }
}
