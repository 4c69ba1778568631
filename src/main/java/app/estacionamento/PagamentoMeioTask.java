/*
 * An AsyncTask that asks the framework's WPS listener in doInBackground and reacts on the main
 * thread in onPostExecute. doInBackground keeps the payment type in a field for onPostExecute to
 * read. onPostExecute first closes the activity's progress dialog. It then either shows the
 * refusal text or starts one of three payment paths on the activity.
 */
package app.estacionamento;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamentoWPSListener;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import app.parking.api.PixPaymentRequest;
import pagamento.MBTipoPagamento;

/**
 * Before a WPS payment, asks the calling app (podePagarTicket, off the main thread) whether the
 * ticket may be paid with the applied coupon. No answer, or an empty one, lets the payment go on
 * by the chosen means (card, card with the typed security code, Pix); any other answer is shown
 * as the reason it cannot. Executed with (applied coupon or null, MBTipoPagamento).
 */
public final class PagamentoMeioTask extends AsyncTask<Object, Void, String> {
    public final PagarTicketWPSActivity activity;
    /** Security code typed for the saved card; null for a new card or Pix. */
    public final String cvv;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible to the main thread.
     */
    public MBTipoPagamento tipoPagamento;

    public PagamentoMeioTask(PagarTicketWPSActivity activity) {
        // A null cvv sends the payment through realizarPagamentoCartao.
        this(activity, null);
    }

    public PagamentoMeioTask(PagarTicketWPSActivity activity, String cvv) {
        this.activity = activity;
        this.cvv = cvv;
    }

    @Override
    protected String doInBackground(Object... params) {
        MBCupomEstacionamentoWPS cupom = (MBCupomEstacionamentoWPS) params[0];
        tipoPagamento = (MBTipoPagamento) params[1];
        MBFrameworkEstacionamentoWPSListener listener = MBFrameworkEstacionamento.getInstance(activity).getWPSListener();
        // With no listener the answer is null, which onPostExecute treats as allowed.
        if (listener == null) {
            return null;
        }
        // The coupon's id is passed only when a coupon was applied; otherwise null is passed.
        return listener.podePagarTicket(activity, activity.ticket.numeroTicket, cupom != null ? cupom.getIdCupom() : null);
    }

    @Override
    protected void onPostExecute(String motivo) {
        // The screen may have closed while the check ran; in that case no UI is touched.
        if (activity.isFinishing()) {
            return;
        }
        // The dialog is closed before any outcome; the Pix path below replaces it with a new one.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (motivo != null && !motivo.isEmpty()) {
            activity.showErrorMessage(activity, motivo);
            return;
        }
        if (tipoPagamento == MBTipoPagamento.MBTipoPagamentoPix) {
            // A non-cancelable progress dialog covers the Pix request. The task is kept on the
            // activity and given the typed document before it starts.
            activity.progressDialog = new ProgressDialog(activity, R.style.MBAlertDialog);
            activity.progressDialog.setMessage(activity.getString(R.string.mb_carregando));
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
            activity.pagamentoPixTask = new PixPaymentRequest(activity, activity, activity.ticket, MBFrameworkEstacionamento.getInstance(activity).getCodigoCliente());
            activity.pagamentoPixTask.document = activity.campoDocumentoPix.getText().toString();
            activity.pagamentoPixTask.start();
        } else if (cvv != null) {
            activity.enviarPagamentoCartao(cvv);
        } else {
            activity.realizarPagamentoCartao();
        }
    }
}
