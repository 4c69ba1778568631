/*
 * Shows a promotion's rules in a WebView and, unless opened read-only, offers an accept action
 * that returns the promotion with RESULT_OK. onCreate reads "promocao" and "somenteLeitura", which
 * defaults to false when absent. It hides the accept button in read-only mode and otherwise leaves
 * it disabled until loading ends. Both web clients are built with kind 2 and this activity.
 */
package br.com.ralratro.zenvanex;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.dialog.ActivityChromeClient;
import app.dialog.ActivityWebViewClient;
import app.dialog.AnalyticsActivity;

import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Shows a promotion's rules (url_regulamento) in a WebView. Read-only ("somenteLeitura") just
 * shows them; otherwise the accept button, enabled once the page has loaded, returns RESULT_OK
 * with the promotion, which PromocaoActivity takes as the accept step of joining.
 */
public class RegulamentoActivity extends AnalyticsActivity {
    public Promocao promocao;
    public boolean somenteLeitura;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zv_regulamento);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.zv_regulamento);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        promocao = getIntent().getParcelableExtra("promocao");
        somenteLeitura = getIntent().getBooleanExtra("somenteLeitura", false);

        progressBar = findViewById(R.id.progressBar);
        View aceitarButton = findViewById(R.id.aceitarButton);
        // ActivityWebViewClient enables the button when the page finishes loading.
        aceitarButton.setEnabled(false);
        // In read-only mode the button is hidden entirely, so aceitar is never offered there.
        aceitarButton.setVisibility(somenteLeitura ? View.GONE : View.VISIBLE);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ActivityWebViewClient(2, this));
        webView.setWebChromeClient(new ActivityChromeClient(this, 2));
        // Unlike the sibling screens, this one tolerates a missing promotion or rules URL: nothing
        // is loaded and the page stays blank.
        if (promocao != null && promocao.urlRegulamento != null) {
            webView.loadUrl(promocao.urlRegulamento);
        }
    }

    public void aceitar(View view) {
        Intent data = new Intent();
        // The received promotion goes back unchanged, so the caller continues with the same data.
        data.putExtra("promocao", promocao);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving by the up arrow sets no result, which the caller sees as RESULT_CANCELED,
        // meaning the rules were not accepted.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
