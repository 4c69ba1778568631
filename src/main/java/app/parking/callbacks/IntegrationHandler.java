/*
 * Routes calls arriving on dynamic proxies to app behaviour, with mode deciding how target is
 * read. Mode 0 treats target as a ParkingIntegrator and reacts to Linkc callbacks by method name:
 * it sets or clears paymentDone, records error times through DialogUtils, shows the rating dialog
 * after a receipt, and answers podePagarTicketLinkc with the integrator's requestPayment result.
 * Mode 1 forwards exibiuTela and realizouEvento to screen tracking and Firebase Analytics on the
 * integrator's activity. Any other mode treats target as a Context and handles expirarSessao by
 * clearing the session and returning to the DestaquesActivity screen.
 */
package app.parking.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Objects;

import analytics.AnalyticsTracker;

import app.maps.DialogUtils;

import app.cookie.SessaoUtil;

public final class IntegrationHandler implements InvocationHandler {
    /**
     * Chooses both the cast applied to target and the method names handled; a mismatched pair
     * throws ClassCastException on the first call.
     */
    public final int mode;
    public final Object target;

    public IntegrationHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        switch (this.mode) {
            case 0:
                ParkingIntegrator parkingIntegrator = (ParkingIntegrator) this.target;
                // A null target throws NullPointerException here, before any method name is
                // checked.
                Objects.requireNonNull(parkingIntegrator);
                if (method.getName().equals("sucessoAoRealizarPagamentoLinkcDoTicket") && args != null) {
                    // Every integration type falls into the same default, so a successful payment
                    // sets paymentDone to true for all types.
                    switch (parkingIntegrator.integrationType) {
                        case 0:
                        default:
                            parkingIntegrator.paymentDone = true;
                            break;
                    }
                } else if (method.getName().equals("erroAoRealizarPagamentoLinkcDoTicket") && args != null) {
                    switch (parkingIntegrator.integrationType) {
                        case 0:
                        default:
                            // Payment and query errors both record the time against the
                            // integrator's activity; only the payment error also clears
                            // paymentDone.
                            DialogUtils.recordErrorTime(parkingIntegrator.activity);
                            parkingIntegrator.paymentDone = false;
                            break;
                    }
                } else if (method.getName().equals("erroAoRealizarConsultaLinkcDoTicket") && args != null) {
                    DialogUtils.recordErrorTime(parkingIntegrator.activity);
                } else if (method.getName().equals("cartaoLinkcGravadoComBandeira")) {
                    // From here on the branches do not check args for null, so they require an
                    // array holding the indexed values or indexing throws.
                    String card = (String) args[0];
                    String brand = (String) args[1];
                } else if (method.getName().equals("sucessoAoExibirComprovanteLinkc")) {
                    // The receipt callback supplies its own Activity, and the rating dialog is
                    // shown on that one rather than on the integrator's activity.
                    Activity activity = (Activity) args[0];
                    switch (parkingIntegrator.integrationType) {
                        case 0:
                        default:
                            DialogUtils.showRatingDialogIfNeeded(activity);
                            break;
                    }
                } else if (method.getName().equals("podePagarTicketLinkc")) {
                    Context context = (Context) args[0];
                    String ticket = (String) args[1];
                    // This is the only branch that returns a non-null result: the caller of
                    // podePagarTicketLinkc receives whatever requestPayment returns for the
                    // supplied context.
                    return parkingIntegrator.requestPayment(context);
                }
                return null;
            case 1:
                ParkingIntegrator parkingIntegrator2 = (ParkingIntegrator) this.target;
                Objects.requireNonNull(parkingIntegrator2);
                if (method.getName().equals("exibiuTela") && args != null) {
                    // Exactly one argument, the screen name sent to AnalyticsTracker, is accepted;
                    // any other count only logs a warning.
                    if (args.length == 1) {
                        Log.e("teste", "exibiuTela " + (String) args[0]);
                        AnalyticsTracker.trackScreen(parkingIntegrator2.activity, (String) args[0]);
                    } else {
                        Log.e("IntegradorEstacionament", "exibiuTela tem " + args.length + ", mas era esperado 1 parametro");
                    }
                }
                if (method.getName().equals("realizouEvento") && args != null) {
                    // Two arguments are required, an event name and a Bundle of parameters, and
                    // both go unchanged to firebaseAnalytics.logEvent.
                    if (args.length == 2) {
                        Log.e("teste", "realizouEvento");
                        Log.e("teste - realizouEvento", (String) args[0] + " - " + (Bundle) args[1]);
                        BaseActivity baseActivity = parkingIntegrator2.activity;
                        baseActivity.firebaseAnalytics.logEvent((String) args[0], (Bundle) args[1]);
                    } else {
                        Log.e("IntegradorEstacionament", "realizouEvento tem " + args.length + ", mas era esperado 2 parametros");
                    }
                }
                return null;
            default:
                Context context2 = (Context) this.target;
                if (method.getName().equals("expirarSessao")) {
                    SessaoUtil.clearSession(context2);
                    // The activity class comes from the instance that sdkClient.resolve returns
                    // for DestaquesActivity, so whatever class that instance has is the one
                    // started.
                    Intent intent = new Intent(context2, RalratroPlazaApplication.sdkClient.resolve(DestaquesActivity.class).getClass());
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of that
                    // activity and closes the ones above it, so no new copy is stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context2.startActivity(intent);
                }
                return null;
        }
    }
}
