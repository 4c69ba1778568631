package app.parking.callbacks;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.api.AccountRequest;
import app.cookie.SessaoUtil;
import app.estacionamento.AnalyticsListener;
import payment.PaymentCheckCallback;

import br.com.ralratro.mbframeworkestacionamento.Callback;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamentoFirebaseListener;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamentoLinkcListener;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamentoNeposListener;
import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.EstacionamentoActivity;
import br.com.ralratro.mobitsplaza.FrameworkEstacionamentoFragmentActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.integradorestacionamento.Integrador;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Integrates with parking payment gateways (Linkc, Nepos, Pagpark) via reflection proxies.
 */
public final class ParkingIntegrator extends PaymentGateway {

    // 0 selects the Linkc integration, any other value the Nepos one
    public final int integrationType;
    /**
     * Written by the ListenerHandler payment callbacks and by onCouponIssued, and read by
     * needsSetup.
     */
    public boolean paymentDone = false;
    /**
     * Holds the "uuid" from the stored client JSON, or "" when that JSON or key is missing.
     * onCouponIssued refreshes it.
     */
    public String clientUuid;
    /**
     * These five strings are fixed at construction. With integrationType 1 they are filled from
     * different resources than otherwise, so the field names do not always match their content.
     */
    public final String linkcBaseUrl;
    public final String linkcUser;
    public final String linkcPassword;
    public final String parkmonitId;
    public final String shoppingAlias;

    /**
     * Only integrationType 1 takes the first branch; 0 and every other value take the second. Both
     * branches decode the stored client the same way.
     */
    public ParkingIntegrator(BaseActivity activity, int integrationType) {
        super(activity);
        this.integrationType = integrationType;
        if (integrationType == 1) {
            // Pagpark configuration
            shoppingAlias = activity.getString(R.string.id_estabelecimento_estacionamento_nepos_pagpark);
            linkcBaseUrl = activity.getString(R.string.id_agregador_estabelecimento_estacionamento_nepos_pagpark);
            linkcPassword = activity.getString(R.string.base_url_nepos_pagpark);
            parkmonitId = activity.getString(R.string.id_parkmonit);
            SharedPreferences prefs = activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
            JSONObject clientObj;
            try {
                // When the key is absent the default "" is not valid JSON, so the catch
                // substitutes an empty object. A missing "uuid" then leaves uuid as "".
                clientObj = new JSONObject(prefs.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                clientObj = new JSONObject();
            }
            String uuid = "";
            try {
                uuid = clientObj.getString("uuid");
            } catch (JSONException e) {
            }
            clientUuid = uuid;
            linkcUser = activity.getString(R.string.apelido_shopping);
        } else {
            // paymentDone already starts false from its initializer, so this assignment does not
            // change it.
            paymentDone = false;
            SharedPreferences prefs = activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
            JSONObject clientObj;
            try {
                clientObj = new JSONObject(prefs.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                clientObj = new JSONObject();
            }
            String uuid = "";
            try {
                uuid = clientObj.getString("uuid");
            } catch (JSONException e) {
            }
            clientUuid = uuid;
            linkcBaseUrl = activity.getString(R.string.base_url_linkc);
            linkcUser = activity.getString(R.string.linkc_api_usuario);
            linkcPassword = activity.getString(R.string.linkc_api_senha);
            parkmonitId = activity.getString(R.string.id_parkmonit);
            shoppingAlias = activity.getString(R.string.apelido_shopping);
        }
    }

    /**
     * Both branches run the same flow. The request's execute result is passed straight to
     * notifyResult, and only after that returns is the array slot read. The slot stays null unless
     * PaymentCheckCallback writes it. The context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public final String requestPayment(final Context context) {
        switch (integrationType) {
            case 0: {
                // A one-element array acts as a mutable holder, because the callback cannot assign
                // a local variable of this method.
                final String[] result = {null};
                PaymentCheckCallback accountCallback =
                        new PaymentCheckCallback(this, (Activity) context, context, result);

                AccountRequest request = new AccountRequest(accountCallback, SessaoUtil.getLoginListener(activity));
                request.notifyResult(request.execute());
                return result[0];
            }
            default: {
                final String[] result = {null};
                PaymentCheckCallback checkCallback =
                        new PaymentCheckCallback(this, (Activity) context, context, result);

                AccountRequest request = new AccountRequest(checkCallback, SessaoUtil.getLoginListener(activity));
                request.notifyResult(request.execute());
                return result[0];
            }
        }
    }

    @Override
    public final void onCouponShown(Activity activity, CupomEmitido coupon, FragmentManager fragmentManager) {
        // The id is boxed on purpose: the reflective lookup below declares Integer.class, not
        // int.class, for this parameter.
        Integer containerViewId = Integer.valueOf(R.id.framework_estacionamento_fragment_container);

        // Log analytics event
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("categoria", this.activity.getString(R.string.ga_estacionamento));
        analyticsBundle.putString("aplicativo", "framework estacionamento");
        // The analytics event is logged before the framework is opened, so it is recorded even if
        // the reflective call fails.
        this.activity.firebaseAnalytics.logEvent("abrir_aplicativo", analyticsBundle);

        switch (integrationType) {
            case 0:
                try {
                    Class<?> integradorClass = Integrador.class;
                    // getMethod needs an exact match of a public signature. If the framework's
                    // parameter list changes, it throws NoSuchMethodException, which is only
                    // printed and leaves the user with nothing opened.
                    Method abrirMethod = integradorClass.getMethod("abrirLinkc",
                            new Class[]{androidx.appcompat.app.AppCompatActivity.class, String.class, String.class,
                                    String.class, String.class, String.class, String.class,
                                    Callback.class, MBFrameworkEstacionamentoFirebaseListener.class,
                                    AnalyticsListener.class, MBFrameworkEstacionamentoLinkcListener.class,
                                    FragmentManager.class, Integer.class});

                    Object callback = createCallback(activity, true);
                    Object firebaseListener = createFirebaseListener();
                    Object paymentListener = createPaymentListener();
                    // The listener for this branch is backed by IntegrationHandler variant 0, not
                    // by ListenerHandler.
                    Object linkcListener = Proxy.newProxyInstance(
                            MBFrameworkEstacionamentoLinkcListener.class.getClassLoader(),
                            new Class[]{MBFrameworkEstacionamentoLinkcListener.class},
                            new IntegrationHandler(0, this));

                    // integradorClass is passed as the receiver, and Method.invoke ignores the
                    // receiver for a static method. Arguments must line up one-to-one with the
                    // Class array above.
                    abrirMethod.invoke(integradorClass, activity, clientUuid, linkcBaseUrl,
                            linkcUser, linkcPassword, parkmonitId, shoppingAlias,
                            callback, firebaseListener, paymentListener, linkcListener,
                            fragmentManager, containerViewId);
                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return;
            default:
                try {
                    Class<?> integradorClass = Integrador.class;
                    Method abrirMethod = integradorClass.getMethod("abrirNepos",
                            new Class[]{Activity.class, String.class, String.class, String.class,
                                    String.class, String.class, String.class,
                                    Callback.class, MBFrameworkEstacionamentoFirebaseListener.class,
                                    AnalyticsListener.class, MBFrameworkEstacionamentoNeposListener.class,
                                    FragmentManager.class, Integer.class});

                    Object callback = createCallback(activity, true);
                    Object firebaseListener = createFirebaseListener();
                    Object paymentListener = createPaymentListener();
                    // ListenerHandler variant 1 is the handler whose payment callbacks set
                    // paymentDone and answer podePagarTicketNepos.
                    Object neposListener = Proxy.newProxyInstance(
                            MBFrameworkEstacionamentoNeposListener.class.getClassLoader(),
                            new Class[]{MBFrameworkEstacionamentoNeposListener.class},
                            new ListenerHandler(this, 1));

                    // The same five fields go out in a different order than in the abrirLinkc
                    // call. Each position must match abrirNepos's parameter list.
                    abrirMethod.invoke(integradorClass, activity, linkcPassword, parkmonitId,
                            linkcUser, shoppingAlias, clientUuid, linkcBaseUrl,
                            callback, firebaseListener, paymentListener, neposListener,
                            fragmentManager, containerViewId);
                    return;
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    e.printStackTrace();
                }
                return;
        }
    }

    /**
     * Shows nothing when the activity is already finishing, so no dialog is attached to a window
     * that is going away. The 0 or 1 given to FinishActivityListener follows integrationType, as
     * in the two branches.
     */
    public final void showOpenError(Activity activity, boolean finishActivity) {
        switch (integrationType) {
            case 0:
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.erro_abrir_framework);
                    builder.setMessage(R.string.erro_abrir_framework_descricao);
                    FinishActivityListener finishListener = new FinishActivityListener(0, activity, finishActivity);
                    builder.setPositiveButton(android.R.string.ok, finishListener);
                    // Making the dialog non-cancelable forces the user through OK, so
                    // FinishActivityListener always runs with the finishActivity flag.
                    builder.setCancelable(false);
                    builder.show();
                }
                return;
            default:
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.erro_abrir_framework);
                    builder.setMessage(R.string.erro_abrir_framework_descricao);
                    FinishActivityListener finishListener = new FinishActivityListener(1, activity, finishActivity);
                    builder.setPositiveButton(android.R.string.ok, finishListener);
                    builder.setCancelable(false);
                    builder.show();
                }
                return;
        }
    }

    /**
     * openMode is handed to PaymentCallbackHandler. onCouponShown passes true and onCouponIssued
     * passes false. The handler variant mirrors integrationType as 0 or 1.
     */
    public final Object createCallback(Activity activity, boolean openMode) {
        switch (integrationType) {
            case 0:
                return Proxy.newProxyInstance(
                        Callback.class.getClassLoader(),
                        new Class[]{Callback.class},
                        new PaymentCallbackHandler(0, activity, this, openMode));
            default:
                return Proxy.newProxyInstance(
                        Callback.class.getClassLoader(),
                        new Class[]{Callback.class},
                        new PaymentCallbackHandler(1, activity, this, openMode));
        }
    }

    /**
     * Returns an AnalyticsListener proxy backed by AnalyticsLogger, with its variant set from
     * integrationType as 0 or 1.
     */
    public final Object createPaymentListener() {
        switch (integrationType) {
            case 0:
                return Proxy.newProxyInstance(
                        AnalyticsListener.class.getClassLoader(),
                        new Class[]{AnalyticsListener.class},
                        new AnalyticsLogger(0));
            default:
                return Proxy.newProxyInstance(
                        AnalyticsListener.class.getClassLoader(),
                        new Class[]{AnalyticsListener.class},
                        new AnalyticsLogger(1));
        }
    }

    /**
     * integrationType 0 gets IntegrationHandler variant 1. Every other type gets ListenerHandler
     * variant 0, which forwards exibiuTela and realizouEvento to analytics.
     */
    public final Object createFirebaseListener() {
        switch (integrationType) {
            case 0:
                return Proxy.newProxyInstance(
                        MBFrameworkEstacionamentoFirebaseListener.class.getClassLoader(),
                        new Class[]{MBFrameworkEstacionamentoFirebaseListener.class},
                        new IntegrationHandler(1, this));
            default:
                return Proxy.newProxyInstance(
                        MBFrameworkEstacionamentoFirebaseListener.class.getClassLoader(),
                        new Class[]{MBFrameworkEstacionamentoFirebaseListener.class},
                        new ListenerHandler(this, 0));
        }
    }

    @Override
    public final boolean isWpsPayment() {
        return false;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    /**
     * Returns paymentDone: true after a successful payment callback, until a payment error or the
     * next onCouponIssued clears it.
     */
    @Override
    public final boolean needsSetup() {
        return paymentDone;
    }

    @Override
    public final void onCouponIssued(BaseActivity activity, boolean openMode, CupomEmitido coupon) {
        SharedPreferences prefs = activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
        JSONObject clientObj;
        try {
            clientObj = new JSONObject(prefs.getString("cliente_objeto", ""));
        } catch (JSONException e) {
            clientObj = new JSONObject();
        }
        String uuid = "";
        try {
            uuid = clientObj.getString("uuid");
        } catch (JSONException e) {
        }
        // The field is updated as well as the local, so later onCouponShown calls pass the fresh
        // uuid.
        clientUuid = uuid;
        paymentDone = false;

        if (openMode) {
            switch (integrationType) {
                case 0:
                    try {
                        Class<?> integradorClass = Integrador.class;
                        Method abrirMethod = integradorClass.getMethod("abrirExtratoLinkc",
                                new Class[]{androidx.appcompat.app.AppCompatActivity.class, String.class, String.class,
                                        String.class, String.class, String.class, String.class,
                                        Callback.class, MBFrameworkEstacionamentoFirebaseListener.class,
                                        AnalyticsListener.class, MBFrameworkEstacionamentoLinkcListener.class});

                        // createCallback receives false here, unlike onCouponShown, so the
                        // callback handler runs in its non-open mode.
                        Object callback = createCallback(activity, false);
                        Object firebaseListener = createFirebaseListener();
                        Object paymentListener = createPaymentListener();
                        Object linkcListener = Proxy.newProxyInstance(
                                MBFrameworkEstacionamentoLinkcListener.class.getClassLoader(),
                                new Class[]{MBFrameworkEstacionamentoLinkcListener.class},
                                new IntegrationHandler(0, this));

                        // The local uuid is passed; it equals clientUuid, which was assigned just
                        // above.
                        abrirMethod.invoke(integradorClass, activity, uuid, linkcBaseUrl,
                                linkcUser, linkcPassword, parkmonitId, shoppingAlias,
                                callback, firebaseListener, paymentListener, linkcListener);
                        return;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    return;
                default:
                    try {
                        Class<?> integradorClass = Integrador.class;
                        Method abrirMethod = integradorClass.getMethod("abrirExtratoNepos",
                                new Class[]{Activity.class, String.class, String.class, String.class,
                                        String.class, String.class, String.class,
                                        Callback.class, MBFrameworkEstacionamentoFirebaseListener.class,
                                        AnalyticsListener.class, MBFrameworkEstacionamentoNeposListener.class});

                        Object callback = createCallback(activity, false);
                        Object firebaseListener = createFirebaseListener();
                        Object paymentListener = createPaymentListener();
                        Object neposListener = Proxy.newProxyInstance(
                                MBFrameworkEstacionamentoNeposListener.class.getClassLoader(),
                                new Class[]{MBFrameworkEstacionamentoNeposListener.class},
                                new ListenerHandler(this, 1));

                        // The argument order mirrors the abrirNepos call, with the freshly read
                        // uuid in the clientUuid position.
                        abrirMethod.invoke(integradorClass, activity, linkcPassword, parkmonitId,
                                linkcUser, shoppingAlias, uuid, linkcBaseUrl,
                                callback, firebaseListener, paymentListener, neposListener);
                        return;
                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                        e.printStackTrace();
                        return;
                    }
            }
        } else {
            // The Intent targets the runtime class of whatever object sdkClient.resolve returns,
            // not the requested class literal itself.
            Intent intent = new Intent(activity.getApplicationContext(),
                    RalratroPlazaApplication.sdkClient.resolve(FrameworkEstacionamentoFragmentActivity.class).getClass());
            // 2000 is the request code that the launching activity's onActivityResult will
            // receive.
            activity.startActivityForResult(intent, 2000);
            // The current screen is closed only when it is an EstacionamentoActivity not already
            // finishing. Any other caller stays on the back stack beneath the new activity.
            if (!activity.isFinishing() && (activity instanceof EstacionamentoActivity)) {
                activity.finish();
            }
        }
    }
}
