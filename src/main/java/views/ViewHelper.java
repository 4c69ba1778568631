/*
 * A static map whose keys are held weakly, so collected keys drop out.
 */
package views;

import java.util.WeakHashMap;

/**
 * Per-view state kept while a view is alive; entries go with their view.
 */
public final class ViewHelper {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewHelper() {
    }
}
