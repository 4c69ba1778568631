package compat;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

/**
 * Hands a fetched typeface to the font request callback (posted to the caller's handler).
 */
public final class SuccessRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final FontsContractCompat.FontRequestCallback callback;
    public final Object value;

    public SuccessRunnable(Object owner, FontsContractCompat.FontRequestCallback callback, Object value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        callback.onTypefaceRetrieved((Typeface) value);
    }
}
