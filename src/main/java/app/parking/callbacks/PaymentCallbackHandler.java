/*
 * Handles onSuccess and onError calls from a proxied callback, using the gateway, the activity
 * that started the call and a finishOnError flag. Modes 0 and 1 expect a ParkingIntegrator and
 * pass onError to its showOpenError with the stored activity and flag. Any other mode expects a
 * ParkingWpsHandler and builds its own non-cancellable error alert, whose OK button finishes the
 * activity only when finishOnError is set. onSuccess only logs, and every call returns null.
 */
package app.parking.callbacks;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Objects;

public final class PaymentCallbackHandler implements InvocationHandler {
    public final int mode;
    /**
     * Its concrete type must match mode, or the cast in invoke throws ClassCastException.
     */
    public final PaymentGateway gateway;
    public final Activity activity;
    /**
     * Passed on to the error handling so that a failed open closes the screen only when the caller
     * asked for that.
     */
    public final boolean finishOnError;

    public PaymentCallbackHandler(int mode, Activity activity, PaymentGateway paymentGateway, boolean finishOnError) {
        this.mode = mode;
        this.gateway = paymentGateway;
        this.activity = activity;
        this.finishOnError = finishOnError;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        switch (this.mode) {
            case 0:
                ParkingIntegrator parkingIntegrator = (ParkingIntegrator) this.gateway;
                Objects.requireNonNull(parkingIntegrator);
                if (method.getName().equals("onSuccess")) {
                    Log.e("teste", "onSuccess");
                }
                if (method.getName().equals("onError")) {
                    Log.e("teste", "onError");
                    parkingIntegrator.showOpenError(this.activity, this.finishOnError);
                }
                return null;
            case 1:
                ParkingIntegrator parkingIntegrator2 = (ParkingIntegrator) this.gateway;
                Objects.requireNonNull(parkingIntegrator2);
                if (method.getName().equals("onSuccess")) {
                    Log.e("teste", "onSuccess");
                }
                if (method.getName().equals("onError")) {
                    Log.e("teste", "onError");
                    parkingIntegrator2.showOpenError(this.activity, this.finishOnError);
                }
                return null;
            default:
                // On the WPS path the gateway is only checked for null; the dialog is then built
                // here instead of through a gateway method.
                Objects.requireNonNull((ParkingWpsHandler) this.gateway);
                if (method.getName().equals("onSuccess")) {
                    Log.e("teste", "onSuccess");
                }
                if (method.getName().equals("onError")) {
                    Log.e("teste", "onError");
                    // No alert is attached to an activity that is already finishing.
                    if (!this.activity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                        builder.setTitle(R.string.erro_abrir_framework);
                        builder.setMessage(R.string.erro_abrir_framework_descricao);
                        // 17039370 is android.R.string.ok
                        builder.setPositiveButton(17039370, new FinishActivityListener(2, this.activity, this.finishOnError));
                        // Non-cancellable, so back or an outside tap cannot skip the OK listener
                        // and its finish decision.
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
                return null;
        }
    }
}
