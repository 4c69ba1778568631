/*
 * Base class that keeps the Context it is given and has no other state.
 */
package images;

import android.content.Context;

/**
 * Adapter of an image list; its context resolves colors for the cells.
 */
public class ImageAdapter {
    public final Context context;

    public ImageAdapter(Context context) {
        this.context = context;
    }
}
