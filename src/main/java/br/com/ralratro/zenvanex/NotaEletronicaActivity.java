/*
 * Shows an electronic invoice page from nota.url in a WebView, under the same three-case status
 * header that the photo screen uses. The WebView is configured and its cookies are cleared before
 * the first load. The refresh menu item reloads the same URL. If inflating the layout throws an
 * InflateException whose message contains "XML", a toast is shown and the screen closes.
 */
package br.com.ralratro.zenvanex;

import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.dialog.ActivityChromeClient;
import app.dialog.ActivityWebViewClient;
import app.dialog.AnalyticsActivity;

import br.com.ralratro.zenvanex.modelo.Nota;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.Locale;

import tracking.ScreenTracker;

public class NotaEletronicaActivity extends AnalyticsActivity {

    /**
     * Kept as a field so that the refresh action can reload it.
     */
    public WebView webView;

    public ProgressBar progressBar;

    /**
     * Kept as a field because the refresh action needs nota.url after onCreate.
     */
    public Nota nota;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.nota_eletronica);

            Toolbar toolbarActionBar = (Toolbar) findViewById(R.id.toolbar);

            toolbarActionBar.setTitle(R.string.ep_nota);
            setSupportActionBar(toolbarActionBar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // A maximum of 100 matches the 0 to 100 scale of WebChromeClient progress.
            progressBar.setMax(100);

            webView = (WebView) findViewById(R.id.webview);
            // This must come before loadUrl so the first load already uses these settings and has
            // no old cookies.
            configureWebView();

            Intent intent = getIntent();
            if (intent != null) {
                nota = intent.getParcelableExtra("nota");
                webView.loadUrl(nota.url);

                ImageView status = (ImageView) findViewById(R.id.statusImageView);
                TextView motivoTextView = (TextView) findViewById(R.id.motivoTextView);
                TextView dataTextView = (TextView) findViewById(R.id.dataTextView);
                // Same three cases as the photo screen: approved, rejected when dataAnalise is
                // set, otherwise pending with only the send date.
                if (nota.aprovada) {
                    status.setImageResource(R.drawable.ic_nota_aprovada);
                    motivoTextView.setTextColor(getResources().getColor(
                            R.color.nota_aprovada, null));
                    motivoTextView.setText(R.string.ep_nota_aprovada);

                    dataTextView.setText(getString(
                            R.string.ep_enviada_em,
                            nota.dataEnvio
                                    + " - "
                                    + getString(R.string.ep_aprovada_em, nota.dataAnalise)));
                } else {
                    if (nota.dataAnalise != null) {
                        status.setImageResource(R.drawable.ic_nota_reprovada);
                        motivoTextView.setTextColor(getResources().getColor(
                                R.color.nota_reprovada, null));
                        motivoTextView.setText(nota.motivo.toLowerCase(Locale.getDefault()));

                        dataTextView.setText(getString(
                                R.string.ep_enviada_em,
                                nota.dataEnvio
                                        + " - "
                                        + getString(R.string.ep_reprovada_em, nota.dataAnalise)));
                    } else {
                        dataTextView.setText(getString(R.string.ep_enviada_em, nota.dataEnvio));
                    }
                }
            }
        } catch (InflateException e) {
            // Only an InflateException with "XML" in its message shows the toast and closes the
            // screen; for any other message the exception is caught and nothing more is done.
            if (e.getMessage() != null && e.getMessage().contains("XML")) {
                Toast.makeText(this, R.string.ep_erro_webview, Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu adds action_atualizar, which onOptionsItemSelected handles by reloading the
        // page.
        getMenuInflater().inflate(R.menu.menu_atualizar, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_atualizar) {
            // Reloads the original nota.url, not whatever page the WebView has moved to.
            webView.loadUrl(nota.url);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript, script-opened windows, DOM storage and file access are turned on for the
        // loaded pages.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        // Page navigation and progress are handed to the ActivityWebViewClient and
        // ActivityChromeClient helpers, each given this activity and the value 0.
        webView.setWebViewClient(new ActivityWebViewClient(0, this));
        webView.setWebChromeClient(new ActivityChromeClient(this, 0));

        // limpar os cookies
        CookieManager.getInstance().removeAllCookies(null);
        // removeAllCookies runs asynchronously, and with a null callback there is no completion
        // signal; flush writes the current cookie state to storage.
        CookieManager.getInstance().flush();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(this, getString(R.string.ep_ga_tela_nota));
    }
}
