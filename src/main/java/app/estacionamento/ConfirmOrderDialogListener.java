/*
 * Click handler for the dialogs of ConfirmarPedidoNeposActivity. It ignores which button was
 * pressed and acts on its mode: 0 finishes the activity, 1 restarts the timer through
 * iniciarTemporizador, and any other value finishes the activity with RESULT_OK.
 */
package app.estacionamento;

import android.app.Activity;
import android.content.DialogInterface;

import br.com.ralratro.mbframeworkestacionamento.ConfirmarPedidoNeposActivity;

public final class ConfirmOrderDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ConfirmarPedidoNeposActivity activity;

    public ConfirmOrderDialogListener(ConfirmarPedidoNeposActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int currentMode = this.mode;
        ConfirmarPedidoNeposActivity confirmActiv = this.activity;
        switch (currentMode) {
            case 0:
                confirmActiv.finish();
                return;
            case 1:
                confirmActiv.iniciarTemporizador();
                return;
            default:
                // setResult must come before finish so that the caller receives RESULT_OK.
                confirmActiv.setResult(Activity.RESULT_OK);
                confirmActiv.finish();
                return;
        }
    }
}
