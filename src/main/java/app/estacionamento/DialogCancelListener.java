/*
 * A single cancel listener shared by several parking screens, which picks what to do from the kind
 * number given at construction. target must be the screen type that matches that kind, or the cast
 * in onCancel throws ClassCastException. Most kinds cancel a running AsyncTask with interruption,
 * and some dismiss a progress dialog first. Kind 1 asks the activity to cancel its request, and
 * kind 5 restarts a counter. Any kind outside 0 to 7 falls to the default branch and is treated as
 * ExtratoWPSActivity.
 */
package app.estacionamento;

import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.ralratro.mbframeworkestacionamento.ConfirmarPedidoNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.ExibirSiteNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.ExtratoLinkcActivity;
import br.com.ralratro.mbframeworkestacionamento.ExtratoNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.ExtratoWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.ListarPromocoesEstacionamentoWPSActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Selects the branch in onCancel; fixed for the lifetime of the listener.
     */
    public final int kind;
    /**
     * The screen that owns the dialog; its type must match kind.
     */
    public final Object target;

    public DialogCancelListener(int i, Object componente) {
        this.kind = i;
        this.target = componente;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
                // After cancelling, the task reference is cleared so a repeated cancel finds
                // nothing to stop.
                ListarPromocoesEstacionamentoWPSActivity activity = (ListarPromocoesEstacionamentoWPSActivity) target;
                AsyncTask asyncTask = activity.carregamentoTask;
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                    activity.carregamentoTask = null;
                    return;
                }
                return;
            case 1:
                ConfirmarPedidoNeposActivity confirmarPedidoNeposActivity = (ConfirmarPedidoNeposActivity) target;
                // How the pending request is stopped is left to the activity's cancelarRequisicao.
                confirmarPedidoNeposActivity.cancelarRequisicao();
                return;
            case 2:
                // Same cancel-and-clear pattern as kind 0, applied to the fragment's validation
                // task.
                PromoParkingFragment wpsFragment = (PromoParkingFragment) target;
                AsyncTask asyncTask2 = wpsFragment.validationTask;
                if (asyncTask2 != null) {
                    asyncTask2.cancel(true);
                    wpsFragment.validationTask = null;
                }
                return;
            case 3:
                TicketQueryFragment ticketQueryFragment = (TicketQueryFragment) target;
                // The progress dialog is dismissed only if still showing. The task is then
                // cancelled, but its reference is kept, unlike kinds 0, 2 and 6.
                if (ticketQueryFragment.progressDialog.isShowing()) {
                    ticketQueryFragment.progressDialog.dismiss();
                }
                AsyncTask asyncTask3 = ticketQueryFragment.queryTask;
                if (asyncTask3 != null) {
                    asyncTask3.cancel(true);
                    return;
                }
                return;
            case 4:
                ConsultarTicketFragment consultarTicketFragment = (ConsultarTicketFragment) target;
                // Same sequence as kind 3, for ConsultarTicketFragment and its consultaTask.
                if (consultarTicketFragment.progressDialog.isShowing()) {
                    consultarTicketFragment.progressDialog.dismiss();
                }
                AsyncTask asyncTask4 = consultarTicketFragment.consultaTask;
                if (asyncTask4 != null) {
                    asyncTask4.cancel(true);
                    return;
                }
                return;
            case 5:
                ExibirSiteNeposActivity activity2 = (ExibirSiteNeposActivity) target;
                // Instead of cancelling work, cancelling the dialog clears the waiting flag and
                // starts the activity's counter again.
                activity2.aguardando = false;
                activity2.contador.start();
                return;
            case 6:
                ExtratoLinkcActivity activity3 = (ExtratoLinkcActivity) target;
                AsyncTask asyncTask5 = activity3.carregamentoTask;
                if (asyncTask5 != null) {
                    asyncTask5.cancel(true);
                    activity3.carregamentoTask = null;
                    return;
                }
                return;
            case 7:
                ExtratoNeposActivity activity4 = (ExtratoNeposActivity) target;
                // As in kinds 3 and 4, the progress dialog is closed first and the task reference
                // is left in place after cancelling.
                if (activity4.progressDialog.isShowing()) {
                    activity4.progressDialog.dismiss();
                }
                AsyncTask asyncTask6 = activity4.carregamentoTask;
                if (asyncTask6 != null) {
                    asyncTask6.cancel(true);
                    return;
                }
                return;
            default:
                // Reached for kind 8 and any other unmatched value, so a wrong kind becomes a
                // ClassCastException here unless the target is an ExtratoWPSActivity.
                ExtratoWPSActivity activity5 = (ExtratoWPSActivity) target;
                AsyncTask asyncTask7 = activity5.carregamentoTask;
                if (asyncTask7 != null) {
                    asyncTask7.cancel(true);
                    activity5.carregamentoTask = null;
                    return;
                }
                return;
        }
    }
}
