/*
 * The two listener methods split on the request's outcome. Success only stores the loaded customer
 * data. An error fills result[0] and then posts a blocking error dialog to the UI thread, whose
 * only button hands this callback, the activity and a mode number to PaymentRetryListener.
 */
package payment;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiRequest;
import app.api.ResponseListener;
import app.data.CustomerData;
import app.parking.callbacks.ParkingIntegrator;
import app.parking.callbacks.PaymentGateway;
import app.parking.callbacks.PaymentRetryListener;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Answer of the account request made when a parking screen asks the app whether a ticket may be
 * paid (podePagarTicket*): an account that loads means the client is signed in, and the answer
 * stays null (the payment may go on); otherwise the reason is written to result[0] and an error
 * is shown whose button takes the client to the start screen to sign in again.
 */
public final class PaymentCheckCallback implements ResponseListener {
    public final PaymentGateway gateway;
    public final Activity activity;
    public final Context context;
    /**
     * One-slot array shared with the caller. It is written only on error, so when the account
     * loads it keeps whatever it held before.
     */
    public final String[] result;

    public PaymentCheckCallback(PaymentGateway gateway, Activity activity, Context context, String[] result) {
        this.gateway = gateway;
        this.activity = activity;
        this.context = context;
        this.result = result;
    }

    /**
     * request.result must be a CustomerData here or the cast throws; it is saved with context.
     */
    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request) {
        ((CustomerData) request.result).save(context);
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest request) {
        String motivo = request.error != null ? request.error.getMessageText() : null;
        // The session-expired text is used when there is no error object or its message is null or
        // empty, e.g. a message "" gives the resource string.
        result[0] = motivo != null && !motivo.isEmpty() ? motivo : context.getString(R.string.mb_erro_sessao_expirada);
        // 1 when the gateway is a ParkingIntegrator and 3 for any other gateway. The value is only
        // passed on to PaymentRetryListener.
        final int modo = gateway instanceof ParkingIntegrator ? 1 : 3;
        // The dialog must be built on the UI thread. runOnUiThread posts it there, or runs it at
        // once when already on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog when the screen is closing and can no longer show it.
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.erro);
                builder.setMessage(result[0]);
                // Back presses and outside taps cannot dismiss it, so only the OK button leaves.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, new PaymentRetryListener(PaymentCheckCallback.this, activity, modo));
                builder.show();
            }
        });
    }
}
