/*
 * Adds List access to WrappedCollection by passing each call to the delegate cast to List. list()
 * runs refreshIfEmpty first, so every call sees the collection the map currently holds for the
 * key.
 */
package app.maps;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * Live list view of the values of one key of a BackingMultimap (see WrappedCollection).
 */
public class WrappedListView extends WrappedCollection implements List {

    public WrappedListView(BackingMultimap multimap, Object key, List delegate, WrappedListView ancestor) {
        super(multimap, key, delegate, ancestor);
    }

    private List list() {
        refreshIfEmpty();
        return (List) delegate;
    }

    @Override
    public Object get(int index) {
        return list().get(index);
    }

    @Override
    public Object set(int index, Object element) {
        return list().set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        list().add(index, element);
    }

    @Override
    public boolean addAll(int index, Collection elements) {
        return list().addAll(index, elements);
    }

    @Override
    public Object remove(int index) {
        // Only this removal calls removeIfEmpty, so removing index 0 of a one-element list also
        // takes the key out of the map.
        Object removed = list().remove(index);
        removeIfEmpty();
        return removed;
    }

    @Override
    public int indexOf(Object element) {
        return list().indexOf(element);
    }

    @Override
    public int lastIndexOf(Object element) {
        return list().lastIndexOf(element);
    }

    @Override
    public ListIterator listIterator() {
        // The iterators and the subList returned here are the delegate's own, so removals made
        // through them skip removeIfEmpty.
        return list().listIterator();
    }

    @Override
    public ListIterator listIterator(int index) {
        return list().listIterator(index);
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        return list().subList(fromIndex, toIndex);
    }
}
