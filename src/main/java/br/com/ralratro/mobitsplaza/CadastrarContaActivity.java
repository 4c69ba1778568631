/*
 * Gates the user through account creation or sign-in, showing one instruction panel picked by the
 * "index_tela" extra and offering email sign-up, sign-in and Facebook login, with analytics events
 * for each choice. Facebook results pass through the callback manager created in onCreate. A
 * successful FacebookLoginRequest then either opens sign-up (no customer id), opens the terms
 * screen (request code 6) or finishes with the session token. Sign-up and sign-in screens report
 * back under request code 1. Results go to the caller as "tokenUsuario" and, after code 1,
 * "cpfUsuario". Flags such as "primeiroAcesso" live in the SharedPreferences file named by
 * shared_pref_prefix.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.api.ApiRequest;
import app.api.FacebookLoginRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import app.data.CustomerData;
import app.maps.ParkingUtils;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.Arrays;

import analytics.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class CadastrarContaActivity extends BaseMenuActivity implements ResponseListener {

    /**
     * Set to this in onCreate and used there for resources and the package name.
     */
    public CadastrarContaActivity activity;
    /**
     * Tracking starts in every onResume and stops in onDestroy and before sign-in opens.
     */
    public IndexedHolderTask accessTokenReceiver;
    public ImageView fotoDestaque;
    /**
     * Overwritten from the "index_tela" extra: onCreate defaults to 100 and readScreenName
     * defaults to 99 when the extra is absent.
     */
    public int screenIndex = 100;
    public ImageView imagemFundo;
    public RelativeLayout telefoneLayout;
    public RelativeLayout estacionamentoLayout;
    public RelativeLayout fidelidadeLayout;
    public RelativeLayout promocaoLayout;
    public RelativeLayout clubeLayout;
    public RelativeLayout cupomLayout;
    public RelativeLayout reservaMesaLayout;
    public CallbackManager callbackManager;
    /**
     * Cancelled and cleared in onDestroy when set.
     */
    public FacebookLoginRequest pendingRequest;
    /**
     * Forwarded to the sign-up screen when Facebook login succeeds but the customer has no id.
     */
    public String facebookData;
    /**
     * Both response callbacks call isShowing on it directly, so it must be assigned before any
     * request completes; onDestroy also accepts null.
     */
    public ProgressDialog progressDialog;
    public LinearLayout foodstopLayout;
    public LinearLayout scardletLayout;

    /**
     * "primeiroAcesso" defaults to true when absent, so a fresh install gets the no-menu
     * navigation. onPrepareOptionsMenu sets the flag to false, so later screens fall back to the
     * inherited type.
     */
    @Override
    public final int readNavigationType() {
        SharedPreferences preferences = getSharedPreferences(this.getString(R.string.shared_pref_prefix), MODE_PRIVATE);
        if (getIntent() != null && preferences.getBoolean("primeiroAcesso", true)) {
            return getResources().getInteger(R.integer.config_sem_menu);
        }
        return super.readNavigationType();
    }

    /**
     * Called with an empty string for plain email sign-up. Request code 1 is shared with sign-in,
     * and onActivityResult handles both the same way.
     */
    public final void openFacebookSignUp(String facebookData) {
        Intent cadastroIntent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolve(CadastroContaActivity.class).getClass());
        cadastroIntent.putExtra("cadastro_facebook", facebookData);
        startActivityForResult(cadastroIntent, 1);
    }

    /**
     * Maps the screen index to an analytics screen name. Indices with no case, such as 108 to 113,
     * give an empty string.
     */
    public final String readScreenName() {
        if (getIntent() != null) {
            screenIndex = getIntent().getIntExtra("index_tela", 99);
        }
        String screenName = "";
        switch (screenIndex) {
            case 101:
                screenName = getString(R.string.ga_solicitacao_conta_estacionameto);
                break;
            case 102:
                screenName = getString(R.string.ga_solicitacao_conta_fidelidade);
                break;
            case 103:
                screenName = getString(R.string.ga_solicitacao_conta_promocao);
                break;
            case 100:
                screenName = getString(R.string.ga_solicitacao_conta_instrucao);
                break;
            case 104:
                screenName = getString(R.string.ga_solicitacao_conta_clube);
                break;
            case 99:
                screenName = getString(R.string.ga_solicitacao_conta_tela_inicial);
                break;
        }
        return screenName;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_pref_prefix), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The skip button shows only on the first menu preparation, because the flag is cleared
        // right away; every later preparation hides it.
        if (sharedPreferences.getBoolean("primeiroAcesso", true)) {
            menu.findItem(R.id.menu_bt_pular).setVisible(true);
            editor.putBoolean("primeiroAcesso", false);
            editor.apply();
        } else {
            menu.findItem(R.id.menu_bt_pular).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest request) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // An empty server message falls back to the generic account connection error text.
        String mensagemErro = request.error.getMessageText();
        AlertDialog.Builder alerta = new AlertDialog.Builder(this)
                .setTitle(R.string.erro)
                .setMessage(mensagemErro.isEmpty() ? getString(R.string.erro_conexao_conta) : mensagemErro)
                .setPositiveButton(android.R.string.ok, null);
        alerta.show();
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Only Facebook login responses are handled; any other request type is ignored after the
        // dialog closes.
        if (request instanceof FacebookLoginRequest) {
            CustomerData customer = (CustomerData) request.getResult();
            customer.save(this);

            // Stays 0 when "id" is missing or not an int, and 0 is treated as no existing account,
            // which sends the user to sign-up with the Facebook data.
            int id = 0;

            try {
                id = customer.data.getInt("id");
            } catch (JSONException e) {
            }

            if (id != 0) {
                Bundle analyticsParams = new Bundle();
                analyticsParams.putString("categoria", truncateFirebaseParam(getString(R.string.ga_conta_shopping)));
                analyticsParams.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
                analyticsParams.putString("meio", truncateFirebaseParam(getString(R.string.ga_facebook)));
                firebaseAnalytics.logEvent("login_concluido", analyticsParams);

                // The cookie must be saved before hasSession is checked, since the terms check
                // only runs when a session exists.
                SessaoUtil.saveCookie(this, request.cookie);

                boolean exibiuTermo = false;

                if (SessaoUtil.hasSession(this)) {
                    // Cached client JSON: an empty or invalid string becomes an empty object, and
                    // a missing "termo_aceito" stays false. So without cached data the terms
                    // screen is shown.
                    SharedPreferences cachePreferenceCliente = getSharedPreferences("cliente", Context.MODE_PRIVATE);
                    JSONObject clienteObjeto;
                    boolean termoAceito = false;

                    try {
                        clienteObjeto = new JSONObject(cachePreferenceCliente.getString("cliente_objeto", ""));
                    } catch (JSONException e) {
                        clienteObjeto = new JSONObject();
                    }

                    try {
                        termoAceito = clienteObjeto.getBoolean("termo_aceito");
                    } catch (JSONException e) {
                        //Valor padrao
                    }

                    if (!termoAceito) {
                        Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolve(TermoDeUsoRalratroPlazaActivity.class).getClass());
                        intent.putExtra("aceitar_termo", true);
                        startActivityForResult(intent, 6);
                        exibiuTermo = true;
                    }
                }

                // Finish only when no terms screen was started; otherwise the result under request
                // code 6 decides.
                if (!exibiuTermo) {
                    finishWithToken();
                }
            } else {
                openFacebookSignUp(facebookData);
            }
        }
    }

    /**
     * Clears "exibirMenuPular", then returns RESULT_OK with the current session token and closes.
     */
    public final void finishWithToken() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.shared_pref_prefix), MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("exibirMenuPular", false);
        editor.apply();

        Intent resultIntent = new Intent();
        resultIntent.putExtra("tokenUsuario", SessaoUtil.getToken(this));

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from sign-up or sign-in. On any result other than OK nothing
        // happens here, and this screen stays open.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                SharedPreferences cachePreferenceCliente = getSharedPreferences("cliente", Context.MODE_PRIVATE);
                JSONObject clienteObjeto;

                // Same fallback as the terms check: unreadable cached data becomes an empty
                // object.
                try {
                    clienteObjeto = new JSONObject(cachePreferenceCliente.getString("cliente_objeto", ""));
                } catch (JSONException e) {
                    clienteObjeto = new JSONObject();
                }

                Intent resultIntent = new Intent();
                resultIntent.putExtra("tokenUsuario", SessaoUtil.getToken(this));

                String cpf = "";

                // A null or absent "cpf" leaves an empty string, so "cpfUsuario" is always present
                // in the result.
                try {
                    if (!clienteObjeto.isNull("cpf")) {
                        cpf = clienteObjeto.getString("cpf");
                    }
                } catch (JSONException e) {
                    //Jamais ocorrera excecao
                }

                resultIntent.putExtra("cpfUsuario", cpf);
                setResult(Activity.RESULT_OK, resultIntent);

                finish();
            }
        } else if (requestCode == 6) {
            if (resultCode != Activity.RESULT_OK) {
                SessaoUtil.clearSession(this);
                Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolve(DestaquesActivity.class).getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                finishWithToken();
            }
        }

        // Runs for every request code so the Facebook login result reaches the callback registered
        // in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadastrar_conta);
        activity = this;
        Intent appLinkIntent = getIntent();

        // Any exception while reading application meta-data is only logged, so the screen still
        // sets up.
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            bundle.getInt("PAGAMENTO_DISPONIVEL", getResources().getInteger(R.integer.sem_pagamento));
        } catch (Exception e) {
            Log.e("CadastrarContaActivity", e.getMessage());
        }
        // The callback manager has to exist before registration and before onActivityResult
        // forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new ActionCallback(0, this));

        accessTokenReceiver = new IndexedHolderTask(this, 0);

        fotoDestaque = findViewById(R.id.cadastrar_conta_foto_destaque);
        imagemFundo = findViewById(R.id.cadastrar_conta_imagem_fundo);
        telefoneLayout = findViewById(R.id.cadastrar_conta_relative_telefone);
        estacionamentoLayout = findViewById(R.id.cadastrar_conta_relative_estacionamento);
        fidelidadeLayout = findViewById(R.id.cadastrar_conta_relative_fidelidade);
        promocaoLayout = findViewById(R.id.cadastrar_conta_relative_promocao);
        cupomLayout = findViewById(R.id.cadastrar_conta_relative_cupom);
        // Optional panels are looked up by name; getIdentifier returns 0 when the id is absent,
        // and the matching field then stays null.
        int idReservaMesa = activity.getResources().getIdentifier("cadastrar_conta_relative_reserva_mesa", "id", activity.getPackageName());
        if (idReservaMesa > 0 && findViewById(idReservaMesa) != null) {
            reservaMesaLayout = findViewById(idReservaMesa);
        }
        int idClube = activity.getResources().getIdentifier("cadastrar_conta_relative_clube", "id", activity.getPackageName());
        if (idClube > 0 && findViewById(idClube) != null) {
            clubeLayout = findViewById(idClube);
        }
        int idFoodstop = activity.getResources().getIdentifier("cadastrar_conta_relative_foodstop", "id", activity.getPackageName());
        if (idFoodstop > 0 && findViewById(idFoodstop) != null) {
            foodstopLayout = findViewById(idFoodstop);
        }
        int idScardlet = activity.getResources().getIdentifier("cadastrar_conta_relative_scardlet", "id", activity.getPackageName());
        if (idScardlet > 0 && findViewById(idScardlet) != null) {
            scardletLayout = findViewById(idScardlet);
        }
        // The Facebook button becomes visible only when the boolean resource enables it.
        if (getResources().getBoolean(R.bool.login_facebook_habilitado)) {
            View cadastroFacebook = findViewById(R.id.cadastrar_conta_facebook);
            cadastroFacebook.setVisibility(View.VISIBLE);
        }

        // Cases 111, 112 and 113 use the optional panels without a null check, so those indices
        // need their views in the layout. Case 104 tolerates a missing club panel.
        if (appLinkIntent != null) {
            screenIndex = getIntent().getIntExtra("index_tela", 100);
        }
        // Example: index 109 shows the coupon panel with the "my coupons" title, while 108 shows
        // it with the layout's own title. An index such as 105 falls to default and looks like
        // 100.
        switch (screenIndex) {
            case 100:
                imagemFundo.setVisibility(View.VISIBLE);
                telefoneLayout.setVisibility(View.VISIBLE);
                break;
            case 101:
                estacionamentoLayout.setVisibility(View.VISIBLE);
                break;
            case 102:
                fidelidadeLayout.setVisibility(View.VISIBLE);
                break;
            case 103:
                promocaoLayout.setVisibility(View.VISIBLE);
                break;
            case 104:
                if (clubeLayout != null) {
                    clubeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 108:
                cupomLayout.setVisibility(View.VISIBLE);
                break;
            case 109:
                TextView tituloInstrucao = findViewById(R.id.titulo_instrucao_cupom);
                tituloInstrucao.setText(getString(R.string.meus_cupons_titulo_conta));
                cupomLayout.setVisibility(View.VISIBLE);
                break;
            case 111:
                reservaMesaLayout.setVisibility(View.VISIBLE);
                break;
            case 112:
                foodstopLayout.setVisibility(View.VISIBLE);
                break;
            case 113:
                scardletLayout.setVisibility(View.VISIBLE);
                break;
            default:
                imagemFundo.setVisibility(View.VISIBLE);
                telefoneLayout.setVisibility(View.VISIBLE);
        }

        //Monta background com o blur
        Bitmap bgImage = BitmapFactory.decodeResource(getResources(), R.drawable.fundo_conta_cliente);
        // The blurred bitmap replaces the highlight image rather than being set as a window
        // background.
        Bitmap blurredBitmap = ParkingUtils.blurBitmap(this, bgImage);
        fotoDestaque.setImageDrawable(new BitmapDrawable(getResources(), blurredBitmap));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Skip opens DestaquesActivity and finishes without calling setResult, so a caller waiting
        // for a result gets RESULT_CANCELED.
        if (item.getItemId() == R.id.menu_bt_pular) {
            Intent destaques = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolve(DestaquesActivity.class).getClass());
            startActivity(destaques);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.shared_pref_prefix), MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // "desabilitarBack" is cleared before the default back handling closes the screen.
        editor.putBoolean("desabilitarBack", false);
        editor.apply();
        super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bt_pular, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Stops tracking and cancels any pending request before the activity goes away.
        accessTokenReceiver.stopTracking();
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tracking restarts on every resume, which also re-enables it after onClickEntrar stopped
        // it.
        accessTokenReceiver.startTracking();

        AnalyticsTracker.trackScreen(this, readScreenName());
    }

    public void onClickCadastro(View view) {
        Bundle analyticsParams = new Bundle();
        // Underscores in the screen name become spaces for the category; an unmapped index gives
        // an empty category.
        analyticsParams.putString("categoria", truncateFirebaseParam(readScreenName().replace("_", " ")));
        analyticsParams.putString("item_nome", truncateFirebaseParam(getString(R.string.ga_email)));
        firebaseAnalytics.logEvent("escolher_sign_up", analyticsParams);

        openFacebookSignUp("");
    }

    public void onClickEntrar(View view) {
        // Tracking stops before sign-in opens, and the current screen index is passed on. The
        // outcome returns under request code 1.
        accessTokenReceiver.stopTracking();

        Intent cadastroIntent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolve(EntrarContaActivity.class).getClass());
        cadastroIntent.putExtra("index_tela", screenIndex);
        startActivityForResult(cadastroIntent, 1);
    }

    public void onClickCadastroFacebook(View view) {
        Bundle analyticsParams = new Bundle();
        analyticsParams.putString("categoria", truncateFirebaseParam(readScreenName().replace("_", " ")));
        analyticsParams.putString("item_nome", truncateFirebaseParam(getString(R.string.ga_facebook)));
        firebaseAnalytics.logEvent("escolher_sign_up", analyticsParams);

        // Clears any current Facebook login before asking for public_profile and email. The result
        // comes back through onActivityResult and the callback manager.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    public void onClickCadastroGoogle(View view) {
        Bundle analyticsParams = new Bundle();
        analyticsParams.putString("categoria", truncateFirebaseParam(readScreenName().replace("_", " ")));
        analyticsParams.putString("item_nome", truncateFirebaseParam(getString(R.string.ga_google)));
        firebaseAnalytics.logEvent("escolher_sign_up", analyticsParams);
    }
}
