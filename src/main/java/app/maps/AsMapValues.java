/*
 * Each iteration wraps a fresh iterator over the map's entry set and hands out only the values.
 * remove is passed to that entry iterator, and size is the map's own size.
 */
package app.maps;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

/**
 * The values view of an AsMap: the value collection of each key.
 */
public final class AsMapValues extends AbstractCollection {
    public final AsMap map;

    public AsMapValues(AsMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        Iterator entries = map.entrySet().iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Object next() {
                return ((Map.Entry) entries.next()).getValue();
            }

            @Override
            public void remove() {
                entries.remove();
            }
        };
    }

    @Override
    public int size() {
        return map.size();
    }
}
