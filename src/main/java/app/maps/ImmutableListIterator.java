/*
 * Sends the list's size and start index to IndexedIterator and answers elementAt by reading
 * list.get at that index.
 */
package app.maps;

/**
 * Iterator over an ImmutableList, starting at a given index.
 */
public final class ImmutableListIterator extends IndexedIterator {
    public final ImmutableList list;

    public ImmutableListIterator(ImmutableList list, int index) {
        super(list.size(), index);
        this.list = list;
    }

    @Override
    public Object elementAt(int index) {
        return list.get(index);
    }
}
