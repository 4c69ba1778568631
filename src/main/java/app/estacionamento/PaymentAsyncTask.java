/*
 * Runs one of three background jobs on an AsyncTask, chosen by mode, against a target whose type
 * must match it: mode 0 a PagarTicketNeposActivity, mode 1 a PagarTicketWPSActivity, any other
 * value a PromoParkingFragment. Each job asks a listener registered in the framework singleton for
 * its data (a Nepos payment check on a ticket reference, the WPS coupons, or an invoice
 * submission) and yields null when no listener is set. onPostExecute casts the result by the same
 * mode and hands it, wrapped with this task, to the UI thread. A mode that does not match the
 * target's type fails with ClassCastException.
 */
package app.estacionamento;

import android.os.AsyncTask;

import androidx.activity.MainThreadAction;
import androidx.appcompat.widget.MainThreadAnswer;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;

import java.util.ArrayList;

public final class PaymentAsyncTask extends AsyncTask {



    /**
     * Cast by mode in both doInBackground and onPostExecute, so its runtime type must agree with
     * mode.
     */
    public final Object target;



    /**
     * Read again in onPostExecute; a different value there would cast the result to another type
     * than the one produced.
     */
    public int mode;



    public PaymentAsyncTask(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Shortcut for the Nepos job, mode 0.
     */
    public PaymentAsyncTask(final PagarTicketNeposActivity activity) {
        this(0, activity);
    }

    @Override
    public final Object doInBackground(final Object[] params) {
        Object results = null;

        switch(mode) {
            case 0:
                results = doInBackgroundNepos(params, (PagarTicketNeposActivity) target);
                break;
            case 1:
                results = doInBackgroundWPS(params, (PagarTicketWPSActivity) target);
                break;
            default:
                results = doInBackgroundSendInvoice(params, (PromoParkingFragment) target);
                break;
        }

        return results;
    }

    protected Object doInBackgroundNepos(final Object[] params, final PagarTicketNeposActivity activity) {
        String result = null;
        // params must really be a String[] whose first element is the ticket reference; an
        // Object[] holding strings fails this cast.
        final String ref = ((String[]) params)[0];

        if (MBFrameworkEstacionamento.getInstance(activity).getNeposListener() != null) {
            result = MBFrameworkEstacionamento.getInstance(activity).getNeposListener().podePagarTicketNepos(activity, ref);
        } else {
            // With no listener the result stays null and the activity is told through action 23 on
            // its UI thread; onPostExecute still runs afterwards with null.
            activity.runOnUiThread(new MainThreadAction(23, activity));
        }

        return result;
    }

    protected Object doInBackgroundWPS(final Object[] params, final PagarTicketWPSActivity activity) {
        Object cupons = null;

        if (MBFrameworkEstacionamento.getInstance(activity).getWPSListener() != null) {
            cupons = MBFrameworkEstacionamento.getInstance(activity).getWPSListener().cuponsDisponiveis(activity);
        } else {
            activity.runOnUiThread(new MainThreadAction(24, activity));
        }
        return cupons;
    }

    /**
     * requireContext throws if the fragment is detached, and ticket and ticket.promocao must be
     * non-null.
     */
    protected Object doInBackgroundSendInvoice(final Object[] params, final PromoParkingFragment fragment) {
        return MBFrameworkEstacionamento.getInstance(fragment.requireContext()).getWPSListener()
                != null ? MBFrameworkEstacionamento.getInstance(fragment.requireContext()).getWPSListener()
                .envioNotaFiscal(fragment.requireContext(), fragment.ticket.numeroTicket,
                        MBFrameworkEstacionamento.getInstance(fragment.requireContext()).getMBGaragemWPS().getGaragemId(),
                        fragment.ticket.promocao.idSistema,
                        MBFrameworkEstacionamento.getInstance(fragment.requireContext()).getPlaca()) : null;
    }

    @Override
    public final void onPostExecute(final Object result) {
        // AsyncTask calls this on the main thread, and Activity.runOnUiThread then runs each
        // action at once instead of queueing it.
        switch(mode) {
            case 0:
                onPostExecuteNepos((String) result);
                break;
            case 1:
                // The mode 1 result is the coupon object from the listener and must be an
                // ArrayList or null.
                onPostExecuteWPS((ArrayList) result);
                break;
            default:
                onPostExecuteSendInvoice((String) result);
                break;
        }
    }

    protected void onPostExecuteNepos(final String result) {
        ((PagarTicketNeposActivity) target).runOnUiThread(new MainThreadAnswer(19, this, result));
    }

    protected void onPostExecuteWPS(final ArrayList result) {
        ((PagarTicketWPSActivity) target).runOnUiThread(new MainThreadAnswer(16, this, result));
    }

    /**
     * requireActivity throws if the fragment is no longer attached by the time the task finishes.
     */
    protected void onPostExecuteSendInvoice(final String result) {
        ((PromoParkingFragment) target).requireActivity().runOnUiThread(new MainThreadAnswer(18, this, result));
    }
}
