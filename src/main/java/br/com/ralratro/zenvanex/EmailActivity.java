/*
 * Collects an email address, checks it against Patterns.EMAIL_ADDRESS and sends it with the token
 * from the caller through an EmailSessionRequest, showing a blocking progress dialog while the
 * request runs. The request reports back to this activity through onSuccess or onError. Both
 * callbacks dismiss the dialog and log the outcome to analytics. Success opens
 * AutenticacaoActivity as a registration with request code 1. Errors show a dialog: a special
 * warning for code -401, the server message for -400, and a generic message otherwise. When the
 * authentication screen answers with RESULT_OK or 401, that code is passed back to this screen's
 * caller and the screen closes.
 */
package br.com.ralratro.zenvanex;

import app.dialog.AnalyticsActivity;
import app.dialog.DialogClickListener;
import app.zenvanex.api.ApiRequest;
import app.zenvanex.api.EmailSessionRequest;
import app.zenvanex.api.RequestListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.Map;

import util.pair.AnalyticsEvent;

import keyboard.KeyboardUtil;

import tracking.ScreenTracker;

/**
 * Activity de novo email.
 * 
 * Habilita o usuario a se cadastrar em uma promocao com um email que o
 * identifique
 * 
 */
public class EmailActivity extends AnalyticsActivity implements RequestListener {

    /**
     * Created in enviar just before the request starts, and dismissed by onSuccess or onError when
     * the request answers.
     */
    public ProgressDialog progressDialog;

    /**
     * Set only in enviar; onDestroy cancels it and sets it back to null.
     */
    public EmailSessionRequest emailTask;

    /**
     * Read once from the "token" extra in onCreate, and null when the caller did not send it; it
     * is passed unchanged into every EmailSessionRequest.
     */
    public String token;

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email); // associa o layout a activity

        // The toolbar is optional: if the layout has none, the title and Up button are skipped and
        // the screen still works.
        Toolbar toolbarActionBar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbarActionBar != null) {
            toolbarActionBar.setTitle(R.string.ep_entrar);
            setSupportActionBar(toolbarActionBar);

            ActionBar actionBar = getSupportActionBar();
            if(null != actionBar)
                actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is what enviar later
        // sends.
        token = intent.getStringExtra("token");

    }

    @Override
    public final void onDestroy() {
        // The request is cancelled before super.onDestroy, while the activity is still intact.
        if (emailTask != null) {
            emailTask.cancel();
            emailTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This is the Up arrow enabled in onCreate; it closes the screen without calling
        // setResult, so the caller gets no OK or 401 result.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Envia o email para o EmailSessionRequest, inicia a progressDialog e faz a
     * chamada assincrona.
     */
    public void enviar(View view) {
        EditText emailEditText = (EditText) findViewById(R.id.emailEditText);
        String email = emailEditText.getText().toString();
        // The keyboard is hidden before validation, so it closes even when the input is rejected.
        KeyboardUtil.hideKeyboard(this);
        boolean enviar = true;
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEditText.setError(getString(R.string.ep_email_invalido));
            enviar = false;
        }

        if (enviar) {
            AnalyticsEvent evento = AnalyticsEvent.create(this);
            evento.putResource(R.string.ep_ga_categoria_novo_email_ep, "categoria");
            // The start event is logged before the dialog and request, so every attempt that
            // passes validation is recorded.
            analytics.logEvent("enviar_item_iniciado", evento.bundle);

            progressDialog = ProgressDialog.show(this, null, getString(R.string.ep_aguarde),
                    true);
            // Not cancelable, so the user cannot dismiss it and send again until a callback
            // dismisses it.
            progressDialog.setCancelable(false);

            // The activity is passed twice: once as the context and once as the RequestListener
            // that receives onSuccess or onError.
            emailTask = new EmailSessionRequest(this, this, token, email);
            emailTask.runAsync();
        }
    }

    /**
     * Mostra um popup de erro; se a sessao expirou, avisa o usuario.
     */
    @Override
    public final void onError(ApiRequest apiRequest) {

        // The dialog is dismissed first so that the alert shown below is not hidden behind it.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        String mensagem = "";

        // Only ErroConexaoException carries a codigo; any other error skips these checks and ends
        // with the generic message.
        if (apiRequest.error instanceof ErroConexaoException) {
            // Code -401 shows a non-cancelable warning whose OK button is handled by
            // DialogClickListener. It returns early, so no "enviar_item_concluido" event is logged
            // for this case.
            if (((ErroConexaoException) apiRequest.error).codigo == -401) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(R.string.ep_aviso);
                alertDialogBuilder.setMessage(R.string.ep_erro_conexao_sessao_expirada);
                alertDialogBuilder.setPositiveButton(R.string.ep_botao_ok, new DialogClickListener(3, EmailActivity.this));
                alertDialogBuilder.setCancelable(false);
                AlertDialog alerta = alertDialogBuilder.create();
                alerta.show();
                return;
            }
            // For -400 the server's own message is shown; every other codigo leaves mensagem
            // empty.
            if (((ErroConexaoException) apiRequest.error).codigo == -400) {
                mensagem = ((ErroConexaoException) apiRequest.error).getMensagem();
            }
        }

        AnalyticsEvent evento = AnalyticsEvent.create(this);
        evento.putResource(R.string.ep_ga_categoria_novo_email_ep, "categoria");
        evento.putResource(R.string.ep_ga_sem_sucesso, "sucesso");
        // "erro" is filled before the generic text is substituted below, so analytics records an
        // empty string for anything other than a -400 message.
        evento.put("erro", mensagem);

        analytics.logEvent("enviar_item_concluido", evento.bundle);

        // An empty mensagem falls back to the generic connection error text for display.
        if (mensagem.isEmpty())
            mensagem = getString(R.string.ep_erro_conexao_inesperado);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.ep_erro);
        alertDialogBuilder.setMessage(mensagem);
        alertDialogBuilder.setPositiveButton(R.string.ep_botao_ok, null);
        AlertDialog alerta = alertDialogBuilder.create();
        alerta.show();
    }

    /**
     * Inicia a autenticacao com o token e o email retornados.
     */
    @Override
    public final void onSuccess(ApiRequest request) {

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        AnalyticsEvent evento = AnalyticsEvent.create(this);
        evento.putResource(R.string.ep_ga_categoria_novo_email_ep, "categoria");
        evento.putResource(R.string.ep_ga_com_sucesso, "sucesso");

        analytics.logEvent("enviar_item_concluido", evento.bundle);

        // The result is assumed to be a map holding the "token" and "email" keys used below.
        @SuppressWarnings("unchecked")
        Map<String, String> result = (Map<String, String>) ((EmailSessionRequest) request).result;

        Intent intent = new Intent(this, AutenticacaoActivity.class);
        intent.putExtra("token", result.get("token"));
        intent.putExtra("email", result.get("email"));
        // true marks this authentication as coming from registration; LoginActivity sends false
        // for an existing account.
        intent.putExtra("cadastro", true);
        // Request code 1 is the only one that onActivityResult acts on.
        startActivityForResult(intent, 1);

    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(EmailActivity.this, getString(R.string.ep_ga_tela_novo_email));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and 401 are passed on to the caller before closing. Any other code, such
        // as RESULT_CANCELED after pressing back, keeps this screen open so the email can be sent
        // again.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == 401) {
                setResult(401);
                finish();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

}
