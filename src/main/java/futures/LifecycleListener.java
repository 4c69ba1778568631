/*
 * Adapter that forwards each ResultCallback call to the matching scope method: set for a value,
 * setException for a cause.
 */
package futures;

import scope.LifecycleScope;

/**
 * Hands a future's outcome on to a LifecycleScope: its value, or its failure.
 */
public final class LifecycleListener implements ResultCallback {
    public final LifecycleScope scope;

    public LifecycleListener(LifecycleScope scope) {
        this.scope = scope;
    }

    @Override
    public void onSuccess(Object value) {
        scope.set(value);
    }

    @Override
    public void onFailure(Throwable cause) {
        scope.setException(cause);
    }
}
