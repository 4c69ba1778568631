/*
 * Identifies a user by CPF: it validates the typed CPF with CpfValidator, then runs an
 * IdentifyClientRequest under a blocking progress dialog. On success it opens AutenticacaoActivity
 * with the returned token, email and contato, using request code 2. A -404 error that still
 * carries a token opens EmailActivity with request code 1, so the user can register an email.
 * Other errors show a dialog. Only RESULT_OK from either child screen is passed back to the
 * caller, and only then does this screen close.
 */
package br.com.ralratro.zenvanex;

import app.dialog.AnalyticsActivity;
import app.zenvanex.api.ApiRequest;
import app.zenvanex.api.IdentifyClientRequest;
import app.zenvanex.api.RequestListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.CpfValidator;

import java.util.Map;

import util.pair.AnalyticsEvent;

import keyboard.KeyboardUtil;

import tracking.ScreenTracker;

/**
 * Activity do fluxo de conexao e autenticacao.
 * 
 * Tem o input de cpf para login, valida o cpf e passa o token para a
 * proxima tela.
 */
public class LoginActivity extends AnalyticsActivity implements RequestListener {

    /**
     * Started only in entrar; onDestroy cancels it.
     */
    public IdentifyClientRequest loginTask;

    /**
     * Created only after the CPF passes validation, and dismissed by the callbacks or onDestroy.
     */
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login); // associa o layout a activity

        Toolbar toolbarActionBar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbarActionBar != null) {
            toolbarActionBar.setTitle(R.string.ep_entrar);
            setSupportActionBar(toolbarActionBar);

            ActionBar actionBar = getSupportActionBar();
            if(null != actionBar)
                actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final void onDestroy() {
        if (loginTask != null) {
            loginTask.cancel();
        }
        // Dismissing here keeps the progress dialog from outliving the activity window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back closes the screen directly, without a result, even while a request is running.
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Recebe o cpf do campo CPF, valida o CPF, mostra a dialog de carregamento
     * e efetua a requisicao de identificacao
     */
    public void entrar(View view) {
        EditText cpf = (EditText) findViewById(R.id.cpfEditText);
        String CPF = cpf.getText().toString();
        // An empty field or a CPF that CpfValidator rejects only sets an error on the field; no
        // event is logged and no request is made.
        if (CPF.isEmpty() || !CpfValidator.isValid(CPF)) {
            cpf.setError(getString(R.string.ep_cpf_invalido));
        } else {
            AnalyticsEvent evento = AnalyticsEvent.create(this);
            evento.putResource(R.string.ep_ga_categoria_identificacao_ep, "categoria");
            // The start event is logged only for input that passed validation.
            analytics.logEvent("enviar_item_iniciado", evento.bundle);

            KeyboardUtil.hideKeyboard(this);

            progressDialog = ProgressDialog.show(this, null, getString(R.string.ep_aguarde),
                    true);
            // Not cancelable, so a second request cannot be started while one is running.
            progressDialog.setCancelable(false);

            loginTask = new IdentifyClientRequest(this, this, CPF);
            loginTask.runAsync();
        }
    }

    /**
     * Se o cpf nao tem cadastro mas veio um token, abre a tela de email; senao
     * mostra um popup de erro
     */
    @Override
    public final void onError(ApiRequest apiRequest) {

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        String mensagem = "";

        if (apiRequest.error instanceof ErroConexaoException) {
            // -404 together with a non-empty token is treated as a success: the "com sucesso"
            // event is logged and the user moves to email registration with request code 1. A -404
            // with an empty token falls through to the generic error.
            if (((ErroConexaoException) apiRequest.error).codigo == -404) {
                // The token field of the request carries this value even though the call ended in
                // error.
                String token = ((IdentifyClientRequest) apiRequest).token;
                if (!token.isEmpty()) {
                    AnalyticsEvent evento = AnalyticsEvent.create(this);
                    evento.putResource(R.string.ep_ga_categoria_identificacao_ep, "categoria");
                    evento.putResource(R.string.ep_ga_com_sucesso, "sucesso");
                    analytics.logEvent("enviar_item_concluido", evento.bundle);

                    Intent intent = new Intent(this, EmailActivity.class);
                    intent.putExtra("token", token);
                    startActivityForResult(intent, 1);
                    return;
                }
            } else if (((ErroConexaoException) apiRequest.error).codigo == -400) {
                // Only -400 shows the server's message; the other codes leave mensagem empty.
                mensagem = ((ErroConexaoException) apiRequest.error).getMensagem();
            }
        }

        AnalyticsEvent evento = AnalyticsEvent.create(this);
        evento.putResource(R.string.ep_ga_categoria_identificacao_ep, "categoria");
        evento.putResource(R.string.ep_ga_sem_sucesso, "sucesso");
        // "erro" is recorded before the generic text replaces an empty mensagem, so analytics logs
        // an empty string in that case.
        evento.put("erro", mensagem);

        analytics.logEvent("enviar_item_concluido", evento.bundle);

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
     * Inicia a autenticacao com os dados retornados.
     */
    @Override
    public final void onSuccess(ApiRequest request) {

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        AnalyticsEvent evento = AnalyticsEvent.create(this);
        evento.putResource(R.string.ep_ga_categoria_identificacao_ep, "categoria");
        evento.putResource(R.string.ep_ga_com_sucesso, "sucesso");
        analytics.logEvent("enviar_item_concluido", evento.bundle);

        @SuppressWarnings("unchecked")
        Map<String, String> result = (Map<String, String>) ((IdentifyClientRequest) request).result;

        Intent intent = new Intent(this, AutenticacaoActivity.class);
        intent.putExtra("token", result.get("token"));
        intent.putExtra("email", result.get("email"));
        intent.putExtra("contato", result.get("contato"));
        // false marks an existing account; EmailActivity sends true for a new registration.
        intent.putExtra("cadastro", false);
        startActivityForResult(intent, 2);

    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(this, getString(R.string.ep_ga_tela_identificacao));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both children pass back only RESULT_OK. A 401 that EmailActivity forwards, or any other
        // code, leaves this screen open so the user can log in again.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

}
