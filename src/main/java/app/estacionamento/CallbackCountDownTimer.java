/*
 * Count-down timer whose actions depend on kind, which also decides the type the owner is cast to.
 * The first constructor takes a kind and a BaseActivity and runs for 2 seconds. The second fixes
 * kind 2 for a Pix fragment and runs for a caller-given time. When it finishes, kind 0 starts an
 * order validation and kind 1 starts a card token check, and both then call the activity's
 * iniciarTemporizador. Any other kind polls the paid-transactions request and restarts the
 * fragment's 5-second timer. On each tick, kinds 0 and 1 increment a counter on their activity.
 */
package app.estacionamento;

import android.os.CountDownTimer;

import br.com.ralratro.mbframeworkestacionamento.ConfirmarPedidoNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;

import app.parking.api.CardTokenTask;
import app.parking.api.PaidTransactionsRequest;
import app.parking.api.ValidationOrderTask;

public final class CallbackCountDownTimer extends CountDownTimer {

    public final int kind;
    public final Object owner;

    public CallbackCountDownTimer(BaseActivity baseActivity, int kind) {
        // 2000 ms total with a 1000 ms interval, so onFinish fires about two seconds after start.
        super(2000L, 1000L);
        this.kind = kind;
        this.owner = baseActivity;
    }

    public CallbackCountDownTimer(PagarTicketPixFragment fragment, long millisInFuture) {
        super(millisInFuture, 1000L);
        // 2 is not matched by any case, so this owner always takes the default branches.
        this.kind = 2;
        this.owner = fragment;
    }

    @Override
    public final void onFinish() {
        int currentKind = this.kind;
        Object obj = this.owner;
        switch (currentKind) {
            case 0:
                // The cast only succeeds when kind 0 was paired with a
                // ConfirmarPedidoNeposActivity; each run creates a new ValidationOrderTask for the
                // current pedido.
                ConfirmarPedidoNeposActivity cOrderActiv = (ConfirmarPedidoNeposActivity) obj;
                cOrderActiv.validationTask = new ValidationOrderTask(cOrderActiv, cOrderActiv, cOrderActiv.pedido);
                cOrderActiv.validationTask.start();
                cOrderActiv.iniciarTemporizador();
                return;
            case 1:
                PagarTicketNeposActivity pTicketActiv = (PagarTicketNeposActivity) obj;
                // A new CardTokenTask replaces pendingTask on each finish, using the activity's
                // cardTokenizationId.
                pTicketActiv.pendingTask = new CardTokenTask(pTicketActiv, new androidx.appcompat.app.ParkingRequestCallback(0, this), pTicketActiv.cardTokenizationId);
                pTicketActiv.pendingTask.start();
                pTicketActiv.iniciarTemporizador();
                return;
            default:
                PagarTicketPixFragment pTicketPixFrag = (PagarTicketPixFragment) obj;
                pTicketPixFrag.task = new PaidTransactionsRequest(pTicketPixFrag.requireContext(), pTicketPixFrag, MBFrameworkEstacionamento.getInstance(pTicketPixFrag.requireContext()).getCodigoCliente(), pTicketPixFrag.transacao.transactionId);
                pTicketPixFrag.task.start();
                // The first finish creates the fragment's 5000 ms timer. Later finishes cancel the
                // existing timer and start it again, so each finish sends one request and
                // schedules the next one 5 seconds later, until the timer is cancelled from
                // outside.
                if (pTicketPixFrag.timer == null) {
                    pTicketPixFrag.timer = new CallbackCountDownTimer(pTicketPixFrag, 5000);
                } else {
                    pTicketPixFrag.timer.cancel();
                }
                pTicketPixFrag.timer.start();
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        int currentKind = this.kind;
        Object obj = this.owner;
        switch (currentKind) {
            case 0:
                ((ConfirmarPedidoNeposActivity) obj).tickCount++;
                return;
            case 1:
                ((PagarTicketNeposActivity) obj).validationAttempts++;
                return;
            default:
                return;
        }
    }
}
