/*
 * Signs a customer in with email or CPF and password, or through Facebook, and returns the session
 * token to the calling activity. entrar checks the fields, shows a blocking progress dialog and
 * submits a LoginRequest. The server answers through conexaoRetornouComSucesso or
 * conexaoRetornouComErro, and both dismiss that dialog first. On success the cookie and customer
 * data are stored, then showTermoIfNotAccepted may open the terms screen (request code 6) before
 * finishWithToken runs. A 203 login status, or a Facebook customer without an id, opens a
 * registration screen instead (request code 1), and onActivityResult finishes once those screens
 * return OK.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import analytics.AnalyticsTracker;

import app.api.ApiRequest;
import app.api.FacebookLoginRequest;
import app.api.LoginRequest;
import app.api.PasswordRecoveryRequest;
import app.api.ResponseListener;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import app.cookie.SessaoUtil;

import app.data.CustomerData;

import java.util.Arrays;
import java.util.List;

import app.maps.ParkingUtils;

import snackbar.SnackbarHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EntrarContaActivity extends BaseActivity implements ResponseListener {

    /**
     * Both fields are looked up in onCreate; entrar reads them and conexaoRetornouComErro clears
     * the password.
     */
    public EditText emailEditText;
    public EditText senhaEditText;
    /**
     * Rebuilt from empty on each entrar call as newline-separated validation messages.
     */
    public String mensagemErro;
    /**
     * Created only in entrar; both response callbacks dismiss it when it is showing.
     */
    public ProgressDialog progressDialog;
    /**
     * Request references are held so onDestroy can cancel whichever is still pending.
     */
    public LoginRequest loginRequest;
    public PasswordRecoveryRequest recuperarSenhaTask;
    public CallbackManager callbackManager;
    public FacebookLoginRequest facebookLoginRequest;
    /**
     * Sent as the "cadastro_facebook" extra when the Facebook login returns a customer without an
     * id.
     */
    public String dadosFacebook;
    /**
     * Created in onCreate with index 1 and stopped in onDestroy if it is still tracking.
     */
    public IndexedHolderTask facebookLoginTracker;

    /**
     * Clears the "exibirMenuPular" flag in the app's prefixed preferences, then ends with
     * RESULT_OK and the current token under "tokenUsuario".
     */
    public final void finishWithToken() {
        SharedPreferences.Editor editor = getSharedPreferences(
                getString(R.string.shared_pref_prefix), MODE_PRIVATE).edit();
        editor.putBoolean("exibirMenuPular", false);
        editor.apply();

        Intent result = new Intent();
        result.putExtra("tokenUsuario", SessaoUtil.getTokenUsuario(this));
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Returns true only when a logged-in customer has not accepted the terms and the terms screen
     * was launched. Callers must then leave the activity open, because the answer arrives in
     * onActivityResult under request code 6. It returns false when nobody is logged in or the
     * terms are already accepted.
     */
    public final boolean showTermoIfNotAccepted() {
        if (SessaoUtil.isLogado(EntrarContaActivity.this)) {
            SharedPreferences preferences = getSharedPreferences("cliente", MODE_PRIVATE);
            JSONObject dados;
            try {
                // If the stored customer JSON is absent or cannot be parsed, an empty object is
                // used, so the lookup below fails and the terms count as not accepted.
                dados = new JSONObject(preferences.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                dados = new JSONObject();
            }
            boolean termoAceito = false;
            try {
                // A missing or non-boolean "termo_aceito" leaves the value false, which shows the
                // terms screen.
                termoAceito = dados.getBoolean("termo_aceito");
            } catch (JSONException e) {}
            if (!termoAceito) {
                Intent mostrarPoliticas = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(TermoDeUsoRalratroPlazaActivity.class).getClass());
                mostrarPoliticas.putExtra("aceitar_termo", true);
                // Request code 6 is handled in onActivityResult: acceptance finishes with the
                // token and refusal logs out.
                startActivityForResult(mostrarPoliticas, 6);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest request) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Code -401 on a login means the credentials were rejected. The password is cleared and
        // the alert can only be closed with OK.
        if (request instanceof LoginRequest && request.error.code == -401) {
            senhaEditText.setText("");

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.erro_usuario_senha_invalido);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setCancelable(false);
            builder.show();

        } else if (request instanceof PasswordRecoveryRequest && request.error.code == -404) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.erro);
            builder.setMessage(R.string.nova_senha_erro);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        } else {
            String message = request.error.getMessageText();
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.erro);
            // Any other failure shows the server's message text, or a generic connection error
            // when that text is empty.
            builder.setMessage(!message.isEmpty() ? message : getString(R.string.erro_conexao_conta));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A recovery result is a plain message string. Returning here keeps it away from the
        // CustomerData cast below, which fits only the two login request types.
        if (request instanceof PasswordRecoveryRequest) {
            Bundle params = new Bundle();
            params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_conta_shopping)));
            params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
            firebaseAnalytics.logEvent("recuperar_senha_concluido", params);

            String mensagem = (String) request.getResult();
            androidx.appcompat.app.AlertDialog.Builder alerta = new androidx.appcompat.app.AlertDialog.Builder(this);
            alerta.setMessage(mensagem);
            alerta.setPositiveButton(R.string.ok, null);
            alerta.create().show();
            return;
        }

        CustomerData dadosCliente = (CustomerData) request.getResult();
        if (request instanceof LoginRequest) {

            // Status 203 sends the raw response to the profile-completion screen under request
            // code 1. On this path the cookie and customer data are not saved here.
            if (request.statusCode == 203) {
                String result = ((LoginRequest)request).response;
                Intent it = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(CompletarCadastroContaActivity.class).getClass());
                it.putExtra("DADOS_CLIENTE_JSON", result);
                startActivityForResult(it, 1);
            } else {
                Bundle params = new Bundle();
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_email)));
                params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
                firebaseAnalytics.logEvent("login_concluido", params);

                // Cookie and customer data are stored before showTermoIfNotAccepted, which reads
                // the login state through SessaoUtil and the customer JSON from preferences.
                SessaoUtil.salvarCookie(this, request.cookie);
                dadosCliente.save(this);

                if (!showTermoIfNotAccepted()) finishWithToken();
            }
        } else if (request instanceof FacebookLoginRequest) {

            // The Facebook customer data is saved even when it carries no id and the flow goes on
            // to registration.
            dadosCliente.save(this);

            // The id stays 0 when the "id" key is missing or unreadable. That case is treated as
            // having no account and opens registration with the Facebook data.
            int id = 0;

            try {
                id = dadosCliente.data.getInt("id");
            } catch (JSONException e) {}

            if(id != 0) {
                Bundle params = new Bundle();
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_email)));
                params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
                firebaseAnalytics.logEvent("login_concluido", params);

                SessaoUtil.salvarCookie(this, request.cookie);
                if (!showTermoIfNotAccepted()) finishWithToken();
            }
            else{
                Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(CadastroContaActivity.class).getClass());
                intent.putExtra("cadastro_facebook", dadosFacebook);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * If both fields are empty, mensagemErro becomes the email message, a newline, then the
     * password message, and nothing is submitted.
     */
    public void entrar(View view) {
        Bundle params = new Bundle();
        params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_email)));
        firebaseAnalytics.logEvent("login_iniciado", params);

        boolean erro = false;
        mensagemErro = "";

        if (emailEditText.length() == 0) {
            erro = true;
            if (!mensagemErro.equalsIgnoreCase(""))
                mensagemErro = mensagemErro + "\n";

            mensagemErro = mensagemErro + getString(R.string.email_vazio);
        }

        // The newline separator is added only when the email message is already present.
        if (senhaEditText.length() == 0) {
            erro = true;
            if (!mensagemErro.equalsIgnoreCase(""))
                mensagemErro = mensagemErro + "\n";

            mensagemErro = mensagemErro + getString(R.string.senha_vazio);
        }

        if (erro) {
            SnackbarHelper.make(findViewById(R.id.entrar_conta_layout), mensagemErro, -1).show();
        } else {

            // This indeterminate, non-cancelable dialog stays up until one of the response
            // callbacks dismisses it.
            progressDialog = ProgressDialog
                    .show(EntrarContaActivity.this, null,
                            getString(R.string.carregando), true);

            progressDialog.setCancelable(false);

            // The login text can be an email or a CPF, depending on the input mode chosen in
            // onCreate. The push token goes with the credentials.
            loginRequest = new LoginRequest(this, SessaoUtil.getTokenUsuario(this));
            loginRequest.login = emailEditText.getText().toString();
            loginRequest.senha = senhaEditText.getText().toString();
            loginRequest.token = RalratroPlazaApplication.getGcmToken(EntrarContaActivity.this);
            loginRequest.submit();
        }
    }

    public void entrarComFacebook(View view) {
        Bundle params = new Bundle();
        params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_facebook)));
        firebaseAnalytics.logEvent("login", params);

        // Encerra a sessao anterior do Facebook antes de um novo login
        LoginManager.getInstance().logOut();

        // The result comes back through onActivityResult into callbackManager, and from there to
        // the ActionCallback registered in onCreate.
        List<String> permissionNeeds = Arrays.asList("public_profile","email");

        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
    }

    /**
     * Only logs the analytics event; no sign-in is started here.
     */
    public void entrarComGoogle(View view) {
        Bundle bundle = new Bundle();

        bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_google)));
        firebaseAnalytics.logEvent("login", bundle);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Facebook callback manager first, whatever its request
        // code, so the Facebook login can complete.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Code 1 comes from the registration screens. Any result other than RESULT_OK leaves this
        // screen open so the user can try again.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent resultado = new Intent();
                resultado.putExtra("tokenUsuario", SessaoUtil.getTokenUsuario(this));
                setResult(RESULT_OK, resultado);
                finish();
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                finishWithToken();
            }
            else {
                SessaoUtil.deslogar(this);
                Intent proxima = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(DestaquesActivity.class).getClass());
                proxima.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(proxima);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.entrar_conta);

        // The manager must exist before any activity result arrives, because onActivityResult uses
        // it without a null check.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new ActionCallback(2, this));
        facebookLoginTracker = new IndexedHolderTask(this, 1);

        emailEditText = (EditText) findViewById(R.id.entrar_conta_email);
        senhaEditText = (EditText) findViewById(R.id.entrar_conta_senha);

        // If the custom font resource is missing, the field keeps its default typeface.
        try {
            senhaEditText.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this, R.font.font_primaria));
        } catch (android.content.res.Resources.NotFoundException fontFound) {}

        // Masks the typed password characters.
        senhaEditText.setTransformationMethod(new PasswordTransformationMethod());

        ImageView fotoDestaqueView = (ImageView) findViewById(R.id.entrar_conta_foto_destaque);
        // The account background image is decoded and blurred before it is shown.
        Bitmap bitmap = ParkingUtils.blurBitmap(this,
                BitmapFactory.decodeResource(getResources(), R.drawable.fundo_conta_cliente));
        fotoDestaqueView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));

        // The Facebook button and the "ou" separator are made visible only when Facebook login is
        // enabled; otherwise they keep their layout visibility.
        boolean habilitarLoginFacebook = getResources().getBoolean(R.bool.login_facebook_habilitado);
        if (habilitarLoginFacebook) {
            findViewById(R.id.entrar_conta_facebook).setVisibility(View.VISIBLE);
        }
        if (habilitarLoginFacebook) { findViewById(R.id.ou).setVisibility(View.VISIBLE); }

        // The email-only flag is checked first, so it wins if CPF-only is also set. CPF-only mode
        // switches the field to a numeric keyboard.
        if (RalratroPlazaApplication.appContext.getResources().getBoolean(R.bool.login_somente_email)) {
            emailEditText.setHint(R.string.conta_email);
            emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (RalratroPlazaApplication.isLoginCpfOnly()) {
            emailEditText.setHint(R.string.conta_cpf);
            emailEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            emailEditText.setHint(R.string.conta_email_ou_cpf);
            emailEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    @Override
    public final void onDestroy() {
        // Each request still referenced is cancelled and cleared before the activity is torn down.
        if (facebookLoginRequest != null) {
            facebookLoginRequest.cancel();
            facebookLoginRequest = null;
        }

        if (recuperarSenhaTask != null) {
            recuperarSenhaTask.cancel();
            recuperarSenhaTask = null;
        }

        if (loginRequest != null) {
            loginRequest.cancel();
            loginRequest = null;
        }

        super.onDestroy();

        // Para de acompanhar as mudancas do token do Facebook
        IndexedHolderTask tracker = facebookLoginTracker;
        // The tracker is created in onCreate, so it is present here.
        if (tracker.isTracking()) {
            tracker.stopTracking();
        }
    }

    @Override
    public final void onPause() {
        // The keyboard is hidden only when some view has focus, because getCurrentFocus returns
        // null otherwise.
        InputMethodManager inputManager = (InputMethodManager) this.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow().getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                    .getApplicationWindowToken(), 0);

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The screen view is recorded on every resume, not only on the first display.
        AnalyticsTracker.trackScreen(this, getString(R.string.ga_login_conta));
    }

    /**
     * The password recovery form is handed to a dialog fragment with a fixed tag.
     */
    public void recuperarSenha(View view) {
        EsqueciSenhaDialogFragment dialog = EsqueciSenhaDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "EsqueciSenhaDialogFragment");
    }
}
