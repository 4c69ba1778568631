package app.estacionamento;

import android.content.DialogInterface;

/**
 * A dialog button listener that only lets the dialog close.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    // O código recebido não é usado
    public DialogDismissListener(int codigo) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nenhuma ação ao clicar
    }
}
