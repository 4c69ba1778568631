package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import app.nav.CustomTypefaceSpan;
import app.dialog.ActivityChromeClient;
import app.dialog.ActivityWebViewClient;

public class ExibirSiteActivity extends BaseActivity {

    public WebView mWebView;
    public ProgressBar mProgressBar;
    public ImageView mVoltar, mAvancar;
    public String mUrl;
    public boolean mVeioDePush;

    /**
     * Disables the button and sets its background alpha to 125 of 255, about half opacity, to show
     * it as unavailable.
     */
    public final void desativarBotao(ImageView botao) {
        botao.setEnabled(false);
        botao.getBackground().setAlpha(125);
    }

    /**
     * Called from the layout by a view click; reloads the current page.
     */
    public void atualizarPagina(View v) {
        mWebView.reload();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Set before setContentView so the base class sees the indeterminate-progress mode.
            this.indeterminateProgress = true;

            setContentView(R.layout.webview_simples);

            mWebView = findViewById(R.id.webview_exibicao);
            mProgressBar = findViewById(R.id.webview_progress_nota);
            // A maximum of 100 matches the 0–100 page progress that a WebView reports.
            mProgressBar.setMax(100);

            mVoltar = findViewById(R.id.webview_bt_voltar);
            mAvancar = findViewById(R.id.webview_bt_proximo);

            desativarBotao(mVoltar);
            desativarBotao(mAvancar);

            // pegar as informacoes enviados por argumento
            Intent intent = getIntent();

            String textoNotificacao = "";

            if (intent != null) {
                // resgata o titulo da action bar, se houver
                String tituloRecebido = intent.getStringExtra("titulo");

                // resgata a url
                this.mUrl = intent.getStringExtra("url");
                try {
                    // suporta pdf
                    if (!mUrl.toLowerCase().startsWith("http://docs.google.com/gview?embedded=true&url=")) {
                        String fileType = "";
                        String word = mUrl.toLowerCase();
                        int ponto = word.lastIndexOf('.');
                        if (ponto > 0)
                            fileType = word.substring(ponto + 1);
                        if (fileType.equals("pdf")) {
                            mUrl = "http://docs.google.com/gview?embedded=true&url=" + mUrl;
                        }
                    }

                    if (mUrl.toLowerCase().startsWith("www")) {
                        mUrl = "http://" + mUrl;
                    }
                } catch (InflateException e) {
                    // Only an InflateException mentioning XML shows the error dialog; any other
                    // one is ignored and loading goes on.
                    if (e.getMessage() != null && e.getMessage().contains("XML")) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(this);
                        builder.setMessage(R.string.erro);
                        builder.setMessage(getString(R.string.erro_webview));
                        builder.setNeutralButton(R.string.ok, new DialogClickListener(3, this));
                        builder.show();
                    }
                }

                // resgata a notificação push
                textoNotificacao = intent.getStringExtra("textoNotificacao");

                // resgata se é push ou não
                mVeioDePush = intent.getBooleanExtra("veioDePush", false);

                if (tituloRecebido != null) {
                    // altera o texto do titulo
                    final String fonte = getString(R.string.fonte_titulo_actionbar);
                    // With an empty font resource the title extra is not applied, and the action
                    // bar keeps its default title.
                    if (!TextUtils.isEmpty(fonte)) {
                        String titulo = getResources()
                                .getBoolean(R.bool.capitalize_title_actionbar) ? tituloRecebido
                                .toUpperCase() : tituloRecebido;
                        SpannableString SS = new SpannableString(titulo);
                        // The custom font span covers the whole title, from index 0 to its length.
                        SS.setSpan(new CustomTypefaceSpan(this, fonte),
                                0, SS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        getSupportActionBar().setTitle(SS);
                    }
                }

                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setSupportZoom(true);
                mWebView.getSettings().setBuiltInZoomControls(true);
                mWebView.getSettings().setDisplayZoomControls(false);

                // Wide viewport with overview mode lays the page out at its own viewport width and
                // zooms out to fit the screen.
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setDomStorageEnabled(true);


                // The page and chrome clients are tied to this activity with codes 8 and 6.
                mWebView.setWebViewClient(new ActivityWebViewClient(8, this));
                mWebView.setWebChromeClient(new ActivityChromeClient(this, 6));

                // falando pro webview ir até o site
                mWebView.loadUrl(mUrl);
            }
            // Runs after the intent block; mVeioDePush stays false when there is no intent.
            if (mVeioDePush) {
                // Registrar visualização da notificacao no Firebase
                Bundle paramsNotif = new Bundle();
                paramsNotif.putString("categoria",
                        truncateFirebaseParam(getString(R.string.ga_notificacao)));
                paramsNotif.putString("mensagem",
                        truncateFirebaseParam(textoNotificacao));
                firebaseAnalytics.logEvent("abrir_notificacao", paramsNotif);
            }

        } catch (InflateException e) {
            // Only an XML-related inflation failure closes the screen; other InflateExceptions are
            // swallowed and the activity stays open.
            if (e.getMessage() != null && e.getMessage().contains("XML")) {
                Toast.makeText(this, R.string.erro_inesperado, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The WebView is paused before the activity's own onPause, and resumed after the
        // activity's onResume.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * Layout click handler for the forward button.
     */
    public void proximaPagina(View v) {
        mWebView.goForward();

    }

    /**
     * Layout click handler for the back button.
     */
    public void voltarPagina(View v) {
        mWebView.goBack();
    }
}
