/*
 * Pairs a view with a string key, holding the view only weakly; getView returns null once the view
 * has been garbage-collected.
 */
package ui.listener;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ViewMapKeyHolder {
    public final WeakReference viewRef;
    public final String viewMapKey;

    public ViewMapKeyHolder(View view, String viewMapKey) {
        this.viewRef = new WeakReference(view);
        this.viewMapKey = viewMapKey;
    }

    public final View getView() {
        Reference reference = this.viewRef;
        return reference == null ? null : (View) reference.get();
    }
}
