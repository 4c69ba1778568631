/*
 * Closes a screen when a Snackbar is dismissed. The kind code chosen at construction decides how
 * the target is cast and which activity finishes. The dismissal event is passed along but never
 * read.
 */
package br.com.ralratro.mobitsplaza;

import com.google.android.material.snackbar.Snackbar;

public final class ActivityFinishListener extends Snackbar.Callback {

    public final Object target;
    public final int kind;

    public ActivityFinishListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismissed(final Snackbar snackbar, final int event) {
        finishTarget(event);
    }

    public final void finishTarget(final int event) {
        // Kinds 0, 1 and 2 finish the target activity itself. Any other kind treats the target as
        // a fragment and finishes its host activity. A target of the wrong type throws
        // ClassCastException.
        switch (kind) {
            case 2: {
                ((PromocaoActivity) target).finish();
                break;
            }
            case 1: {
                ((LojaActivity) target).finish();
                break;
            }
            case 0: {
                ((EventoActivity) target).finish();
                break;
            }
            default: {
                ((VerCupomFragment) target).requireActivity().finish();
                break;
            }
        }
    }

}
