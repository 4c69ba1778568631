package listeners;

import com.squareup.picasso.Callback;

import imaging.ImageCallback;

/**
 * Told how an image load ended: clearBackground when the image is in place (the placeholder
 * background goes), applyBackground when it failed (a background color stands in for it). Serves
 * as the image loader's callback.
 */
public interface Listener extends Callback, ImageCallback {

    void clearBackground();

    void applyBackground();

    @Override
    default void onSuccess() {
        clearBackground();
    }

    @Override
    default void onError(Exception e) {
        applyBackground();
    }

    @Override
    default void onError() {
        applyBackground();
    }
}
