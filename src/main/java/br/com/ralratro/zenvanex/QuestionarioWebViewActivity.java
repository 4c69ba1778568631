/*
 * Loads the questionnaire URL of the promotion passed as "promocao" into a JavaScript-enabled
 * WebView. An indeterminate, cancelable waiting dialog is shown before the load starts. Both the
 * WebView client and the Chrome client are given this activity itself. The screen holds its views,
 * the dialog and finalUrl in public fields. onDestroy dismisses the dialog if it is still showing.
 */
package br.com.ralratro.zenvanex;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.dialog.ActivityChromeClient;
import app.dialog.ActivityWebViewClient;
import app.dialog.AnalyticsActivity;

import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The promotion's questionnaire (url_questionario) in a WebView, opened after joining. Reaching
 * finalUrl (the questionnaire's closing page on the module's server) closes the screen;
 * ActivityWebViewClient does that and ends the screen on load errors too.
 */
public class QuestionarioWebViewActivity extends AnalyticsActivity {
    public Promocao item;
    public String finalUrl;
    public ProgressDialog loadingDialog;
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zv_questionario);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.zv_questionario);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        item = getIntent().getParcelableExtra("promocao");
        // finalUrl is derived from the base_url resource: a base_url of X gives
        // X/easy_promo/questionario/concluido.
        finalUrl = getString(R.string.base_url) + "/easy_promo/questionario/concluido";

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.setWebChromeClient(new ActivityChromeClient(this));

        // Shown before loadUrl so it covers the first load. Because it is cancelable, the user can
        // dismiss it without leaving the screen.
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.ep_aguarde), true);
        loadingDialog.setCancelable(true);
        // item must be non-null here, because urlQuestionario is read without a check.
        webView.loadUrl(item.urlQuestionario);
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
