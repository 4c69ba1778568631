/*
 * Callback a host activity implements to receive the confirmed security-code dialog.
 */
package app.estacionamento;

public interface ValidadeCartaoDialogListener {
    void onConfirm(CodigoSegurancaDialogFragment dialog);
}
