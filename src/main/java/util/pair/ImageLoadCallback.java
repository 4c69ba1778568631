/*
 * Image-load callback that hides its spinner once a load ends, on success or error, and does
 * nothing when no spinner was given. A static helper copies one non-empty string from one bundle
 * to another.
 */
package util.pair;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import imaging.ImageCallback;

/**
 * End of an image load on a parking screen, picked by kind. Kind 7: the image of a discount or
 * coupon; its progress spinner goes away once the load ends, either way.
 */
public final class ImageLoadCallback implements ImageCallback {
    public final ProgressBar progresso;
    public final Object tela;
    public final int kind;

    public ImageLoadCallback(ProgressBar progresso, Object tela, int kind) {
        this.progresso = progresso;
        this.tela = tela;
        this.kind = kind;
    }

    @Override
    public final void onSuccess() {
        // A null spinner is allowed, so screens without one can still use the callback.
        if (progresso != null) {
            progresso.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onError() {
        if (progresso != null) {
            progresso.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the text under fromKey in source to toKey in target; an absent or empty text copies
     * nothing.
     */
    public static void copyValue(String fromKey, String toKey, Bundle source, Bundle target) {
        String value = source.getString(fromKey);
        // TextUtils.isEmpty treats null and "" alike, so in both cases the target keeps whatever
        // it already had under toKey.
        if (!TextUtils.isEmpty(value)) {
            target.putString(toKey, value);
        }
    }
}
