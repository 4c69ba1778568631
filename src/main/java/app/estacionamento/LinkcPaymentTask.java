/*
 * Asks the framework's Linkc listener, on a background thread, for a string for the given id, then
 * passes it to the activity on its UI thread. With no listener set it posts an action built with
 * 20 to the UI thread and returns null.
 */
package app.estacionamento;

import android.os.AsyncTask;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketLinkcActivity;

public final class LinkcPaymentTask extends AsyncTask<String, Void, String> {

  public final PagarTicketLinkcActivity activity;
  public final String ticketNumber;

  public LinkcPaymentTask(PagarTicketLinkcActivity activity) {
    this.activity = activity;
    ticketNumber = null;
  }

  /**
   * ticketNumber is stored for use by the action that onPostExecute builds from this task.
   */
  public LinkcPaymentTask(PagarTicketLinkcActivity activity, String ticketNumber) {
    this.activity = activity;
    this.ticketNumber = ticketNumber;
  }

  @Override public final String doInBackground(String[] strings) {
    // Only the first argument is read; execute must be given at least one string.
    String id = strings[0];
    PagarTicketLinkcActivity activity = this.activity;

    String host;
    if (MBFrameworkEstacionamento.getInstance(activity).getLinkcListener() != null) {
      host = MBFrameworkEstacionamento.getInstance(activity).getLinkcListener().podePagarTicketLinkc(activity, id);
    } else {
      activity.runOnUiThread(new androidx.activity.MainThreadAction(20, activity));
      host = null;
    }

    return host;
  }

  @Override public final void onPostExecute(String host) {
    androidx.appcompat.widget.MainThreadAnswer action = new androidx.appcompat.widget.MainThreadAnswer(17, this, host);
    // AsyncTask already runs onPostExecute on the UI thread, so runOnUiThread runs the action at
    // once.
    activity.runOnUiThread(action);
  }
}
