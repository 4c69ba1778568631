/*
 * Wraps one Snackbar and offers several factory names that all end in the two make overloads, one
 * for text and one for a string resource, so every alias builds the same bar. setAction and
 * addCallback return the helper, so calls can be chained before show(), or its alias mostrar(),
 * displays the bar.
 */
package snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Thin wrapper over Material's Snackbar, made from a text or a string resource and a duration
 * (Snackbar.LENGTH_*: -1 short, 0 long, -2 indefinite). The same factory and show calls go under
 * the several names that the screens use.
 */
public final class SnackbarHelper {
    public final Snackbar snackbar;

    private SnackbarHelper(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static SnackbarHelper make(View view, CharSequence text, int duration) {
        // Snackbar.make uses view to find a parent to attach to, and the duration is passed
        // through unchanged.
        return new SnackbarHelper(Snackbar.make(view, text, duration));
    }

    public static SnackbarHelper make(View view, int resId, int duration) {
        return new SnackbarHelper(Snackbar.make(view, resId, duration));
    }

    public static SnackbarHelper makeWithText(View view, CharSequence text, int duration) {
        return make(view, text, duration);
    }

    public static SnackbarHelper comTexto(View view, CharSequence text, int duration) {
        return make(view, text, duration);
    }

    public static SnackbarHelper comRecurso(View view, int resId, int duration) {
        return make(view, resId, duration);
    }

    public static SnackbarHelper criar(View view, int resId, int duration) {
        return make(view, resId, duration);
    }

    public static SnackbarHelper criar(View view, CharSequence text, int duration) {
        return make(view, text, duration);
    }

    public static SnackbarHelper criarSnackbar(View view, int resId, int duration) {
        return make(view, resId, duration);
    }

    public static SnackbarHelper criarSnackbar(View view, CharSequence text, int duration) {
        return make(view, text, duration);
    }

    /** Adds the "try again" action, which runs the listener. */
    public SnackbarHelper setAction(View.OnClickListener listener) {
        // The action label is always the fixed retry string, whatever the listener does.
        snackbar.setAction(R.string.tentar_novamente, listener);
        return this;
    }

    /** Tells the callback when the bar is shown and dismissed. */
    public SnackbarHelper addCallback(Snackbar.Callback callback) {
        // Callbacks accumulate: each call adds one more and does not replace the earlier ones.
        snackbar.addCallback(callback);
        return this;
    }

    /**
     * Nothing is shown until this runs; the factories only build the bar.
     */
    public void show() {
        snackbar.show();
    }

    public void mostrar() {
        show();
    }
}
