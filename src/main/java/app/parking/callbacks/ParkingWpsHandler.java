/*
 * Connects the app's parking screens to the Integrador class, which is reached through reflection
 * here. Each entry point builds dynamic proxies for the framework's callback and listener
 * interfaces. It then invokes abrirWps, iniciarWPSParaExibirTransacao or abrirExtratoWps with the
 * handler's configuration. Configuration is read from resources once, in the constructor.
 * Per-transaction state lives in a SharedPreferences file keyed by the client uuid and the
 * establishment id, and loadSavedTransaction reloads it into fields before each decision.
 * onCouponIssued either opens the statement or launches the framework activity, while
 * onCouponShown, depending on the stored pending flag, resumes the saved payment or starts a new
 * one for the coupon.
 */
package app.parking.callbacks;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import br.com.ralratro.mbframeworkestacionamento.Callback;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamentoFirebaseListener;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamentoWPSListener;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.CupomActivity;
import br.com.ralratro.mobitsplaza.EstacionamentoActivity;
import br.com.ralratro.mobitsplaza.FrameworkEstacionamentoFragmentActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.integradorestacionamento.Integrador;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;
import app.data.AppConfig;
import app.estacionamento.AnalyticsListener;
import app.format.DateFormatter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Estacionamento via WPS.
 *
 * As chamadas ao Integrador são feitas por reflection, passando proxies
 * para os callbacks e listeners do framework de estacionamento.
 * A transação pendente é lida das preferências "transacao_salva" + uuid + id do estabelecimento.
 */
public final class ParkingWpsHandler extends PaymentGateway {

    /**
     * Configuration read once from resources in the constructor and passed unchanged to each
     * Integrador call.
     */
    public final Integer wpsEstablishmentId;
    public final String baseUrl;
    public final String apiKey;
    public final String parkmonitId;
    /**
     * Client uuid from the stored client JSON; reassigned on each onCouponIssued call, and empty
     * when the JSON or its uuid key is missing.
     */
    public String uuid;
    public final String shoppingName;
    public final Integer wpsApiKeyId;
    public final String extraParam;
    public final boolean cardPaymentEnabled;
    public final boolean pixPaymentEnabled;

    /**
     * Cached copy of the saved transaction, overwritten by each loadSavedTransaction call; only
     * the pending flag is ever written back, by clearPendingTransaction.
     */
    public String couponId;
    public String ticketNumber;
    public String transactionId;
    public String pixQrCode;
    public int promoId;
    public int paymentValue;
    public int discountValue;
    public String promoName;
    /**
     * Epoch milliseconds from the store; the default 0 turns into a Date at the epoch start rather
     * than null.
     */
    public Long exitTimestamp = 0L;
    public Long entryTimestamp = 0L;
    public Date entryDate;
    public Date exitDate;
    public boolean pixPending;
    /**
     * Returned by needsSetup; onCouponIssued resets it to false before launching the framework
     * activity.
     */
    public boolean transactionReleased = false;
    /**
     * Refreshed from AppConfig by both start methods and forced to false by printCoupon, then
     * passed to the integrator as a boolean argument.
     */
    public boolean wpsEnabled;

    /**
     * Configuration is read before loadSavedTransaction runs, because that method builds its file
     * name from wpsEstablishmentId.
     */
    public ParkingWpsHandler(BaseActivity activity) {
        super(activity);

        wpsEstablishmentId = activity.getResources().getInteger(R.integer.id_estabelecimento_estacionamento_wps);
        baseUrl = activity.getString(R.string.base_url_estacionamento);
        apiKey = activity.getString(R.string.estacionamento_api_key);
        parkmonitId = activity.getString(R.string.id_parkmonit);
        // A missing or malformed client JSON leaves uuid empty instead of failing construction.
        SharedPreferences clientePrefs = activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
        JSONObject dadosCliente;
        try {
            dadosCliente = new JSONObject(clientePrefs.getString("cliente_objeto", ""));
        } catch (JSONException e) {
            dadosCliente = new JSONObject();
        }
        try {
            uuid = dadosCliente.getString("uuid");
        } catch (JSONException er) {
            uuid = "";
        }
        shoppingName = activity.getString(R.string.apelido_shopping);
        wpsApiKeyId = activity.getResources().getInteger(R.integer.id_estabelecimento_estacionamento_wps_apikey);
        extraParam = "";
        cardPaymentEnabled = activity.getResources().getBoolean(R.bool.meio_pagamento_estacionamento_cartao);
        pixPaymentEnabled = activity.getResources().getBoolean(R.bool.meio_pagamento_estacionamento_pix);

        loadSavedTransaction();
    }

    /**
     * Logs a parking analytics event through the handler's activity; the success flag picks the
     * yes or no string resource for the "sucesso" key.
     */
    public static void logParkingEvent(ParkingWpsHandler handler, String eventName, boolean success, String ticket,
            String couponId) {
        Bundle bundle = new Bundle();
        BaseActivity activity = handler.activity;
        bundle.putString("categoria", activity.getString(R.string.ga_estacionamento));
        bundle.putString("sucesso", activity.getString(success ? R.string.ga_sucesso_sim : R.string.ga_sucesso_nao));
        bundle.putString("ticket", ticket);
        bundle.putString("id_cupom", couponId);
        activity.firebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    public boolean isAvailable() {
        // Always true, unlike ParkingFallbackHandler.
        return true;
    }

    @Override
    public void startPayment(BaseActivity activity) {
        // Creates the shared AppConfig lazily so hasParkingCoupon can be read even when nothing
        // initialised it earlier.
        if (AppConfig.instance == null) {
            AppConfig.instance = new AppConfig(activity);
        }
        // Set before delegating so later integrator calls from this handler carry the current
        // coupon flag.
        wpsEnabled = AppConfig.instance.hasParkingCoupon();
        super.startPayment(activity);
    }

    @Override
    public void startPaymentSilently(BaseActivity activity) {
        // Same lazy setup and flag refresh as startPayment, for the silent start path.
        if (AppConfig.instance == null) {
            AppConfig.instance = new AppConfig(activity);
        }
        wpsEnabled = AppConfig.instance.hasParkingCoupon();
        super.startPaymentSilently(activity);
    }

    @Override
    public boolean needsSetup() {
        // True only if transactionReleased was set true elsewhere; onCouponIssued's launch path
        // clears it.
        return transactionReleased;
    }

    @Override
    public void printCoupon(CupomActivity activity, CupomEmitido cupomEmitido) {
        // Printing turns the flag off and reuses the non-print path of onCouponIssued, which
        // launches the framework activity or warns about a pending payment.
        wpsEnabled = false;
        onCouponIssued(activity, false, cupomEmitido);
    }

    @Override
    public void onCouponIssued(BaseActivity activity, boolean print, CupomEmitido cupomEmitido) {
        // Refreshes the uuid from storage on each call, so the statement call below uses the
        // currently saved client.
        SharedPreferences clientePrefs = activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
        JSONObject dadosCliente;
        try {
            dadosCliente = new JSONObject(clientePrefs.getString("cliente_objeto", ""));
        } catch (JSONException e) {
            dadosCliente = new JSONObject();
        }
        try {
            uuid = dadosCliente.getString("uuid");
        } catch (JSONException er) {
            uuid = "";
        }

        try {
            // With print, the statement screen opens directly and no saved transaction is
            // consulted.
            if (print) {
                // Abre extrato WPS via reflection
                openWpsStatement(activity, baseUrl, apiKey, wpsApiKeyId, parkmonitId, shoppingName, wpsEstablishmentId, uuid);
            } else {
                // Loads pixPending from storage, so the branch below follows the saved flag rather
                // than any earlier field value.
                loadSavedTransaction();

                // A pending payment together with a new coupon needs the user's acknowledgement;
                // the dialog can't be dismissed except by its button, which hands control to
                // PendingPixDialogListener.
                if (pixPending && cupomEmitido != null) {
                    // Transação pendente com cupom: avisa o usuário antes de continuar
                    AlertDialog.Builder dialogbox = new AlertDialog.Builder(activity);
                    dialogbox.setTitle(R.string.erro_abrir_framework_pendente_com_cupom);
                    dialogbox.setMessage(R.string.erro_abrir_framework_pendente_com_cupom_descricao);
                    dialogbox.setPositiveButton(
                            android.R.string.ok,
                            new PendingPixDialogListener(this, activity, cupomEmitido)
                    );
                    dialogbox.setCancelable(false);
                    dialogbox.show();
                } else {
                    // Abre o framework de estacionamento
                    transactionReleased = false;
                    // The activity class comes from the object returned by the SDK client's
                    // resolveActivity; if that is null, getClass throws NullPointerException and
                    // the invalid-coupon dialog below is shown.
                    Intent it = new Intent(
                            activity.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.resolveActivity(FrameworkEstacionamentoFragmentActivity.class).getClass()
                    );
                    it.putExtra("CupomEmitido", cupomEmitido);
                    // Reloads just before reading pixPending, so the extra carries the flag stored
                    // at launch time.
                    loadSavedTransaction();
                    it.putExtra("PagamentoPixPendente", pixPending);
                    // Request code 2000 identifies this launch when a result comes back to the
                    // calling activity.
                    activity.startActivityForResult(it, 2000);

                    // Only EstacionamentoActivity closes itself here; other callers stay on the
                    // back stack, and a finish already under way is not repeated.
                    if (!activity.isFinishing() && activity instanceof EstacionamentoActivity) {
                        activity.finish();
                    }
                }
            }
        } catch (RuntimeException er) {
            // Any unchecked exception on either branch ends here in the invalid-coupon dialog
            // instead of propagating.
            AlertDialog.Builder dialogbox = new AlertDialog.Builder(activity);
            dialogbox.setTitle(R.string.erro);
            dialogbox.setMessage(R.string.erro_cupom_invalido);
            dialogbox.setPositiveButton(android.R.string.ok, null);
            dialogbox.setCancelable(false);
            dialogbox.show();
        }
    }

    @Override
    public void onCouponShown(android.app.Activity activity, CupomEmitido cupomEmitido, FragmentManager fragmentManager) {
        Bundle bundle = new Bundle();
        // Analytics uses the handler's own activity, while the integrator receives the activity
        // passed in.
        bundle.putString("categoria", this.activity.getString(R.string.ga_estacionamento));
        bundle.putString("aplicativo", "framework estacionamento");
        bundle.putString("item", this.activity.getString(R.string.ga_cupom));
        bundle.putString("id_cupom", couponId);
        // The pending flag is loaded before it is logged and again before the branch, so both read
        // the stored value.
        loadSavedTransaction();
        bundle.putString("transacao_pix_pendente", this.activity.getString(pixPending ? R.string.ga_sucesso_sim : R.string.ga_sucesso_nao));
        this.activity.firebaseAnalytics.logEvent("abrir_aplicativo", bundle);
        loadSavedTransaction();
        // Resumes the saved transaction: every value passed comes from the last
        // loadSavedTransaction, including dates that fall back to the epoch when nothing was
        // stored.
        if (pixPending == true) {
            /**
             * Caso uma transação esteja pendente
             */
            showWpsTransaction(
                    activity,
                    baseUrl,
                    apiKey,
                    wpsApiKeyId,
                    parkmonitId,
                    shoppingName,
                    wpsEstablishmentId,
                    extraParam,
                    transactionId,
                    pixQrCode,
                    exitDate,
                    entryDate,
                    promoId,
                    couponId,
                    promoName,
                    paymentValue,
                    discountValue,
                    ticketNumber,
                    uuid,
                    wpsEnabled,
                    cardPaymentEnabled,
                    pixPaymentEnabled,
                    fragmentManager,
                    R.id.framework_estacionamento_fragment_container
            );
        } else {
            /**
             * Abre o WPS com o cupom emitido
             */
            String baseUrl = this.baseUrl;
            // Local copies of configuration and flags, in the order abrirWps expects them below.
            String apiKey = this.apiKey;
            boolean wpsEnabled = this.wpsEnabled;
            Integer wpsApiKeyId = this.wpsApiKeyId;
            String parkmonitId = this.parkmonitId;
            String shoppingName = this.shoppingName;
            Integer wpsEstablishmentId = this.wpsEstablishmentId;
            String extraParam = this.extraParam;
            String uuid = this.uuid;
            Integer fragmentContainer = R.id.framework_estacionamento_fragment_container;
            boolean cardEnabled = this.cardPaymentEnabled;
            boolean pixEnabled = this.pixPaymentEnabled;

            try {
                // The class is looked up by name and the method by exact parameter types; a
                // mismatch raises NoSuchMethodException, which is caught below and printed, and no
                // screen opens.
                Class<?> integradorClass = Class.forName("br.com.ralratro.mobitsplaza.integradorestacionamento.Integrador");
                Object callbackProxy = createCallbackProxy(activity, true);
                Object firebaseProxy = createFirebaseListenerProxy();
                Object wpsListenerProxy = createWpsCallbackProxy();
                Object extratoListenerProxy = createWpsListenerProxy();
                // A null coupon is passed on as null; a non-numeric codigo_estacionamento makes
                // parseInt throw NumberFormatException, which none of the listed catch types
                // matches, so it reaches the caller.
                Object cupomObj = buildCouponObject(cupomEmitido);

                java.lang.reflect.Method m = integradorClass.getMethod("abrirWps",
                        androidx.appcompat.app.AppCompatActivity.class,
                        String.class, String.class, Integer.class,
                        String.class, String.class, Integer.class,
                        String.class, boolean.class, String.class,
                        MBCupomEstacionamentoWPS.class,
                        boolean.class, boolean.class, FragmentManager.class,
                        Integer.class,
                        Callback.class, MBFrameworkEstacionamentoFirebaseListener.class,
                        AnalyticsListener.class, MBFrameworkEstacionamentoWPSListener.class
                );
                // Arguments map one to one onto the parameter list above; exceptions thrown inside
                // abrirWps arrive wrapped in InvocationTargetException.
                m.invoke(integradorClass,
                        activity, baseUrl, apiKey, wpsApiKeyId,
                        parkmonitId, shoppingName, wpsEstablishmentId,
                        uuid, wpsEnabled, extraParam,
                        cupomObj,
                        cardEnabled, pixEnabled, fragmentManager,
                        fragmentContainer,
                        callbackProxy, firebaseProxy,
                        wpsListenerProxy, extratoListenerProxy
                );
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException | ClassNotFoundException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    // --- Criação de proxies para o Integrador WPS ---

    public Object createCallbackProxy(final android.app.Activity activity, final boolean isParkingFlow) {
        // The constant 2, this handler and isParkingFlow go to PaymentCallbackHandler; callers
        // pass true when opening or resuming a payment and false for the statement.
        return Proxy.newProxyInstance(Callback.class.getClassLoader(), new Class<?>[]{Callback.class}, new PaymentCallbackHandler(2, activity, this, isParkingFlow));
    }

    public Object createWpsCallbackProxy() {
        // Builds the AnalyticsListener proxy, which fills the AnalyticsListener slot in each
        // Integrador call.
        return Proxy.newProxyInstance(AnalyticsListener.class.getClassLoader(), new Class<?>[]{AnalyticsListener.class}, new AnalyticsLogger(2));
    }

    public Object buildCouponObject(CupomEmitido cupomEmitido)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Builds the framework's coupon object reflectively through its public no-argument
        // constructor and setters; for example cupom_id 17 becomes the string "17", and the image
        // URL is the application base URL with the coupon's image path appended.
        if (cupomEmitido == null) return null;

        Class<?> cupomClass = MBCupomEstacionamentoWPS.class;
        Object cupom = cupomClass.newInstance();
        cupomClass.getMethod("setIdCupom", String.class).invoke(cupom, String.valueOf(cupomEmitido.cupom_id));
        cupomClass.getMethod("setDataFim", String.class).invoke(cupom,
                DateFormatter.format(cupomEmitido.data_fim, activity.getString(R.string.formato_data_cupom_emitido))
        );
        // Without a nested coupon, only the id and end date are set.
        if (cupomEmitido.cupom != null) {
            cupomClass.getMethod("setTitulo", String.class).invoke(cupom, cupomEmitido.cupom._short);
            cupomClass.getMethod("setDescricao", String.class).invoke(cupom, cupomEmitido.cupom.descricao);
            cupomClass.getMethod("setIdDescontoWps", int.class).invoke(cupom, Integer.parseInt(cupomEmitido.cupom.codigo_estacionamento));
            cupomClass.getMethod("setUrlImagem", String.class).invoke(cupom, RalratroPlazaApplication.getBaseUrl() + cupomEmitido.cupom.imagem);
        }
        return cupom;
    }

    public Object createFirebaseListenerProxy() {
        // PaymentCallbackHandler2 serves both framework listener interfaces; the selector 0 here
        // and 1 in createWpsListenerProxy, together with this handler, is passed to it.
        return Proxy.newProxyInstance(
                MBFrameworkEstacionamentoFirebaseListener.class.getClassLoader(),
                new Class<?>[]{MBFrameworkEstacionamentoFirebaseListener.class},
                new PaymentCallbackHandler2(this, 0)
        );
    }

    public Object createWpsListenerProxy() {
        return Proxy.newProxyInstance(
                MBFrameworkEstacionamentoWPSListener.class.getClassLoader(),
                new Class<?>[]{MBFrameworkEstacionamentoWPSListener.class},
                new PaymentCallbackHandler2(this, 1)
        );
    }

    // --- Inicia WPS para exibir a transação salva ---

    public void showWpsTransaction(
            Activity activity,
            String baseUrl,
            String apiKey,
            Integer wpsApiKeyId,
            String parkmonitId,
            String shoppingName,
            Integer establishmentId,
            String extraParam,
            String transactionId,
            String pixQrCode,
            Date exitDate,
            Date entryDate,
            Integer promoId,
            String couponId,
            String promoName,
            Integer paymentValue,
            Integer discountValue,
            String ticketNumber,
            String uuid,
            boolean wpsEnabled,
            boolean cardPaymentEnabled,
            boolean pixPaymentEnabled,
            FragmentManager fragmentManager,
            Integer fragmentContainer
    ) {
        // Uses the same proxy set as onCouponShown's new-payment path, but calls
        // iniciarWPSParaExibirTransacao with saved transaction values instead of a coupon object.
        try {
            Class<?> integradorClass = Class.forName("br.com.ralratro.mobitsplaza.integradorestacionamento.Integrador");
            Object callbackProxy = createCallbackProxy(activity, true);
            Object firebaseProxy = createFirebaseListenerProxy();
            Object wpsListenerProxy = createWpsCallbackProxy();
            Object extratoListenerProxy = createWpsListenerProxy();

            java.lang.reflect.Method m = integradorClass.getMethod("iniciarWPSParaExibirTransacao",
                    androidx.appcompat.app.AppCompatActivity.class,
                    String.class, String.class, Integer.class,
                    String.class, String.class, Integer.class,
                    String.class, String.class, String.class,
                    java.util.Date.class, java.util.Date.class,
                    Integer.class, String.class, String.class,
                    Integer.class, Integer.class,
                    String.class, String.class,
                    boolean.class, boolean.class, boolean.class,
                    Callback.class, MBFrameworkEstacionamentoFirebaseListener.class,
                    AnalyticsListener.class, MBFrameworkEstacionamentoWPSListener.class,
                    FragmentManager.class, Integer.class
            );
            // Argument order must match the parameter types above, including the three boolean
            // flags before the four proxies and the fragment arguments last.
            m.invoke(integradorClass,
                    activity,
                    baseUrl, apiKey, wpsApiKeyId,
                    parkmonitId, shoppingName, establishmentId,
                    extraParam, transactionId, pixQrCode,
                    exitDate, entryDate,
                    promoId, couponId, promoName, paymentValue, discountValue,
                    ticketNumber, uuid,
                    wpsEnabled, cardPaymentEnabled, pixPaymentEnabled,
                    callbackProxy, firebaseProxy, wpsListenerProxy, extratoListenerProxy,
                    fragmentManager, fragmentContainer
            );
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // --- Abre extrato WPS via reflection ---

    public void openWpsStatement(
            androidx.appcompat.app.AppCompatActivity activity,
            String baseUrl,
            String apiKey,
            Integer wpsApiKeyId,
            String parkmonitId,
            String shoppingName,
            int establishmentId,
            String uuid
    ) {
        // Statement mode: the callback proxy is created with isParkingFlow false, and no coupon or
        // transaction data is passed.
        try {
            Class<?> integradorClass = Class.forName("br.com.ralratro.mobitsplaza.integradorestacionamento.Integrador");
            Object callbackProxy = createCallbackProxy(activity, false);
            Object firebaseProxy = createFirebaseListenerProxy();
            Object wpsListenerProxy = createWpsCallbackProxy();
            Object extratoListenerProxy = createWpsListenerProxy();

            integradorClass.getMethod("abrirExtratoWps",
                    androidx.appcompat.app.AppCompatActivity.class,
                    String.class, String.class, Integer.class,
                    String.class, String.class, Integer.class,
                    String.class,
                    Callback.class, MBFrameworkEstacionamentoFirebaseListener.class,
                    AnalyticsListener.class, MBFrameworkEstacionamentoWPSListener.class
            ).invoke(integradorClass,
                    activity, baseUrl, apiKey, wpsApiKeyId,
                    parkmonitId, shoppingName, establishmentId,
                    uuid,
                    callbackProxy, firebaseProxy, wpsListenerProxy, extratoListenerProxy
            );
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // --- Estado de transação salva ---

    public void loadSavedTransaction() {
        // The file name is "transacao_salva" + uuid + establishment id; for example, uuid "u1" and
        // id 7 give "transacao_salvau17". clearPendingTransaction builds the same name, so the two
        // must stay in step.
        StringBuilder sb = new StringBuilder();
        SharedPreferences clientePrefs = activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
        JSONObject dadosCliente;
        try {
            dadosCliente = new JSONObject(clientePrefs.getString("cliente_objeto", ""));
        } catch (JSONException e) {
            dadosCliente = new JSONObject();
        }
        String clienteUid;
        try {
            clienteUid = dadosCliente.getString("uuid");
        } catch (JSONException er) {
            clienteUid = "";
        }
        sb.append("transacao_salva");
        sb.append(clienteUid);
        sb.append(wpsEstablishmentId);
        SharedPreferences loja = activity.getSharedPreferences(sb.toString(), Context.MODE_PRIVATE);
        // Missing keys read as empty strings, zeros and false, so with no saved file pixPending is
        // false and the new-payment path is taken.
        ticketNumber = loja.getString("numeroTicket", "");
        transactionId = loja.getString("idTransacao", "");
        pixQrCode = loja.getString("qrCodePix", "");
        promoId = loja.getInt("idPromocao", 0);
        paymentValue = loja.getInt("valorPagamento", 0);
        discountValue = loja.getInt("valorDesconto", 0);
        promoName = loja.getString("nomeCupomOuPromo", "");
        couponId = loja.getString("idCupom", "");
        entryTimestamp = loja.getLong("dataHoraEntrada", 0L);
        exitTimestamp = loja.getLong("dataHoraSaida", 0L);
        // Absent timestamps read as 0 and so become the epoch start date.
        entryDate = new Date(entryTimestamp);
        exitDate = new Date(exitTimestamp);
        pixPending = loja.getBoolean("transacao_pendente_status", false);
    }

    /**
     * Marks the saved transaction as no longer pending but keeps its other keys; the field changes
     * at once, while apply writes asynchronously.
     */
    public void clearPendingTransaction() {
        StringBuilder sb = new StringBuilder();
        SharedPreferences clientePrefs = this.activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
        JSONObject dadosCliente;
        try {
            dadosCliente = new JSONObject(clientePrefs.getString("cliente_objeto", ""));
        } catch (JSONException e) {
            dadosCliente = new JSONObject();
        }
        String clienteUid;
        try {
            clienteUid = dadosCliente.getString("uuid");
        } catch (JSONException er) {
            clienteUid = "";
        }
        sb.append("transacao_salva");
        sb.append(clienteUid);
        sb.append(wpsEstablishmentId);
        SharedPreferences loja = this.activity.getSharedPreferences(sb.toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loja.edit();
        editor.putBoolean("transacao_pendente_status", false);
        pixPending = false;
        editor.apply();
    }
}
