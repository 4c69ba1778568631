/*
 * Mutable holder: title is set after construction, and items starts empty and is filled in place.
 */
package app.data;

import java.util.ArrayList;

/**
 * One section of the smart-search results: its title and the records found in it.
 */
public final class SearchGroup {

    public String title;
    public final ArrayList<StoreRecord> items = new ArrayList<StoreRecord>();
}
