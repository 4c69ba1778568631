/*
 * arrayListOf copies the array into a separate ArrayList, so later changes to one do not reach the
 * other; lastIndex of a three-element list is 2.
 */
package app.maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small list helpers.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** A new, changeable list holding the elements in order. */
    public static ArrayList arrayListOf(Object[] elements) {
        return new ArrayList(Arrays.asList(elements));
    }

    /** Index of the last element; -1 for an empty list. */
    public static int lastIndex(List list) {
        return list.size() - 1;
    }
}
