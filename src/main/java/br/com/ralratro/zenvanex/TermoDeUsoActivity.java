/*
 * Shows a terms-of-use page in a WebView and tells the calling activity the user's decision
 * through the result code. onCreate reads the page address and a flag that hides the accept button
 * from the launching intent, then loads the page. aceitarTermo returns RESULT_OK, while the back
 * key, the toolbar arrow and the home item return RESULT_CANCELED.
 */
package br.com.ralratro.zenvanex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.dialog.ActivityChromeClient;
import app.dialog.ActivityWebViewClient;
import app.dialog.AnalyticsActivity;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public class TermoDeUsoActivity extends AnalyticsActivity
{

    public WebView webView;
    public ProgressBar progressBar;
    public Button acceptButton;
    /**
     * Starts empty and only changes when the intent carries a non-empty URL extra.
     */
    public String url = "";

    /**
     * Takes a View so it can serve as a click handler; the empty Intent carries no data, only the
     * OK code.
     */
    public void aceitarTermo(View v)
    {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public final void onBackPressed()
    {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.termo_de_uso_promocoes);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.ep_termo_de_uso);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().show();

            // Sends the toolbar arrow through onBackPressed so it ends with the same
            // RESULT_CANCELED as the back key.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());

            acceptButton = findViewById(R.id.aceitarTermoButton);

            Intent intent = getIntent();
            if (intent != null)
            {
                // When VERTERMO is true the page is only for reading, so the accept button is
                // removed from the layout.
                boolean naoExibirBotao = intent.getBooleanExtra("VERTERMO", false);
                if (naoExibirBotao)
                {
                    acceptButton.setVisibility(View.GONE);
                }

                // An empty URL string is treated like a missing extra, so url keeps its default.
                if (intent.getExtras() != null && !intent.getExtras().getString("URL", "").equalsIgnoreCase(""))
                {
                    url = intent.getExtras().getString("URL", "");
                }
            }

            progressBar = findViewById(R.id.termoDeUsoProgressBar);
            progressBar.setMax(100);

            webView = findViewById(R.id.termoDeUsoWebView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            // Overview mode with a wide viewport lays the page out at its own width and zooms out
            // to fit, while built-in zoom keeps pinch gestures without on-screen buttons.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setWebViewClient(new ActivityWebViewClient(3, this));
            webView.setWebChromeClient(new ActivityChromeClient(this, 3));
            webView.loadUrl(url);
        }
        catch (InflateException e)
        {
            // Only an inflation failure whose message mentions XML shows the toast and closes the
            // screen; any other inflation failure is ignored and the activity stays open.
            if (e.getMessage() != null && e.getMessage().contains("XML"))
            {
                Toast.makeText(this, R.string.ep_erro_webview, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
