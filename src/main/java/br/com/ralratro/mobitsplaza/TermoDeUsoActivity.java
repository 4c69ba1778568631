/*
 * Loads a terms page from the "URL" extra in a WebView and reports to the caller whether it was
 * accepted. onCreate reads the extras, hides the accept button in reading-only mode and then loads
 * the page. aceitarTermo and onBackPressed are the only two ways out, and each sets its result
 * before finish so the caller receives it.
 */
package br.com.ralratro.mobitsplaza;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import app.dialog.ActivityChromeClient;
import app.dialog.ActivityWebViewClient;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The mall's terms page given in the "URL" extra. With "VERTERMO" it is only shown; otherwise the
 * accept button returns RESULT_OK, and leaving returns RESULT_CANCELED.
 */
public class TermoDeUsoActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public Button acceptButton;
    /**
     * Starts empty so that loadUrl always gets a non-null string, even without a "URL" extra.
     */
    public String url = "";

    /** Accept button (android:onClick); only this path returns RESULT_OK. */
    public void aceitarTermo(View v) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public final void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termo_de_uso_shopping);

        acceptButton = findViewById(R.id.aceitarTermoButton);

        Intent intent = getIntent();
        if (intent != null) {
            // Without the accept button only back remains, so a reading-only visit always ends
            // with RESULT_CANCELED.
            if (intent.getBooleanExtra("VERTERMO", false)) {
                acceptButton.setVisibility(View.GONE);
            }
            // An empty "URL" extra is ignored and leaves url as the empty string.
            if (intent.getExtras() != null && !intent.getExtras().getString("URL", "").equalsIgnoreCase("")) {
                url = intent.getExtras().getString("URL", "");
            }
        }

        progressBar = findViewById(R.id.termoDeUsoProgressBar);
        // 100 matches the 0–100 scale WebView uses for page-load progress.
        progressBar.setMax(100);

        webView = findViewById(R.id.termoDeUsoWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // A wide viewport with overview mode lays the page out at its own width and zooms it out
        // to fit the screen; zooming is by pinch, with no on-screen buttons.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new ActivityWebViewClient(11, this));
        webView.setWebChromeClient(new ActivityChromeClient(this, 7));
        webView.loadUrl(url);
    }
}
