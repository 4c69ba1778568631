package app.estacionamento;

/**
 * Screens that host the card expiry dialog (ValidityDialogFragment); the dialog writes the chosen
 * month and year into the host's expiry field.
 */
public interface ValidityDialogListener {
}
