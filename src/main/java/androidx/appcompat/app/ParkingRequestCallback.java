/*
 * Handles the answers to parking API requests, with kind choosing the receiver. Kind 0 reaches the
 * payment screen through the countdown timer's owner. Kind 1 writes into a holder array the caller
 * already has. Any other kind feeds the statement screen. On error, kinds 0 and 1 do nothing, and
 * the statement gets null.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.SharedPreferences;

import app.estacionamento.CallbackCountDownTimer;
import app.parking.api.ApiTask;
import app.parking.api.AuthToken;
import app.parking.api.CardTokenTask;
import app.parking.api.RequestCallback;
import br.com.ralratro.mbframeworkestacionamento.ExtratoNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoEstacionamento;

/**
 * Answer of a parking request, picked by kind.
 * Kind 0: one round of the PagPark card check (CardTokenTask) polled by the payment screen's
 * timer; once the partner has the card tokenized it is kept for the client and parking
 * ("CARTAONEPOS" + client + parking), the polling stops and the payment goes on. Until then an
 * error answer only lets the next round come.
 * Kind 1: the Linkc login; the token it returns is handed back in holder[0].
 * Kind 2: one order of the PagPark statement (ExtratoNeposActivity) read back.
 */
public final class ParkingRequestCallback implements RequestCallback {
    public final int kind;
    public final Object target;

    public ParkingRequestCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(ApiTask apiTask) {
        switch (kind) {
            case 0: {
                // The payment screen is the owner of the timer that issued this round.
                PagarTicketNeposActivity activity = (PagarTicketNeposActivity) ((CallbackCountDownTimer) target).owner;
                if (activity.isFinishing()) {
                    return;
                }
                CardTokenTask cartao = (CardTokenTask) apiTask;
                // Stopping the timer ends the polling, so no further card checks run after
                // success.
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                }
                MBFrameworkEstacionamento framework = MBFrameworkEstacionamento.getInstance(activity);
                // Example: client code "12" and parking id "7" give the preferences file
                // "CARTAONEPOS127".
                SharedPreferences prefs = activity.getSharedPreferences("CARTAONEPOS" + framework.getCodigoCliente()
                        + framework.getMBGaragemNepos().getAgregadorIdEstacionamento(), Context.MODE_PRIVATE);
                prefs.edit()
                        .putString("CARTAOTOKEN", cartao.token)
                        .putString("CARTAOTOKENIZATIONID", cartao.tokenizationId)
                        .putString("CARTAOMASCARADO", cartao.number)
                        .putString("BANDEIRACARTAO", cartao.brand)
                        .commit();
                // The card is loaded before the payment starts.
                activity.carregarCartao();
                activity.iniciarPagamento();
                break;
            }
            case 1:
                ((AuthToken[]) target)[0] = (AuthToken) apiTask.result;
                break;
            default:
                ((ExtratoNeposActivity) target).pedidoCarregado((ValidacaoEstacionamento) apiTask.result);
                break;
        }
    }

    @Override
    public final void onError(ApiTask apiTask) {
        switch (kind) {
            case 0:
            case 1:
                // Kind 0: the card is not tokenized yet, the timer asks again. Kind 1: no token
                // comes back.
                break;
            default:
                ((ExtratoNeposActivity) target).pedidoCarregado(null);
                break;
        }
    }
}
