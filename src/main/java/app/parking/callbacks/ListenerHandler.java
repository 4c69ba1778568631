/*
 * Turns calls on dynamic proxies into app actions, choosing the action from the called method's
 * name. With variant 0 it serves the analytics listener: screen views go to AnalyticsTracker and
 * events go to the activity's FirebaseAnalytics. With any other variant it serves the payment
 * listener: it updates the owner's paymentDone flag, records error times through DialogUtils,
 * shows the rating dialog, or answers podePagarTicketNepos by calling back into
 * ParkingIntegrator.requestPayment. The owner is read on each call, so later changes to its state
 * are seen here.
 */
package app.parking.callbacks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import br.com.ralratro.mobitsplaza.BaseActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import app.maps.DialogUtils;

import analytics.AnalyticsTracker;

public final class ListenerHandler implements InvocationHandler {

    /**
     * Picks which set of method names invoke recognises: 0 for screen and event analytics, any
     * other value for payment outcome callbacks.
     */
    public final int variant;
    public final ParkingIntegrator owner;

    public ListenerHandler(ParkingIntegrator owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    /**
     * Dispatch looks only at the method name, not the parameter types, so any proxied method with
     * a matching name lands here. Names that match nothing return null.
     */
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        switch (variant) {
            case 0:
                boolean isExibiuTela = method.getName().equals("exibiuTela");
                BaseActivity activity = owner.activity;
                // A null args array means the method was called with no parameters, so it is
                // skipped. A single argument is logged as the screen name, and any other count is
                // only logged as an error.
                if (isExibiuTela && args != null) {
                    if (args.length == 1) {
                        Log.e("teste", "exibiuTela " + (String) args[0]);
                        AnalyticsTracker.logScreen(activity, (String) args[0]);
                    } else {
                        Log.e("IntegradorEstacionament", "exibiuTela tem " + args.length + ", mas era esperado 1 parametro");
                    }
                }
                // The two arguments go straight to the activity's FirebaseAnalytics as the event
                // name and its parameter Bundle. The casts throw ClassCastException if the caller
                // passes other types.
                if (method.getName().equals("realizouEvento") && args != null) {
                    if (args.length == 2) {
                        Log.e("teste", "realizouEvento");
                        Log.e("teste - realizouEvento", (String) args[0] + " - " + (Bundle) args[1]);
                        FirebaseAnalytics firebaseAnalytics = activity.firebaseAnalytics;
                        String eventName = (String) args[0];
                        Bundle bundle = (Bundle) args[1];
                        firebaseAnalytics.logEvent(eventName, bundle);
                    } else {
                        Log.e("IntegradorEstacionament", "realizouEvento tem " + args.length + ", mas era esperado 2 parametros");
                    }
                }
                return null;

            default:
                // paymentDone is set true here and false again on erroAoRealizarPagamentoNepos.
                // ParkingIntegrator.needsSetup returns it.
                if (method.getName().equals("sucessoAoRealizarPagamentoNepos") && args != null) {
                    owner.paymentDone = true;
                    return null;
                } else if (method.getName().equals("sucessoAoSolicitarPagamentoNepos") && args != null) {
                    return null;
                } else if (method.getName().equals("erroAoSolicitarPagamentoNepos") && args != null) {
                    // Each error callback stamps an error time through DialogUtils on the owner's
                    // activity.
                    DialogUtils.recordErrorTime(owner.activity);
                    return null;
                } else if (method.getName().equals("erroAoRealizarPagamentoNepos") && args != null) {
                    DialogUtils.recordErrorTime(owner.activity);
                    owner.paymentDone = false;
                    return null;
                } else if (method.getName().equals("erroAoRealizarConsultaNepos") && args != null) {
                    DialogUtils.recordErrorTime(owner.activity);
                    return null;
                } else if (method.getName().equals("cartaoNeposGravadoComBandeira")) {
                    // From here on, args is indexed without a null check, so these callbacks must
                    // arrive with at least as many arguments as are read.
                    String cardNumber = (String) args[0];
                    String cardBrand = (String) args[1];
                    return null;
                } else if (method.getName().equals("sucessoAoExibirComprovante")) {
                    DialogUtils.showRatingDialogIfNeeded((Activity) args[0]);
                    return null;
                } else if (method.getName().equals("podePagarTicketNepos")) {
                    Context context = (Context) args[0];
                    String value = (String) args[1];
                    // This is the only branch that returns a non-null value: the String from
                    // requestPayment. The context must be an Activity, because requestPayment
                    // casts it.
                    return owner.requestPayment(context);
                } else if (method.getName().equals("erroAoGravarCartaoNepos")) {
                    DialogUtils.recordErrorTime(owner.activity);
                    return null;
                }
                return null;
        }
    }
}
