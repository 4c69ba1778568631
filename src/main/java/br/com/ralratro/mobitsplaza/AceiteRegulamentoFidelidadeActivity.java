/*
 * Shows the loyalty program rules page in a WebView and hands the user's decision back to the
 * calling screen through setResult. Declining, by button or back key, logs an analytics event and
 * returns RESULT_CANCELED. Accepting in a signed-in session submits a ServiceRequest with the
 * session cookie and shows a blocking progress dialog. The ResponseListener callbacks then close
 * that dialog and either store the returned customer data and finish with RESULT_OK, or handle an
 * expired session or a connection error. Any pending request is cancelled in onDestroy.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.ServiceRequest;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import app.cookie.SessaoUtil;
import app.data.CustomerData;
import app.dialog.ActivityWebViewClient;
import analytics.AnalyticsTracker;
import snackbar.SnackbarHelper;

/**
 * Screen where the user accepts or declines the loyalty program rules. When authenticated, it
 * records the acceptance on the server before returning RESULT_OK; otherwise it returns right
 * away with the time of acceptance.
 */
public class AceiteRegulamentoFidelidadeActivity extends BaseActivity
        implements ResponseListener {

    /**
     * Kept as a field so the request can be given this activity as its context and listener.
     */
    public final AceiteRegulamentoFidelidadeActivity activity = this;
    /**
     * Read from the "autenticado" intent extra in onCreate and stays false when the extra is
     * absent; aceitarTermo branches on it.
     */
    public boolean autenticado = false;
    /**
     * Created only in the signed-in branch of aceitarTermo; both server callbacks dereference it,
     * so they rely on that branch having run first.
     */
    public ProgressDialog progressDialog;
    public ServiceRequest conexao;
    public WebView webView;

    /**
     * Shared by recusarTermo and onBackPressed, so the back key counts as a refusal: it logs
     * "sucesso" as no and returns aceiteRegulamento=false with RESULT_CANCELED.
     */
    public final void cancelarAceite() {
        // Rastreia a exibição dos termos do programa de fidelidade
        Bundle params = new Bundle();
        params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_fidelidade)));
        params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
        firebaseAnalytics.logEvent("exibir_termos_concluido", params);

        Intent intent = new Intent();
        intent.putExtra("aceiteRegulamento", false);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    public void aceitarTermo(View view) {
        // When not authenticated, no request is made and the caller gets RESULT_OK at once, with
        // the time of acceptance ("tempoAceite") to record. The server call happens only for a
        // signed-in session.
        if (autenticado) {
            // Not cancelable, so the user cannot leave the dialog while the request is pending; it
            // is dismissed in conexaoRetornouComSucesso or conexaoRetornouComErro.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
            progressDialog.setCancelable(false);
            // The request reports back to this activity's ResponseListener methods and carries the
            // stored session cookie.
            conexao = new ServiceRequest(activity, SessaoUtil.getCookie(activity), 0);
            conexao.submit();
        } else {
            // Rastreia a exibição dos termos do programa de fidelidade
            Bundle params = new Bundle();
            params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_fidelidade)));
            params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
            firebaseAnalytics.logEvent("exibir_termos_concluido", params);

            setResult(Activity.RESULT_OK, new Intent().putExtra("tempoAceite", System.currentTimeMillis()));
            finish();
        }
    }

    /**
     * Método chamado quando a conexão com o servidor retorna com erro
     */
    @Override
    public final void conexaoRetornouComErro(ApiRequest request) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Code -401 is handled as an expired session: the session is cleared and the caller
        // receives RESULT_CANCELED with sessaoExpirada=true, but finish waits until the user taps
        // OK.
        if (request.error.code == -401) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.erro_sessao_expirada);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> finish());
            builder.setCancelable(false);
            builder.show();

            // Rastreia o aceite dos termos do programa de fidelidade
            Bundle params = new Bundle();
            params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_fidelidade)));
            params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
            firebaseAnalytics.logEvent("aceitar_termos_concluido", params);

            SessaoUtil.clearSession(this);
            Intent intent = new Intent();
            intent.putExtra("sessaoExpirada", true);
            setResult(RESULT_CANCELED, intent);
        } else {
            // On any other error no result is set and the screen stays open, so the user can tap
            // accept again.
            SnackbarHelper.make(findViewById(R.id.aceite_regulamento_fidelidade_layout), R.string.erro_conexao_fidelidade, -1).show();

            // Rastreia a exibição do regulamento do programa de fidelidade
            Bundle params = new Bundle();
            params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_fidelidade)));
            params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
            firebaseAnalytics.logEvent("exibir_termos_concluido", params);
        }
    }

    /**
     * Método chamado quando a resposta do servidor retorna com sucesso.
     */
    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Rastreia o aceite dos termos do programa de fidelidade
        Bundle params = new Bundle();
        params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_fidelidade)));
        params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
        firebaseAnalytics.logEvent("exibir_termos_concluido", params);

        // The result is cast to CustomerData, and it is saved before setResult and finish run.
        CustomerData cliente = (CustomerData) request.getResult();
        cliente.save(this); // atualiza dados do cliente

        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    public void recusarTermo(View view) {
        cancelarAceite();
    }

    @Override
    public final void onBackPressed() {
        cancelarAceite();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.aceite_regulamento_fidelidade);

            Intent intent = getIntent();
            if (intent != null) {
                autenticado = intent.getBooleanExtra("autenticado", false);
            }

            // Rules page address, built from the application's base URL with the Android platform
            // flag.
            String endereco = RalratroPlazaApplication.getBaseUrl() + "/api/v1/fidelidade/regulamento?plataforma=android";
            webView = (WebView) findViewById(R.id.aceite_regulamento_webview);
            // JavaScript and DOM storage are enabled for the rules page; zoom works by gesture
            // with the on-screen controls hidden, and wide viewport with overview mode fits the
            // page to the screen width.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new ActivityWebViewClient(7, this));
            webView.loadUrl(endereco);
        } catch (InflateException e) {
            // Only an InflateException whose message mentions "XML" shows the error dialog; any
            // other inflate failure is swallowed and leaves the screen as it is.
            if (e.getMessage() != null && e.getMessage().contains("XML")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.erro);
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.erro_webview));
                builder.setNegativeButton(R.string.ok, (dialog, which) -> {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                });
                builder.show();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels the request still in flight and drops the reference when the activity is
        // destroyed, for example when the user leaves before the server answers.
        if (conexao != null) {
            conexao.cancel();
            conexao = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, getString(R.string.ga_aceite_regulamento_fidelidade));
    }
}
