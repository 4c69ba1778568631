/*
 * Cancels one of the payment activity's pending tasks when its progress dialog is cancelled,
 * choosing the task by the type fixed at construction. Each branch closes the dialog if it is
 * still showing and cancels its task only when that field is not null.
 */
package app.estacionamento;

import android.content.DialogInterface;

import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;

public final class PagarTicketNeposCancelListener implements DialogInterface.OnCancelListener {

  public final int type;
  public final PagarTicketNeposActivity activity;

  public PagarTicketNeposCancelListener(PagarTicketNeposActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override public final void onCancel(DialogInterface dialog) {
    PagarTicketNeposActivity activity = this.activity;

    // Type 0 and any value above 2 cancel consultaTicketTask, 1 cancels pendingTask and 2 cancels
    // secondaryTask.
    switch (this.type) {
      case 0:
        if (activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        if (activity.consultaTicketTask != null) {
          activity.consultaTicketTask.cancel(true);
        }
        break;

      case 1:
        if (activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        if (activity.pendingTask != null) {
          activity.pendingTask.cancel(true);
        }
        break;

      case 2:
        if (activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        if (activity.secondaryTask != null) {
          activity.secondaryTask.cancel(true);
        }
        break;

      default:
        if (activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        if (activity.consultaTicketTask != null) {
          activity.consultaTicketTask.cancel(true);
        }
        break;
    }
  }
}
