/*
 * Folds SearchView's two callbacks into one: each text change reaches onSearchQueryChanged and is
 * reported as handled with true, while submit returns false so the SearchView takes its default
 * action.
 */
package androidx.appcompat.widget;

/**
 * A search box listener that only wants the text as it changes: every change is handed to
 * onSearchQueryChanged; submitting is left to the SearchView.
 */
public interface SearchQueryListener extends SearchView.OnQueryTextListener {

    void onSearchQueryChanged(String query);

    @Override
    default boolean onQueryTextChange(String newText) {
        onSearchQueryChanged(newText);
        return true;
    }

    @Override
    default boolean onQueryTextSubmit(String query) {
        return false;
    }
}
