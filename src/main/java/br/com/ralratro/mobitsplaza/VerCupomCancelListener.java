/*
 * Cancel listener for VerCupomActivity's progress dialogs: kind 0 stops the deep-link coupon
 * fetch, 1 stops the coupon fetch, and any other kind stops the coupon issue request. Each branch
 * cancels only a request that is still set and then nulls the field, so a repeated cancel does
 * nothing.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

import app.api.ApiRequest;

public final class VerCupomCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final VerCupomActivity activity;

    public VerCupomCancelListener(VerCupomActivity verCupomActivity, int kind) {
        this.kind = kind;
        this.activity = verCupomActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        int kind = this.kind;
        VerCupomActivity verCupomActivity = this.activity;
        switch (kind) {
            case 0:
                ApiRequest apiRequest = verCupomActivity.buscarCupomDeepLinkTask;
                if (apiRequest != null) {
                    apiRequest.cancel();
                    verCupomActivity.buscarCupomDeepLinkTask = null;
                    return;
                }
                return;
            case 1:
                ApiRequest apiRequest2 = verCupomActivity.buscarCupomTask;
                if (apiRequest2 != null) {
                    apiRequest2.cancel();
                    verCupomActivity.buscarCupomTask = null;
                    return;
                }
                return;
            default:
                // Any kind other than 0 or 1, including negatives, ends up cancelling the issue
                // request.
                ApiRequest apiRequest3 = verCupomActivity.emitirCupomTask;
                if (apiRequest3 != null) {
                    apiRequest3.cancel();
                    verCupomActivity.emitirCupomTask = null;
                    return;
                }
                return;
        }
    }
}
