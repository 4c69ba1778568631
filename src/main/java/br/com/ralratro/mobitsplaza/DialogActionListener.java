/*
 * Routes a dialog button click by mode to one of three owners held as a ResponseListener, casting
 * target to the class that mode expects. Mode 0 closes an ExcluirContaActivity with result 1, mode
 * 1 hands a ParceirosActivity to SessaoUtil.processarConfirmacao, and any other mode passes
 * everything to IntegradorCadastroAntecipado.onDialogClick.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.DialogInterface;

import app.api.ResponseListener;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.antecipado.IntegradorCadastroAntecipado;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final boolean confirmed;
    public final ResponseListener target;
    public final int mode;

    public DialogActionListener(ResponseListener target, boolean confirmed, int mode) {
        this.mode = mode;
        this.target = target;
        this.confirmed = confirmed;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // The cast throws ClassCastException if target is not an ExcluirContaActivity, so
                // mode and target must be paired consistently at construction.
                Activity activity0 = (ExcluirContaActivity) target;
                int none = ExcluirContaActivity.codigoPadrao;
                // With confirmed false, modes 0 and 1 do nothing.
                if (confirmed) {
                    activity0.setResult(1);
                    activity0.finish();
                }
                break;

            case 1:
                ParceirosActivity activity = (ParceirosActivity) target;
                int none2 = ParceirosActivity.NONE;
                if (confirmed) {
                    SessaoUtil.processarConfirmacao(activity);
                }
                break;

            default:
                IntegradorCadastroAntecipado.onDialogClick((IntegradorCadastroAntecipado) target, confirmed, dialog, which);
                break;
        }
    }
}
