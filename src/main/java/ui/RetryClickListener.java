/*
 * Handles OK on the seller dialog. The typed text becomes the activity's observacao, and then the
 * send that asked the question resumes: a photo when tipo is 1, and the QR code for any other
 * value.
 */
package ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import br.com.ralratro.zenvanex.TipoEnvioNotasActivity;

/**
 * OK of the seller question in TipoEnvioNotasActivity: keeps the typed seller name as the
 * receipt's observation and continues the send the question interrupted (tipo 1 photo, else the
 * QR code).
 */
public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final TipoEnvioNotasActivity activity;
    public final View dialogView;
    public final int tipo;
    public final EditText observacaoEditText;

    public RetryClickListener(TipoEnvioNotasActivity activity, View dialogView, int tipo, EditText observacaoEditText) {
        this.activity = activity;
        this.dialogView = dialogView;
        this.tipo = tipo;
        this.observacaoEditText = observacaoEditText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The observation is stored first so that it is already in place when the send method
        // runs.
        activity.observacao = observacaoEditText.getText().toString();
        if (tipo == 1) {
            activity.enviarFoto();
        } else {
            activity.enviarQrCode();
        }
    }
}
