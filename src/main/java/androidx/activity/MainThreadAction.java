/*
 * Runs work queued for the main thread, with kind choosing what to do with target. The three
 * payment kinds share semListener and differ only in which activity's progress dialog they close
 * and which listener the OK button gets. Kind 7 treats target as a Future and cancels it, allowing
 * the thread to be interrupted. Any other kind does nothing.
 */
package androidx.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogClickListener2;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketLinkcActivity;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import listener.ActivityClickListener;

/**
 * Action posted to the main thread, picked by kind. Kinds 20 (Linkc), 23 (PagPark) and 24 (WPS):
 * a parking payment screen was asked to check with the calling app, but the app set no listener
 * for that provider; the progress is closed and an error is shown whose OK closes the screen
 * (for WPS with result 1, through DialogClickListener2 kind 9). Kind 7: cancels the future target.
 */
public final class MainThreadAction implements Runnable {
    public final int kind;
    /** The screen the action works on. */
    public final Object target;

    /**
     * Target must have the type its kind casts to in run, or run throws ClassCastException.
     */
    public MainThreadAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 20:
                semListener((Activity) target, ((PagarTicketLinkcActivity) target).progressDialog, false);
                break;
            case 23:
                semListener((Activity) target, ((PagarTicketNeposActivity) target).progressDialog, false);
                break;
            case 24:
                semListener((Activity) target, ((PagarTicketWPSActivity) target).progressDialog, true);
                break;
            case 7:
                // The scope the future was tied to is done: the future is cancelled.
                ((java.util.concurrent.Future) target).cancel(true);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is shown for a screen that is already finishing, since the dialog would have no live
     * window to attach to.
     */
    private void semListener(Activity activity, ProgressDialog progresso, boolean wps) {
        if (activity.isFinishing()) {
            return;
        }
        // The progress dialog may be null or already gone, so it is closed only when it is
        // actually on screen.
        if (progresso != null && progresso.isShowing()) {
            progresso.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.mb_erro);
        builder.setMessage(R.string.erro_abrir_framework_descricao);
        // The dialog cannot be cancelled, so OK is the only way out, and the screen is always left
        // through the listener below.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.mb_ok, wps ? new DialogClickListener2(9, this) : new ActivityClickListener(16, activity));
        builder.show();
    }
}
