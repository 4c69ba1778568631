/*
 * Passes the reader's two outcomes on to TipoEnvioNotasActivity. The scanned URL is written into
 * the activity's qrCode field before the code branches on the seller question.
 */
package app.dialog;

import br.com.ralratro.zenvanex.TipoEnvioNotasActivity;

import reader.ReaderCallback;

/**
 * Receives the receipt reader's result for TipoEnvioNotasActivity: the URL read is sent as the
 * receipt (after the seller question when the promotion asks it), as the camera result is for a
 * photo; leaving the reader closes the screen unless the user may still choose how to send.
 */
public final class QrCodeReaderCallback implements ReaderCallback {
    public final TipoEnvioNotasActivity activity;

    public QrCodeReaderCallback(TipoEnvioNotasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrlScanned(String url) {
        // The URL is stored first so that both the seller-dialog path and enviarQrCode find it on
        // the activity.
        activity.qrCode = url;
        if (activity.promocao.perguntaVendedorAtiva) {
            activity.mostrarDialogoVendedor(2);
        } else {
            activity.enviarQrCode();
        }
    }

    @Override
    public void onCancelled() {
        // The screen stays open only when tipoApuracao is 1.
        if (activity.promocao.tipoApuracao != 1) {
            activity.finish();
        }
    }
}
