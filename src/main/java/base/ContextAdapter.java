/*
 * Base for list adapters that keep the Context they were built with and show selection by toggling
 * a row's activated flag.
 */
package base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * List adapter that keeps the Context it was built with, for inflating rows and reading
 * resources.
 */
public abstract class ContextAdapter extends BaseAdapter {

    public final Context context;

    public ContextAdapter(Context context) {
        this.context = context;
    }

    /** Draws a row as the selected one (the list's selector shows it as activated). */
    public void markSelected(View view) {
        // Only the activated flag changes; what that looks like depends on the row's background
        // drawable.
        view.setActivated(true);
    }

    /** Draws a row as not selected. */
    public void markUnselected(View view) {
        view.setActivated(false);
    }
}
