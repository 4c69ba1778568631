/*
 * Completes the first step of a parking payment: the listener is built with the gateway, screen,
 * progress dialog and flags, and receives the outcome of the account request. Both outcomes
 * dismiss the dialog first, even when the screen is closing, so it never lingers. After that, a
 * finishing screen gets nothing more. On success the CustomerData result is saved before
 * onCouponIssued runs, and that order must hold.
 */
package androidx.emoji2.text;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiRequest;
import app.api.ResponseListener;
import app.data.CustomerData;
import app.parking.callbacks.DismissOrFinishListener;
import app.parking.callbacks.PaymentGateway;
import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;

/**
 * Answer of the account request a parking payment starts with (PaymentGateway.runPayment). The
 * account is kept (the parking providers read the client from it) and the provider opens the
 * parking screens for the coupon, if any, or, for a flow started with finishOnError (the account's
 * statement button), the statement. On failure an error is shown; when the flow was started with
 * finishOnError, acknowledging it closes the screen.
 */
public final class AccountResponseListener implements ResponseListener {
    public final PaymentGateway gateway;
    public final BaseActivity activity;
    public final ProgressDialog dialog;
    public final boolean finishOnError;
    public final CupomEmitido cupomEmitido;

    public AccountResponseListener(PaymentGateway gateway, BaseActivity activity, ProgressDialog dialog, boolean finishOnError, CupomEmitido cupomEmitido) {
        this.gateway = gateway;
        this.activity = activity;
        this.dialog = dialog;
        this.finishOnError = finishOnError;
        this.cupomEmitido = cupomEmitido;
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        ((CustomerData) request.result).save(activity);
        gateway.onCouponIssued(activity, finishOnError, cupomEmitido);
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest request) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.erro);
        builder.setMessage(R.string.erro_abrir_framework_descricao);
        // Without finishOnError the button has no listener and only closes the dialog; with it, a
        // DismissOrFinishListener of kind 0 handles the tap.
        builder.setPositiveButton(android.R.string.ok, finishOnError ? new DismissOrFinishListener(activity, 0) : null);
        // Not cancelable, so back or an outside tap cannot skip the button and, with
        // finishOnError, leave the screen open.
        builder.setCancelable(false);
        builder.show();
    }
}
