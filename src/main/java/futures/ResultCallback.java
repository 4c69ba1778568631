/*
 * Two-outcome callback; CallbackListener calls exactly one method per future.
 */
package futures;

/**
 * Told how a future ended: onSuccess with its value, or onFailure with the cause.
 */
public interface ResultCallback {
    void onSuccess(Object value);

    void onFailure(Throwable cause);
}
