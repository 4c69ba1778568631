/*
 * Cancels one of the owning fragment's two lookup tasks when a dialog is cancelled, choosing the
 * task by the type fixed at construction.
 */
package app.estacionamento;

import android.content.DialogInterface;

public final class ConsultarTicketCancelListener implements DialogInterface.OnCancelListener {

  public final int type;
  public final ConsultaTicketFragment owner;

  public ConsultarTicketCancelListener(ConsultaTicketFragment owner, int type) {
    this.type = type;
    this.owner = owner;
  }

  @Override public final void onCancel(DialogInterface dialog) {
    ConsultaTicketFragment fragment = this.owner;

    // Type 0 cancels consultaPlaca and every other value cancels consultaNumero, each with true as
    // the argument.
    switch (type) {
      case 0:
        fragment.consultaPlaca.cancel(true);
        break;

      default:
        fragment.consultaNumero.cancel(true);
        break;
    }
  }
}
