/*
 * Sets up a WebView screen in a fixed order: the toolbar with tituloPadrao, then the views, the
 * history buttons and JavaScript, then configurarPagina, and only after that the title and URL
 * from the intent. Subclasses change the screen by overriding tituloPadrao and configurarPagina.
 * Both run inside onCreate, before any page loads.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.dialog.ActivityChromeClient;
import app.dialog.ActivityWebViewClient;
import app.estacionamento.BaseActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * A web page shown from the parking screens (the invoice of a receipt): "url" is loaded, "titulo"
 * (optional) names the screen; back/forward move in the page history. ExibirSiteNeposActivity
 * shows its page the same way.
 */
public class ExibirSiteActivity extends BaseActivity {
    public WebView webView;
    public ProgressBar progressBar;
    public ImageButton backButton;
    public ImageButton forwardButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_exibir_site);
        setupToolbar(tituloPadrao());
        webView = findViewById(R.id.mb_site_webview);
        progressBar = findViewById(R.id.mb_site_progresso);
        backButton = findViewById(R.id.mb_site_voltar);
        forwardButton = findViewById(R.id.mb_site_avancar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons do nothing at either end of the history.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        // Enabled before configurarPagina and loadUrl, so the first page already runs its scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        configurarPagina();

        Intent intent = getIntent();
        if (intent != null) {
            String titulo = intent.getStringExtra("titulo");
            Toolbar toolbar = findViewById(R.id.toolbar);
            // The caller's title replaces the default only when the layout has a toolbar with this
            // id.
            if (titulo != null && toolbar != null) {
                toolbar.setTitle(titulo);
            }
            String url = intent.getStringExtra("url");
            // With no url the WebView stays blank.
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }

    /** The screen's title when the caller gives none. */
    public int tituloPadrao() {
        return R.string.mb_actionbar_comprovante;
    }

    /** Sets the page's clients, before the page is loaded. */
    public void configurarPagina() {
        // Both clients get the same 4. ExibirSiteNeposActivity gives its page client 5 instead and
        // sets no chrome client.
        webView.setWebViewClient(new ActivityWebViewClient(4, this));
        webView.setWebChromeClient(new ActivityChromeClient(this, 4));
    }
}
