/*
 * Reacts to a dialog click on the account-completion screen: type 0 finishes that activity, and
 * every other type does nothing, whatever index i arrives.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

public final class CompletarCadastroDialogListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction; only the value 0 has an effect.
     */
    public final int type;
    public final CompletarCadastroContaActivity activity;

    public CompletarCadastroDialogListener(CompletarCadastroContaActivity completarCadastroContaActivity, int type) {
        this.type = type;
        this.activity = completarCadastroContaActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
