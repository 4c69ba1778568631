/*
 * Runs the app's launch screen. When the layout has both the logo animation and the logo view, it
 * starts the animation and submits no request here. Otherwise it submits an account request (only
 * with a session) and a config request. The config result chooses what comes next: the update
 * dialog, the terms screen or checkStartupPermissions. That method verifies the favorites
 * database, free storage and location and notification permissions, then calls
 * checkPlayServicesAndRegister and processDynamicLink. processDynamicLink rebuilds starter with
 * the highlights screen first, and each deep-link handler appends one detail screen. The
 * "naoPedirPermissaoLocalizacaoNovamente" preference and veioDePushLocalizacao carry state between
 * launches and between the permission-result handler and the startup check.
 */
package br.com.ralratro.mobitsplaza;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.api.AccountRequest;
import app.api.ApiRequest;
import app.api.ConfigRequest;
import app.api.ResponseListener;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;
import br.com.ralratro.mobitsplaza.marketcloud.MarketCloudListener;
import br.com.ralratro.mobitsplaza.marketcloudsdk.IntegradorMarketCloud;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Filme;
import br.com.ralratro.mobitsplaza.model.Promocao;
import app.data.AppConfig;
import app.data.CustomerData;
import app.favorites.FavoritesDao;
import app.favorites.FavoritesDbHelper;
import keyboard.KeyboardUtil;
import app.cookie.SessaoUtil;
import app.util.MetodosCompartilhados;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both AccountRequest and ConfigRequest report to this activity through the two ResponseListener
 * callbacks below, so each callback tells them apart with instanceof.
 */
public class SplashActivity extends BaseActivity implements ResponseListener {

    /**
     * Collects screens through addNextIntent; processDynamicLink replaces it with a fresh
     * instance, so intents added before that call are dropped.
     */
    public androidx.core.app.TaskStackQueue starter = new androidx.core.app.TaskStackQueue(this);
    /**
     * Reset to false at the start of every processDynamicLink.
     */
    public boolean aguardandoRetorno;
    /**
     * Filled from the ConfigRequest result and read again while building the update dialog.
     */
    public AppConfig appConfig;
    public AccountRequest accountRequest;
    public ConfigRequest configRequest;
    /**
     * Read from the launching intent in onCreate; when true, checkStartupPermissions skips every
     * branch guarded by !veioDePushLocalizacao.
     */
    public boolean veioDePushLocalizacao;
    public boolean abertoPorLink;
    public boolean viaDynamicLink;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Mostra sempre a splash sem considerar o dark mode do dispositivo
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        boolean res = false;

        // getIdentifier returns 0 for a missing resource, so the animated path runs only when both
        // the anim resource and the logo view exist; res records whether it started.
        final int animationPadrao = getResources().getIdentifier("animation_logo_splash", "anim", getPackageName());
        if (animationPadrao > 0) {
            final Animation logoAnimation = AnimationUtils.loadAnimation(this, animationPadrao);
            final int idLogo = getResources().getIdentifier("logo_splash", "id", getPackageName());
            final View logo = findViewById(idLogo);
            if (logo != null){
                res = true;
                logo.startAnimation(logoAnimation);
                // On this path no request is submitted in onCreate, because the block below runs
                // only when res stayed false.
                logoAnimation.setAnimationListener(new SplashAnimationListener(this));
            }
        }

        // não há "logo splash" entao chama webservice normalmente
        if (!res){

            // The account request needs a session, but the config request further down is
            // submitted either way.
            if(SessaoUtil.isLogged(this)){

                // Built with the stored session cookie; on success conexaoRetornouComSucesso saves
                // the returned CustomerData.
                accountRequest = new AccountRequest(this, SessaoUtil.getCookie(this));
                accountRequest.submit();

                // Move o cartão salvo para as preferências do cliente logado
                SharedPreferences cartaoPreferences = getSharedPreferences("CARTAO", Context.MODE_PRIVATE);
                String cartaoCriptografado = cartaoPreferences.getString("CARTAOCRIPTOGRAFADO", "");
                // Card values stored outside any customer are moved once into a per-customer
                // preferences file; with nothing stored this block is skipped.
                if (!cartaoCriptografado.isEmpty()) {
                    String cartaoMascarado = cartaoPreferences.getString("CARTAOMASCARADO", "");
                    String bandeiraCartao = cartaoPreferences.getString("BANDEIRACARTAO", "");
                    // The old file is cleared as soon as its values are read, before the target is
                    // checked, so when the customer's file already holds a card the old values are
                    // discarded, not merged.
                    cartaoPreferences.edit().clear().apply();

                    SharedPreferences sp = getSharedPreferences("cliente", Context.MODE_PRIVATE);
                    JSONObject jsonCliente;
                    try {
                        // Stored customer JSON that cannot be parsed falls back to an empty
                        // object, which then leaves uuid empty.
                        jsonCliente = new JSONObject(sp.getString("cliente_objeto", ""));
                    } catch (JSONException e) {
                        jsonCliente = new JSONObject();
                    }

                    String uuid = "";
                    try {
                        uuid = jsonCliente.getString("uuid");
                    } catch (JSONException e) {
                    }

                    // The target name is "CARTAOWPS" plus the uuid, e.g. uuid "a1" gives
                    // "CARTAOWPSa1"; without a uuid the name is just "CARTAOWPS".
                    SharedPreferences cartaoClientePreferences = getSharedPreferences("CARTAOWPS" + uuid, Context.MODE_PRIVATE);
                    // Only an empty target is written, so a card already saved for this customer
                    // is never overwritten.
                    if (cartaoClientePreferences.getString("CARTAOCRIPTOGRAFADO", "").isEmpty()) {
                        SharedPreferences.Editor editor = cartaoClientePreferences.edit();
                        editor.putString("CARTAOCRIPTOGRAFADO", cartaoCriptografado);
                        editor.putString("CARTAOMASCARADO", cartaoMascarado);
                        editor.putString("BANDEIRACARTAO", bandeiraCartao);
                        editor.apply();
                    }
                }
            }

            configRequest = new ConfigRequest(this, SessaoUtil.getCookie(this));
            configRequest.submit();

        }

        // Check for User from Notification
        final Intent intent = getIntent();
        if(intent != null){

            // Defaults to false on a normal launch.
            veioDePushLocalizacao = intent.getBooleanExtra("veioDePushLocalizacao", false);

            // On API 30 or higher, a launch from the location notification asks for background
            // location directly with request code 2, which onRequestPermissionsResult handles.
            if (veioDePushLocalizacao && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                requestPermissions(new String[] {android.Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
            }
        }

        // Notification Channel para exibir localização
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // showBackgroundLocationNotification posts to this channel id, so the channel has to be
        // registered first; it is registered again on every launch.
        NotificationChannel mChannel = new NotificationChannel(getString(R.string.channel_id_notificacao_push_localizacao), getString(R.string.channel_nome_notificacao_push_localizacao), importance);
        mChannel.setDescription(getString(R.string.channel_descricao_notificacao_push_localizacao));

        NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
        mNotificationManager.createNotificationChannel(mChannel);

    }

    /**
     * Startup gate: each check runs only if every earlier one passed, and a failed database or
     * storage check shows a non-cancelable dialog and stops there.
     */
    public final void checkStartupPermissions(){

        boolean continuar = true;

        // SEMPRE CHECA PARA GARANTIR A VERSÃO ATUAL
        SQLiteOpenHelper helper = FavoritesDbHelper.getInstance(getApplicationContext());
        if(helper == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
            builder.setTitle(R.string.erro);
            builder.setMessage(R.string.erro_criar_banco_dados);
            builder.setPositiveButton(R.string.ok, new SplashDialogClickListener(this,1));
            builder.setCancelable(false);
            builder.show();
            continuar = false;
        }
        else {
            try {
                // Opening a writable database forces creation or upgrade now, so a failure
                // surfaces here as SQLException instead of later.
                helper.getWritableDatabase();
            }
            catch (SQLException e) {
                e.printStackTrace();
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                builder.setMessage(R.string.erro_criar_banco_dados);
                builder.setPositiveButton(R.string.ok, new SplashDialogClickListener(this,2));
                builder.setCancelable(false);
                builder.show();
                continuar = false;
            }
        }

        if(continuar){
            android.os.StatFs fs=new android.os.StatFs(Environment.getDataDirectory().getAbsolutePath());
            // Free bytes are block size times available blocks; e.g. 4096 × 20,000 = 81,920,000,
            // which is below the 100,000,000 threshold, so the low-storage dialog appears.
            long bytesAvailable = (long)fs.getBlockSizeLong() * (long)fs.getAvailableBlocksLong();

            if(bytesAvailable < 100000000){
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                builder.setTitle(R.string.erro_pouco_espaco_titulo);
                builder.setMessage(R.string.erro_pouco_espaco_mensagem);
                builder.setPositiveButton(R.string.ok, new SplashDialogClickListener(this,0));
                builder.setCancelable(false);
                builder.show();
                continuar = false;
            }
        }

        if(continuar){
            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE);
            boolean avisarAusenciaPermissao = false;
            int sdkVersion = Build.VERSION.SDK_INT;
            // Which permissions count as missing depends on the API level: 33+ adds notifications
            // to fine, coarse and background; 31–32 checks fine, coarse and background; 29–30
            // checks fine and background; below 29 only fine. E.g. API 30 with fine granted but
            // background denied sets the flag.
            if(sdkVersion >= Build.VERSION_CODES.TIRAMISU){
                boolean avisarAusenciaPermissaoNotificacao = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
                boolean avisarAusenciaPermissaoLocalizacaoFina = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                boolean avisarAusenciaPermissaoLocalizacaoAproximada = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                boolean avisarAusenciaPermissaoLocalizacaoBackground = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;
                avisarAusenciaPermissao = avisarAusenciaPermissaoNotificacao || avisarAusenciaPermissaoLocalizacaoFina || avisarAusenciaPermissaoLocalizacaoAproximada || avisarAusenciaPermissaoLocalizacaoBackground;
            } else if(sdkVersion >= Build.VERSION_CODES.S){
                boolean avisarAusenciaPermissaoLocalizacaoFina = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                boolean avisarAusenciaPermissaoLocalizacaoAproximada = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                boolean avisarAusenciaPermissaoLocalizacaoBackground = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;
                avisarAusenciaPermissao = avisarAusenciaPermissaoLocalizacaoFina || avisarAusenciaPermissaoLocalizacaoAproximada || avisarAusenciaPermissaoLocalizacaoBackground;
            } else if(sdkVersion >= Build.VERSION_CODES.Q){
                boolean avisarAusenciaPermissaoLocalizacaoFina = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                boolean avisarAusenciaPermissaoLocalizacaoBackground = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;
                avisarAusenciaPermissao = avisarAusenciaPermissaoLocalizacaoFina || avisarAusenciaPermissaoLocalizacaoBackground;
            } else {
                avisarAusenciaPermissao = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            }

            // Everything needed is granted, so the stored "don't ask again" flag is reset and
            // startup continues.
            if(!avisarAusenciaPermissao){

                salvarNaoPedirPermissao(false);

                checkPlayServicesAndRegister();
                processDynamicLink();

            } else {

                // Set by the denial handling in onRequestPermissionsResult.
                boolean naoPedirPermissaoNovamente = sharedPreferences.getBoolean("naoPedirPermissaoLocalizacaoNovamente", false);

                if(naoPedirPermissaoNovamente){

                    // Fine location was granted despite the stored flag, so the flag is reset; on
                    // API 30+ the background notification is posted, and startup continues below.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        salvarNaoPedirPermissao(false);
                        if (sdkVersion >= Build.VERSION_CODES.R) {
                            showBackgroundLocationNotification();
                        }
                    }
                    else {
                        // Only approximate location granted: show the rationale and stop without
                        // continuing.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            showLocationRationale();
                            return;
                        }
                        // With background granted the flag is reset; otherwise, on API 33+ with
                        // notifications granted and no earlier denial recorded, the rationale is
                        // shown and startup stops here.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            salvarNaoPedirPermissao(false);
                        }
                        else if (sdkVersion >= Build.VERSION_CODES.TIRAMISU
                                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                                && !sharedPreferences.getBoolean("pediuPermissaoLocalizacaoAnteriormente", false)) {
                            showLocationRationale();
                            return;
                        }
                    }

                    // Reached by every flagged case that did not return above.
                    checkPlayServicesAndRegister();
                    processDynamicLink();
                }
                else if (sdkVersion >= Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    showLocationRationale();
                }
                else if (sdkVersion >= Build.VERSION_CODES.S
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && !veioDePushLocalizacao) {
                    showBackgroundLocationNotification();
                    checkPlayServicesAndRegister();
                    processDynamicLink();
                }
                else if (sdkVersion >= Build.VERSION_CODES.R
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && !veioDePushLocalizacao) {
                    showBackgroundLocationNotification();
                    checkPlayServicesAndRegister();
                    processDynamicLink();
                }
                else if (sdkVersion >= Build.VERSION_CODES.Q
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && !veioDePushLocalizacao) {
                    checkPlayServicesAndRegister();
                    processDynamicLink();
                }
                else if (!veioDePushLocalizacao) {
                    showLocationRationale();
                }
            }
        }
    }

    /**
     * Non-cancelable, so one of the two buttons must be chosen; on API 33+ the message also covers
     * notifications while that permission is still missing.
     */
    public final void showLocationRationale() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle(R.string.titulo_uso_localizacao);
        int sdkVersion = Build.VERSION.SDK_INT;
        if(sdkVersion >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
            builder.setMessage(getString(R.string.mensagem_uso_localizacao_e_notificacao, getString(R.string.nome_extenso_shopping)));
        } else {
            builder.setMessage(getString(R.string.mensagem_uso_localizacao, getString(R.string.nome_extenso_shopping)));
        }
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.alerta_uso_localizacao_ativar, new SplashDialogListener(this, 1));

        builder.setNegativeButton(R.string.mais_tarde, new SplashDialogListener(this, 2));

        builder.show();
    }

    public final void checkPlayServicesAndRegister(){

        boolean continuar = true;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int errorCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS stops registration; only user-resolvable errors get the
        // Play services dialog (request code 9000), the rest are just logged.
        if (errorCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(errorCode)) {
                Dialog dialog = apiAvailability.getErrorDialog(this, errorCode, 9000);
                dialog.show();
            } else {
                Log.i(getClass().getSimpleName(), "Este dispositivo não é suportado.");
            }
            continuar = false;
        }

        if(continuar){

            // Without a stored token, one is requested asynchronously and handed to
            // MarketCloudListener; otherwise the stored token, session cookie and favorites are
            // sent right away.
            if(RalratroPlazaApplication.getGcmToken(this)==null){
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new MarketCloudListener(17, this));
            }
            else {

                String tk = RalratroPlazaApplication.getGcmToken(this);
                // May be null when favorites are disabled or listing failed, and is passed on as
                // is.
                ArrayList<String> favoritos = loadFavorites();

                KeyboardUtil.updateUser(tk, SessaoUtil.getCookie(this), favoritos);

                IntegradorMarketCloud.atualizarToken(this, tk);
            }
        }
    }

    public final void processDynamicLink(){
        // Rebuilds the pending screen stack from scratch for this launch.
        aguardandoRetorno = false;

        starter = new androidx.core.app.TaskStackQueue(SplashActivity.this);

        // The highlights intent is added first, so any screen a deep-link handler appends sits
        // above it.
        final Intent destaquesIntent = new Intent(getBaseContext(), RalratroPlazaApplication.sdkClient.resolve(DestaquesActivity.class).getClass());
        destaquesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.addNextIntent(destaquesIntent);

        FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
        Intent intent = getIntent();
        @SuppressWarnings("deprecation")
        Task<PendingDynamicLinkData> dynamicLinkData = dynamicLinks.getDynamicLink(intent);

        // Success, failure and completion listeners are all tied to this activity; only the
        // completion listener receives destaquesIntent.
        dynamicLinkData.addOnSuccessListener(this, new SplashDynamicLinkListener(this));

        dynamicLinkData.addOnFailureListener(this, new SplashDynamicLinkListener(this));

        dynamicLinkData.addOnCompleteListener(this, new DestaquesSearchHandler(5, this, destaquesIntent));
    }

    public final ArrayList<String> loadFavorites() {

        // Returns null when favorites are disabled or the DAO throws, and an empty list when
        // favorites are enabled but none are stored.
        ArrayList<String> favoritos = null;

        if(RalratroPlazaApplication.isFavoritesEnabled()) {

            favoritos = new ArrayList<>();

            // Database helper to access all favorites
            FavoritesDao favoritesDao = new FavoritesDao(getApplicationContext());
            try {
                favoritos.addAll(favoritesDao.getAll());
            } catch (ErroAoListarEntidadesException e) {
                e.printStackTrace();
                return null;
            }

        }

        return favoritos;
    }

    public final boolean showTermoIfNeeded() {

        // Only logged-in customers are checked; a stored object whose "termo_aceito" is missing,
        // not a boolean, or unparseable counts as not accepted.
        if(SessaoUtil.isLogged(this)) {
            SharedPreferences sp = getSharedPreferences("cliente", Context.MODE_PRIVATE);
            JSONObject jsonCliente;
            try {
                jsonCliente = new JSONObject(sp.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                jsonCliente = new JSONObject();
            }

            boolean termoAceito;

            try {
                termoAceito = jsonCliente.getBoolean("termo_aceito");
            } catch (JSONException e) {
                termoAceito = false;
            }

            if (!termoAceito) {

                // Returning true tells the config callback to skip checkStartupPermissions;
                // onActivityResult with request code 6 resumes it once the terms screen closes.
                final Intent it = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolve(TermoDeUsoRalratroPlazaActivity.class).getClass());
                it.putExtra("aceitar_termo", true);
                startActivityForResult(it, 6);

                return true;
            }
        }

        return false;
    }

    public final void showBackgroundLocationNotification() {

        // Posts nothing unless the system reports that a rationale should be shown for background
        // location.
        if(!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)){
            return;
        }

        // Tapping the notification reopens this activity in a new, cleared task with
        // veioDePushLocalizacao set, which makes onCreate request background location directly.
        Intent intent = new Intent(this, SplashActivity.class);

        intent.putExtra("veioDePushLocalizacao",true);

        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // PendingIntent mutability must be declared on API 31+, and this one is immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.channel_id_notificacao_push_localizacao));
        Notification localizationNotification = notificationBuilder.setSmallIcon(R.drawable.ic_icone_mb)
                .setContentTitle(getString(R.string.titulo_uso_localizacao_background))
                .setContentText(String.format(getString(R.string.mensagem_uso_localizacao_background), getString(R.string.nome_extenso_shopping)))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(String.format(getString(R.string.mensagem_uso_localizacao_background), getString(R.string.nome_extenso_shopping))))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        // Fixed id 5, so posting again replaces the earlier notification instead of adding a
        // second one.
        notificationManagerCompat.notify(5, localizationNotification);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both outcomes continue startup; declining the terms only clears the session first.
        if(requestCode == 6){

            if(resultCode != RESULT_OK) {
                //NÃO ACEITOU O TERMO DE USO RALRATRO PLAZA
                SessaoUtil.clearSession(this);
            }

            checkStartupPermissions();
        }
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request){

        if(request instanceof AccountRequest){
            // A successful account request only saves the customer; continuing startup is left to
            // the config result.
            CustomerData result = (CustomerData) request.getResult();
            result.save(SplashActivity.this);
        }
        else if(request instanceof ConfigRequest) {

            appConfig = (AppConfig)request.getResult();

            // isUpdateAvailable on the mandatory-update value decides the first check; only when
            // that check is false is the recommended-update value consulted and tested the same
            // way, so the dialog opens when either version is newer than the installed one.
            boolean showAlertUpdate = MetodosCompartilhados.isUpdateAvailable(this.appConfig.getMandatoryUpdate());

            String versionRecommended = "";

            if(!showAlertUpdate) {
                versionRecommended = appConfig.getRecommendedUpdate();

                showAlertUpdate = MetodosCompartilhados.isUpdateAvailable(versionRecommended);
            }

            if(showAlertUpdate)
            {
                final MetodosCompartilhados metodosCompartilhados = new MetodosCompartilhados(this);

                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setTitle(R.string.titulo_alerta_versao);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.atualizar_versao, null);

                    // Mandatory updates get no Cancel button, and with setCancelable(false) that
                    // dialog cannot be dismissed; recommended updates add Cancel with listener
                    // code 3.
                    if(!MetodosCompartilhados.isUpdateAvailable(appConfig.getMandatoryUpdate())) {
                        builder.setMessage(appConfig.getMessageRecommendedUpdate());
                        builder.setNegativeButton(R.string.cancelar, new SplashDialogClickListener(this,3));
                    }
                    else {
                        builder.setMessage(appConfig.getMessageMandatoryUpdate());
                    }

                    AlertDialog dialog = builder.create();

                    dialog.show();

                    // Override the positive button onClick listener so the dialog is not dismissed when the button is pressed
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new TaggedClickListener(2, this, metodosCompartilhados));

            }
            else if(!showTermoIfNeeded()) {

                checkStartupPermissions();
            }
        }
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest request){

        // An account failure with any code other than -1000 clears the session and does not
        // continue startup here; every other failure, including any config failure, goes on to
        // checkStartupPermissions.
        if(request instanceof AccountRequest && request.error.code != -1000) {
            SessaoUtil.clearSession(SplashActivity.this);
        }
        else {
            checkStartupPermissions();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 follows the fine and coarse request, code 2 the background request made in
        // onCreate, and code 3 chains into code 1 when granted.
        switch (requestCode) {
            case 1:{

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Only the first result is read, which is ACCESS_FINE_LOCATION when the
                    // request comes from case 3.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Permission Granted

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            showBackgroundLocationNotification();
                        }

                        checkPlayServicesAndRegister();
                        processDynamicLink();

                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                        // The denied dialog appears in both branches, but the preference flags are
                        // recorded only when hasPermanentlyDeniedLocation returns false; commit
                        // writes synchronously.
                        boolean hasPermanentlyDenied = hasPermanentlyDeniedLocation();
                        if(!hasPermanentlyDenied){
                            showPermissionDeniedDialog();

                            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("pediuPermissaoLocalizacaoAnteriormente", true);
                            editor.commit();

                            salvarNaoPedirPermissao(true);
                        }
                        else {
                            showPermissionDeniedDialog();
                        }

                    }
                }

                break;
            }
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Checks the current permission state, not grantResults: background granted
                    // continues startup, fine denied leads to the denied dialog, and any other
                    // state also continues.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {

                        checkPlayServicesAndRegister();
                        processDynamicLink();
                    }
                    else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_DENIED) {

                        boolean hasPermanentlyDenied = hasPermanentlyDeniedLocation();
                        if(!hasPermanentlyDenied){
                            showPermissionDeniedDialog();
                            salvarNaoPedirPermissao(true);
                        }
                        else {
                            showPermissionDeniedDialog();
                        }
                    }
                    else {

                        checkPlayServicesAndRegister();
                        processDynamicLink();
                    }

                }
                break;
            }
            case 3: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Granting the first permission immediately asks for fine and coarse location
                    // with code 1, so the flow continues in case 1.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Permission Granted

                        requestPermissions(new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                        showPermissionDeniedDialog();
                        salvarNaoPedirPermissao(true);
                    }
                }

                break;
            }
        }
    }

    public final boolean hasPermanentlyDeniedLocation(){
        // Returns false whenever no rationale is due for fine location. On API 31+ it returns true
        // only when a rationale is also due for both coarse and background, on API 29–30 only when
        // one is due for background, and below 29 it returns the fine-location answer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                return false;
            }

            boolean hasNeverShowAproxLocation = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean hasNeverShowBackgroundLocation = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION);

            return hasNeverShowAproxLocation && hasNeverShowBackgroundLocation;
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)){
                return false;
            }

            boolean hasNeverShowBackgroundLocation = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION);

            return hasNeverShowBackgroundLocation;
        }
        else {
            return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    public final void showPermissionDeniedDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        int sdkVersion = Build.VERSION.SDK_INT;
        // Picks the title and message by level: combined location and notification text on API 33+
        // while notifications are missing, a precise-location title on API 31+, and a general
        // location title below that.
        if(sdkVersion >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
            builder.setTitle(R.string.titulo_permissoes_negadas);
            builder.setMessage(getString(R.string.mensagem_permissao_localizacao_e_notificacao_negada, getString(R.string.nome_extenso_shopping)));
        } else if(sdkVersion >= Build.VERSION_CODES.S) {
            builder.setTitle(R.string.titulo_permissao_localizacao_exata_negada);
            builder.setMessage(getString(R.string.mensagem_permissao_localizacao_negada, getString(R.string.nome_extenso_shopping)));
        } else {
            builder.setTitle(R.string.titulo_permissao_localizacao_negada);
            builder.setMessage(getString(R.string.mensagem_permissao_localizacao_negada, getString(R.string.nome_extenso_shopping)));
        }
        builder.setPositiveButton(R.string.ok, new SplashDialogListener(this,0));
        builder.setCancelable(false);
        builder.show();
    }

    public final void salvarNaoPedirPermissao(boolean value) {
        // commit writes synchronously, so a later read during the same launch already sees the new
        // value.
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("naoPedirPermissaoLocalizacaoNovamente", value );
        editor.commit();
    }

    public final void handleEventoDeepLink(Uri uri) {
        Evento evento = new Evento();
        // The "ccv" query value becomes the key; a missing parameter gives null and the intent is
        // still appended to starter.
        evento.setKey(uri.getQueryParameter("ccv"));

        Class<? extends EventoActivity> eventoActivityClass = RalratroPlazaApplication.sdkClient.resolve(EventoActivity.class).getClass();
        final Intent eventoIntent = new Intent(getBaseContext(), eventoActivityClass);
        eventoIntent.putExtra("evento", evento);
        eventoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        eventoIntent.putExtra("veioDeDeep",true);
        starter.addNextIntent(eventoIntent);
    }

    public final void handleEspetaculoDeepLink(Uri uri) {

        Espetaculo espetaculo = new Espetaculo();
        // Same pattern as the event link: "ccv" is the key and the screen is appended
        // unconditionally.
        espetaculo.setKey(uri.getQueryParameter("ccv"));
        Class<? extends EspetaculoActivity> espetaculoActivityClass = RalratroPlazaApplication.sdkClient.resolve(EspetaculoActivity.class).getClass();
        final Intent espetaculoIntent = new Intent(getBaseContext(), espetaculoActivityClass);
        espetaculoIntent.putExtra("espetaculo", espetaculo);
        espetaculoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        espetaculoIntent.putExtra("veioDeDeep",true);
        starter.addNextIntent(espetaculoIntent);

    }

    public final void handleFilmeDeepLink(Uri uri) {

        Filme filme = new Filme();
        // Same pattern: "ccv" is the key and the screen is appended unconditionally.
        filme.setKey(uri.getQueryParameter("ccv"));
        Class<? extends FilmeActivity> filmeActivityClass = RalratroPlazaApplication.sdkClient.resolve(FilmeActivity.class).getClass();
        final Intent filmeIntent = new Intent(getBaseContext(), filmeActivityClass);
        filmeIntent.putExtra("filme", filme);
        filmeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        filmeIntent.putExtra("veioDeDeep",true);
        starter.addNextIntent(filmeIntent);

    }

    public final void handleCupomDeepLink(Uri uri) {

        Cupom cupom = new Cupom();
        cupom.setOpeningHours(uri.getQueryParameter("cf"));
        cupom.setCode(uri.getQueryParameter("ccv"));

        // Both "ccv" and "cf" must be present and non-empty, otherwise no screen is appended.
        boolean isDeepLinkValido = cupom.getCode() != null && !cupom.getCode().isEmpty() && cupom.getOpeningHours() != null && !cupom.getOpeningHours().isEmpty();

        if(isDeepLinkValido){

            boolean canOpen;

            // e.g. cf=fidelidade opens only with a loyalty program and loyalty coupons enabled,
            // while any other non-empty cf only needs coupons enabled; when canOpen is false the
            // link is silently ignored.
            if(cupom.getOpeningHours().equals("fidelidade")){
                canOpen = RalratroPlazaApplication.hasLoyaltyProgram() && RalratroPlazaApplication.isCuponsLoyaltyEnabled();
            } else {
                canOpen = RalratroPlazaApplication.isCupomEnabled();
            }

            if (canOpen) {
                Class<? extends VerCupomActivity> cupomActivityClass = RalratroPlazaApplication.sdkClient.resolve(VerCupomActivity.class).getClass();
                final Intent cupomIntent = new Intent(getBaseContext(), cupomActivityClass);
                cupomIntent.putExtra("cupom", cupom);
                cupomIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                cupomIntent.putExtra("veioDeDeep", true);
                starter.addNextIntent(cupomIntent);
            }
        }
    }

    public final void handlePromocaoDeepLink(Uri uri) {

        Promocao promocao = new Promocao();
        promocao.setKey(uri.getQueryParameter("ccv"));
        // The flag is true only for the exact text "1"; "true", "01" or a missing parameter all
        // give false.
        promocao.setEpFlag("1".equals(uri.getQueryParameter("ep")));

        Class<? extends PromocaoActivity> promocaoActivityClass = RalratroPlazaApplication.sdkClient.resolve(PromocaoActivity.class).getClass();
        final Intent promocaoIntent = new Intent(getBaseContext(), promocaoActivityClass);
        promocaoIntent.putExtra("promocao", promocao);
        promocaoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        promocaoIntent.putExtra("veioDeDeep",true);
        starter.addNextIntent(promocaoIntent);
    }

    @Override
    public final void onDestroy() {
        // The null checks cover the animated path, where onCreate creates neither request, and the
        // logged-out path, where no account request exists; both fields are nulled after cancel.
        if(configRequest != null){
            configRequest.cancel();
            configRequest = null;
        }

        if(accountRequest != null){
            accountRequest.cancel();
            accountRequest = null;
        }

        super.onDestroy();
    }

    public static final int DEFAULT_CODE = 0;
}
