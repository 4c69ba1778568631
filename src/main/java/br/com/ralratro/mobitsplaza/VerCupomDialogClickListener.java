/*
 * Button handler for VerCupomActivity's dialogs, chosen by kind: 0 and 1 cancel the dialog and
 * open login, 2 dismisses it and closes the screen, and any other kind issues the coupon.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

public final class VerCupomDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final VerCupomActivity activity;

    public VerCupomDialogClickListener(VerCupomActivity verCupomActivity, int kind) {
        this.kind = kind;
        this.activity = verCupomActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        VerCupomActivity verCupomActivity = this.activity;
        switch (kind) {
            case 0: {
                dialogInterface.cancel();
                verCupomActivity.irParaLogin(verCupomActivity);
                return;
            }
            case 1: {
                dialogInterface.cancel();
                // Unlike kind 0, login is opened with the screen's activity field rather than the
                // screen itself.
                verCupomActivity.irParaLogin(verCupomActivity.activity);
                return;
            }
            case 2: {
                // Using dismiss rather than cancel means no cancel listener on the dialog runs, so
                // no request is stopped on this path.
                dialogInterface.dismiss();
                verCupomActivity.finish();
                return;
            }
            default: {
                verCupomActivity.emitirCupom();
                return;
            }
        }
    }
}
