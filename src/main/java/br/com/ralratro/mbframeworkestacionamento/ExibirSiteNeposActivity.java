package br.com.ralratro.mbframeworkestacionamento;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.dialog.ActivityWebViewClient;
import app.dialog.DialogClickListener2;
import app.estacionamento.BaseActivity;
import app.estacionamento.DialogCancelListener;
import app.estacionamento.SiteScriptTimer;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The PagPark partner page where the user registers a card ("url", title in "titulo"). The page
 * reaching the partner's return address ends it with RESULT_OK, and the payment screen then asks
 * the partner for the tokenized card. Leaving before that asks for confirmation; after
 * TEMPO_LIMITE without finishing, the screen closes as canceled.
 */
public class ExibirSiteNeposActivity extends BaseActivity {
    /** Time the user has to register the card, in milliseconds. */
    public static final int TEMPO_LIMITE = 300000;

    public WebView webView;
    public ProgressBar progressBar;
    public ImageButton backButton;
    public ImageButton forwardButton;
    public SiteScriptTimer timerProximo;
    public SiteScriptTimer timerVoltar;
    public SiteScriptTimer snackbarTimer;
    public boolean tempoEsgotado;
    /** True while the "leave?" question is open; the time limit does not close the screen then. */
    public boolean aguardando;
    public CountDownTimer contador;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_exibir_site);
        setupToolbar(R.string.mb_actionbar_cartao);
        webView = findViewById(R.id.mb_site_webview);
        progressBar = findViewById(R.id.mb_site_progresso);
        backButton = findViewById(R.id.mb_site_voltar);
        forwardButton = findViewById(R.id.mb_site_avancar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ActivityWebViewClient(5, this));

        contador = new CountDownTimer(TEMPO_LIMITE, TEMPO_LIMITE) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!aguardando && !isFinishing()) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        };
        contador.start();

        Intent intent = getIntent();
        if (intent != null) {
            String titulo = intent.getStringExtra("titulo");
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (titulo != null && toolbar != null) {
                toolbar.setTitle(titulo);
            }
            String url = intent.getStringExtra("url");
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        aguardando = true;
        contador.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mb_site_sair_titulo);
        builder.setMessage(R.string.mb_site_sair_mensagem);
        builder.setPositiveButton(R.string.mb_sim, new DialogClickListener2(7, this));
        builder.setNegativeButton(R.string.mb_nao, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogCancelListener(5, this));
        alertDialog = builder.show();
    }

    @Override
    public void onDestroy() {
        contador.cancel();
        if (timerProximo != null) {
            timerProximo.cancel();
        }
        if (timerVoltar != null) {
            timerVoltar.cancel();
        }
        if (snackbarTimer != null) {
            snackbarTimer.cancel();
        }
        super.onDestroy();
    }
}
