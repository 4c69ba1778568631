/*
 * Closes the coupon screen when a snackbar is dismissed if finishOnResult is set; the constructor
 * shown sets it to false.
 */
package br.com.ralratro.mobitsplaza;

import com.google.android.material.snackbar.Snackbar;

public final class VerCupomTaskCallback extends Snackbar.Callback {
    public final boolean finishOnResult;
    public final VerCupomActivity activity;

    public VerCupomTaskCallback(VerCupomActivity verCupomActivity) {
        super();
        this.activity = verCupomActivity;
        this.finishOnResult = false;
    }

    @Override
    public final void onDismissed(Snackbar origem, int evento) {
        if (this.finishOnResult) {
            this.activity.finish();
        }
    }
}
