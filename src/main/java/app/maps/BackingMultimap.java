/*
 * Holds the key-to-values map; keySet gives a fresh MultimapKeySet over this object on every call.
 */
package app.maps;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A multimap kept as a map from each key to the collection of its values.
 */
public class BackingMultimap {
    public final transient Map map;

    public BackingMultimap(Map map) {
        this.map = map;
    }

    /** Live view of the keys; removing a key drops all its values. */
    public Set keySet() {
        return new MultimapKeySet(this);
    }

    /**
     * Each value collection is emptied first, so a reference to one taken earlier sees it empty
     * afterwards.
     */
    public void clear() {
        for (Object values : map.values()) {
            ((Collection) values).clear();
        }
        map.clear();
    }
}
