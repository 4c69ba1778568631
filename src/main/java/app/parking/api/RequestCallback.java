/*
 * Receives the finished task on success or on error.
 */
package app.parking.api;

public interface RequestCallback {
    void onError(ApiTask apiTask);

    void onSuccess(ApiTask apiTask);
}
