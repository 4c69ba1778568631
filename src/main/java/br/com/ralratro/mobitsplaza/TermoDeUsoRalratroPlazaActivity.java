/*
 * Shows the mall account terms from base_url in a WebView and, in accept mode, turns the
 * customer's choice into a result for the caller. onCreate fixes the mode once from the extras and
 * shows the accept/refuse buttons only in that mode. Accepting submits a request whose answer
 * arrives in conexaoRetornouComSucesso or conexaoRetornouComErro; refusing goes through a
 * confirmation dialog. progressDialog and aceiteRequest are shared by the button handler, the
 * callbacks and onDestroy, which tears down whatever is still pending.
 */
package br.com.ralratro.mobitsplaza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.ServiceRequest;
import app.cookie.SessaoUtil;
import app.data.CustomerData;
import app.dialog.ActivityChromeClient;
import app.dialog.ActivityWebViewClient;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The mall account's terms of use. With "aceitar_termo" the customer must accept them (the
 * acceptance is sent to the server and RESULT_OK returned) or refuse them (RESULT_CANCELED, and the
 * caller ends the session); with "VERTERMO" they are only shown.
 */
public class TermoDeUsoRalratroPlazaActivity extends BaseActivity implements ResponseListener {

    /** Document with the account terms, under base_url. */
    public static final String CAMINHO_TERMO = "/docs/termos_conta_shopping.html";

    public final TermoDeUsoRalratroPlazaActivity activity = this;

    public WebView webView;
    public ProgressBar progressBar;
    public View botoesAceite;
    /**
     * The mode flag, which shares its name with the accept button's handler method; it stays false
     * when there is no intent.
     */
    public boolean aceitarTermo;

    public ProgressDialog progressDialog;
    public ServiceRequest aceiteRequest;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termo_de_uso_ralratro_plaza);

        Intent intent = getIntent();
        // Reading only ("VERTERMO") wins over the accept mode.
        if (intent != null) {
            // Example: aceitar_termo true with VERTERMO true gives false, so the buttons are
            // hidden and back simply closes.
            aceitarTermo = intent.getBooleanExtra("aceitar_termo", false)
                    && !intent.getBooleanExtra("VERTERMO", false);
        }

        botoesAceite = findViewById(R.id.termo_de_uso_botoes);
        botoesAceite.setVisibility(aceitarTermo ? View.VISIBLE : View.GONE);

        progressBar = findViewById(R.id.termoDeUsoProgressBar);
        // 100 matches WebView's 0–100 page-load progress scale.
        progressBar.setMax(100);

        webView = findViewById(R.id.termoDeUsoWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new ActivityWebViewClient(12, this));
        webView.setWebChromeClient(new ActivityChromeClient(this, 8));
        // The address is base_url plus CAMINHO_TERMO, so the document comes from whichever server
        // base_url names.
        webView.loadUrl(getString(R.string.base_url) + CAMINHO_TERMO);
    }

    @Override
    public final void onDestroy() {
        // Cancelling and dismissing here keep a request or a showing dialog from outliving the
        // screen; a dialog left showing on a destroyed activity leaks its window.
        if (aceiteRequest != null) {
            aceiteRequest.cancel();
            aceiteRequest = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * In the accept mode, back counts as refusing and asks first; otherwise it just closes.
     */
    @Override
    public final void onBackPressed() {
        if (aceitarTermo) {
            recusarTermo(null);
        } else {
            finish();
        }
    }

    /** Accept button (android:onClick): records the acceptance on the server. */
    public void aceitarTermo(View view) {
        // Not cancelable, so the user cannot act again while the acceptance is pending; both
        // callbacks dismiss it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
        progressDialog.setCancelable(false);

        // Kept in aceiteRequest so onDestroy can cancel it if the screen closes first.
        aceiteRequest = new ServiceRequest(this, SessaoUtil.getCookie(this), 1);
        aceiteRequest.submit();
    }

    /** Refuse button (android:onClick): confirming returns RESULT_CANCELED. */
    public void recusarTermo(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.aviso);
        builder.setMessage(R.string.termo_de_uso_confirmar_recusa);
        // The positive choice (3) is the one that closes with RESULT_CANCELED; the negative one
        // (2) keeps the terms open, the same choice the error dialog uses to let the user retry.
        builder.setPositiveButton(R.string.sim, new TermoDeUsoDialogClickListener(this, 3));
        builder.setNegativeButton(R.string.nao, new TermoDeUsoDialogClickListener(this, 2));
        builder.show();
    }

    /**
     * The server answers with the customer, now carrying "termo_aceito"; it is stored before the
     * caller, which reads it, gets RESULT_OK.
     */
    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The cast expects the request to answer with a CustomerData.
        CustomerData cliente = (CustomerData) request.getResult();
        cliente.save(this);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * An expired session (-401) closes with RESULT_CANCELED once the notice is read, so the caller
     * ends the session; any other failure leaves the terms open to try again.
     */
    @Override
    public final void conexaoRetornouComErro(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (request.error.code == -401) {
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.erro_sessao_expirada);
            // Uses the same listener choice (3) as confirming the refusal, and the dialog cannot
            // be dismissed otherwise, so the screen closes the same way.
            builder.setPositiveButton(android.R.string.ok, new TermoDeUsoDialogClickListener(this, 3));
            builder.setCancelable(false);
        } else {
            String mensagem = request.error.getMessageText();
            builder.setTitle(R.string.erro);
            // An empty server message falls back to the generic account connection error.
            builder.setMessage(mensagem.isEmpty() ? getString(R.string.erro_conexao_conta) : mensagem);
            builder.setPositiveButton(android.R.string.ok, new TermoDeUsoDialogClickListener(this, 2));
        }
        builder.show();
    }
}
