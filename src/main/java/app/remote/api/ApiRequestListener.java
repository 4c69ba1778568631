/*
 * Callbacks an ApiRequestTask invokes once its request succeeds or fails.
 */
package app.remote.api;

public interface ApiRequestListener {

    void onSuccess(ApiRequestTask requestTask);

    void onError(ApiRequestTask requestTask);
}
