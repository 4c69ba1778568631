/*
 * Carries a font request's failure status to its callback so that the report can be posted to
 * another thread's handler.
 */
package dispatch;

import androidx.core.provider.FontsContractCompat;

/**
 * Tells the font request callback that the fetch failed with the given status (posted to the
 * caller's handler).
 */
public final class FailureRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final FontsContractCompat.FontRequestCallback callback;
    public final int status;

    public FailureRunnable(Object owner, FontsContractCompat.FontRequestCallback callback, int status, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        // status reaches onTypefaceRequestFailed unchanged.
        callback.onTypefaceRequestFailed(status);
    }
}
