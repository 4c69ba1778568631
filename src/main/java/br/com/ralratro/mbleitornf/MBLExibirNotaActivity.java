/*
 * Shows the page behind a scanned receipt url in a WebView and reports the confirmed receipt back.
 * onCreate reads the "url" extra, turns on JavaScript, DOM storage and zoom, and loads the page;
 * the refresh menu item reloads the same url. When an NfeProcessTask succeeds, the url goes to the
 * ReaderCallback registered with ReceiptReader and the activity finishes with RESULT_OK, which
 * makes MBLBarcodeActivity close as well. A failed task shows an alert and leaves the page open.
 * Both listener methods first dismiss progressDialog if it is showing.
 */
package br.com.ralratro.mbleitornf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.ReceiptReader;
import androidx.appcompat.widget.Toolbar;


import app.remote.api.ApiRequestTask;
import app.remote.api.ApiRequestListener;
import app.remote.api.NfeProcessTask;

import br.com.ralratro.mbleitornf.conexao.MBLErroConexaoException;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.dialog.ActivityChromeClient;
import app.dialog.ActivityWebViewClient;

import progress.ProgressDialogHolder;

import androidx.appcompat.app.AppCompatActivity;
import reader.NotaClickListener;
import reader.ReaderCallback;

public class MBLExibirNotaActivity extends AppCompatActivity implements ApiRequestListener {
    /**
     * Its dialog is cast to android.app.AlertDialog wherever it is dismissed, so it must hold that
     * type.
     */
    public ProgressDialogHolder progressDialog;
    public static final int DEFAULT_RESULT_CODE = 0;

    public NfeProcessTask loadTask;

    public ProgressBar progressBar;
    public WebView webView;
    public String url;
    public String pendingUrl;

    @Override
    public final void onSuccess(ApiRequestTask request) {
        if (progressDialog != null && ((AlertDialog) progressDialog.dialog).isShowing())
            ((AlertDialog) progressDialog.dialog).dismiss();

        if (request instanceof NfeProcessTask) {
            if (ReceiptReader.getInstance(this).callback != null) ((ReaderCallback) ReceiptReader.getInstance(this).callback).onUrlScanned(url);

            // RESULT_OK is the only result the scanner's launcher acts on, so setting it here also
            // closes the scanner screen.
            setResult(Activity.RESULT_OK);
            finish();

        }
    }

    @Override
    public final void onError(ApiRequestTask request) {
        if (progressDialog != null && ((AlertDialog) progressDialog.dialog).isShowing())
            ((AlertDialog) progressDialog.dialog).dismiss();

        if (request instanceof NfeProcessTask) {
            String errorMessage = getString(R.string.mbl_erro_conexao_inesperado);
            // Code -400 comes from the message-only MBLErroConexaoException constructor and marks
            // an error that carries its own text.
            MBLErroConexaoException erro = request.error;

            if (erro.code == -400) {
                String msg = erro.message != null ? erro.message : "";

                // A -400 error with a null or empty message falls through to the generic text;
                // otherwise its own message is shown and the method returns, so only one alert
                // appears.
                if (!msg.equalsIgnoreCase("")) {
                    errorMessage = request.error.message != null ? request.error.message : "";

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(R.string.mbl_titulo_atencao);
                    alertDialog.setMessage(errorMessage);
                    alertDialog.setPositiveButton(R.string.mbl_entendi, null);
                    alertDialog.show();

                    return;
                }
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.mbl_titulo_atencao);
            alertDialog.setMessage(errorMessage);
            alertDialog.setPositiveButton(R.string.mbl_entendi, null);
            alertDialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbl_webview_nota);


        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(null);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            Log.e("BaseActivity", "Não foi possivel configurar a toolbar, pois ela está null");
        }

        webView = findViewById(R.id.webview_nota);
        progressBar = findViewById(R.id.webview_progress_bar);
        progressBar.setMax(100);

        Button botaoConfirmar = findViewById(R.id.botao_confirmar_nota);
        botaoConfirmar.setOnClickListener(new NotaClickListener(this, 0));

        Button botaoMudarEnvio = findViewById(R.id.botao_mudar_envio);
        botaoMudarEnvio.setOnClickListener(new NotaClickListener(this, 1));

        if (getIntent() != null) {

            // This field feeds both the first loadUrl and the refresh menu item.
            url = getIntent().getStringExtra("url");

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.setWebViewClient(new ActivityWebViewClient(6, this));

            webView.setWebChromeClient(new ActivityChromeClient(this, 5));

            webView.loadUrl(url);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mbl_menu_bt_atualizar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        // Dismissed here as well, so a dialog still open when the activity is destroyed does not
        // outlive its window.
        if (progressDialog != null && ((AlertDialog) progressDialog.dialog).isShowing())
            ((AlertDialog) progressDialog.dialog).dismiss();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_bt_atualizar) {
            // Refresh reloads the original url, not whatever page the WebView has navigated to
            // since.
            webView.loadUrl(url);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Forwarding pause and resume lets the WebView stop and restart its own processing along
        // with the activity.
        webView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        webView.onResume();
        super.onResume();
    }
}
