/*
 * Two-outcome image callback; ImageRequest calls one of the two methods per delivery.
 */
package imaging;

/**
 * Told, on the main thread, whether an image request filled its view.
 */
public interface ImageCallback {
    void onSuccess();

    void onError();
}
