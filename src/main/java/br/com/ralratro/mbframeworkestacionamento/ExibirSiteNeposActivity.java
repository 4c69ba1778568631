/*
 * Adds a time limit and a leave confirmation to ExibirSiteActivity. configurarPagina, called from
 * the parent's onCreate, enables DOM storage, sets the page client and starts contador, a single
 * five-minute CountDownTimer. Back first walks the page history; only at the start of the history
 * does it stop the timer, set aguardando and ask whether to leave. onDestroy cancels contador and
 * any of the three SiteScriptTimer fields that are set.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.appcompat.app.AlertDialog;

import app.dialog.ActivityWebViewClient;
import app.dialog.DialogClickListener2;
import app.estacionamento.DialogCancelListener;
import app.estacionamento.SiteScriptTimer;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The PagPark partner page where the user registers a card ("url", title in "titulo"). The page
 * reaching the partner's return address ends it with RESULT_OK, and the payment screen then asks
 * the partner for the tokenized card. Leaving before that asks for confirmation; after
 * TEMPO_LIMITE without finishing, the screen closes as canceled.
 */
public class ExibirSiteNeposActivity extends ExibirSiteActivity {
    /** Time the user has to register the card, in milliseconds. */
    public static final int TEMPO_LIMITE = 300000;

    /**
     * May be null; onDestroy cancels only the timers that are set.
     */
    public SiteScriptTimer timerProximo;
    public SiteScriptTimer timerVoltar;
    public SiteScriptTimer snackbarTimer;
    public boolean tempoEsgotado;
    /** True while the "leave?" question is open; the time limit does not close the screen then. */
    public boolean aguardando;
    public CountDownTimer contador;

    @Override
    public int tituloPadrao() {
        return R.string.mb_actionbar_cartao;
    }

    @Override
    public void configurarPagina() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ActivityWebViewClient(5, this));

        // Interval equals total, so onTick, which is empty, adds nothing; only onFinish matters,
        // after 300000 ms, that is five minutes.
        contador = new CountDownTimer(TEMPO_LIMITE, TEMPO_LIMITE) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!aguardando && !isFinishing()) {
                    // RESULT_CANCELED tells the payment screen that no card was registered.
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        };
        contador.start();
    }

    @Override
    public void onBackPressed() {
        // Back moves inside the page first; leaving is only asked at the start of the page
        // history.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        aguardando = true;
        // The time limit stops while the user decides, and aguardando also keeps onFinish from
        // closing the screen.
        contador.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mb_site_sair_titulo);
        builder.setMessage(R.string.mb_site_sair_mensagem);
        builder.setPositiveButton(R.string.mb_sim, new DialogClickListener2(7, this));
        builder.setNegativeButton(R.string.mb_nao, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // "No" cancels the dialog, so the cancel listener below handles it the same way as
                // a back press on the dialog.
                dialog.cancel();
            }
        });
        // DialogCancelListener with 5 receives both "No" and a cancel by back press.
        builder.setOnCancelListener(new DialogCancelListener(5, this));
        alertDialog = builder.show();
    }

    @Override
    public void onDestroy() {
        // contador is always created by configurarPagina during onCreate, so no null check is
        // needed here.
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
