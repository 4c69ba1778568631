/*
 * Immutable holder of one cell's ImageView.
 */
package images;

import android.widget.ImageView;

/**
 * Caches the image view of one list cell.
 */
public final class ImageHolder {
    public final ImageView image;

    public ImageHolder(ImageView image) {
        this.image = image;
    }
}
