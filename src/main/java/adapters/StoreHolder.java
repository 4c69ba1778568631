/*
 * Keeps a store cell's ImageView, fixed when the holder is made.
 */
package adapters;

import android.widget.ImageView;

/**
 * Caches the image view of one store cell.
 */
public final class StoreHolder {
    public final ImageView image;

    public StoreHolder(ImageView image) {
        this.image = image;
    }
}
