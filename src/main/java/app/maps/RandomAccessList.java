/*
 * A WrappedListView that also carries the RandomAccess marker and adds no other behaviour.
 */
package app.maps;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessList extends WrappedListView implements RandomAccess {
    protected RandomAccessList(BackingMultimap ancestorMultimap, Object key, List delegate, WrappedListView ancestor) {
        super(ancestorMultimap, key, delegate, ancestor);
    }
}
