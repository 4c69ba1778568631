/*
 * Maps the ImageCallback success and error calls onto onImageLoaded and onImageLoadFailed through
 * default methods, so an implementer writes only those two.
 */
package callback;

import imaging.ImageCallback;

/**
 * Told how an image load ended (onImageLoaded / onImageLoadFailed); the image loader's success and
 * error reach these.
 */
public interface Listener extends ImageCallback {

    void onImageLoaded();

    void onImageLoadFailed();

    @Override
    default void onSuccess() {
        onImageLoaded();
    }

    @Override
    default void onError() {
        onImageLoadFailed();
    }
}
