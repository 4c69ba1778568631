/*
 * One implementation serves both the Picasso callback and ImageCallback: the single onSuccess
 * default satisfies both interfaces, and both onError forms lead to setBackgroundImage.
 */
package imageloading;

import com.squareup.picasso.Callback;

import imaging.ImageCallback;

/**
 * Told how an image load ended: clearBackground when the image is in place, setBackgroundImage
 * when it failed (a background stands in for it). Serves as the image loader's callback.
 */
public interface Listener extends Callback, ImageCallback {

    void clearBackground();

    void setBackgroundImage();

    @Override
    default void onSuccess() {
        clearBackground();
    }

    @Override
    default void onError(Exception e) {
        setBackgroundImage();
    }

    @Override
    default void onError() {
        setBackgroundImage();
    }
}
