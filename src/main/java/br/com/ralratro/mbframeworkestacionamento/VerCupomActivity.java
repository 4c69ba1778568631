/*
 * Shows one parking coupon received in the launching Intent under the key "cupom" (image, title,
 * description and expiry) and lets the user pick it. onCreate fills the screen and keeps the
 * coupon in the cupom field. adicionarCupom later reads that field, logs an analytics event and
 * returns the coupon to the caller as a RESULT_OK result.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AnalyticsEvent;

import app.support.DialogUtils;

import app.cookie.SessaoUtil;

import app.estacionamento.BaseActivity;

import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import imaging.ImageLoader;
import imaging.ImageRequest;

import util.pair.ImageLoadCallback;

public class VerCupomActivity extends BaseActivity {
    /**
     * Filled in onCreate from the Intent extra and read back by adicionarCupom.
     */
    public MBCupomEstacionamentoWPS cupom;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mb_ver_cupom);

        this.setupToolbar(R.string.mb_actionbar_cupom);

        Intent intent = this.getIntent();
        if (intent != null) {
            cupom = intent.getParcelableExtra("cupom");

            ImageView imgCupom = (ImageView) findViewById(R.id.imagem_cupom);
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.imagem_cupom_progress);
            TextView tituloCupom = (TextView) findViewById(R.id.titulo);
            TextView descricaoCupom = (TextView) findViewById(R.id.descricao);
            TextView expiraCupom = (TextView) findViewById(R.id.expira_em);

            // A missing or empty image URL hides the whole image wrapper. Otherwise the request
            // loads into imgCupom with a transparent placeholder, and the progress bar is handed
            // to the callback.
            if (cupom.getUrlImagem() != null && !TextUtils.isEmpty(cupom.getUrlImagem())) {
                ImageLoader loader = ImageLoader.getInstance();
                ImageRequest request = new ImageRequest(loader, Uri.parse(cupom.getUrlImagem()));
                request.placeholder(android.R.color.transparent);
                request.into(imgCupom, new ImageLoadCallback(progressBar, this, 7));
            } else {
                findViewById(R.id.cupom_estacionamento_wrapper_img).setVisibility(View.GONE);
            }

            // Unlike description and expiry, an empty title is not hidden; the view keeps whatever
            // text the layout gives it.
            if(cupom.getTitulo() != null && !cupom.getTitulo().isEmpty())
                tituloCupom.setText(cupom.getTitulo());

            if(cupom.getDescricao() != null && !cupom.getDescricao().isEmpty()) {
                descricaoCupom.setText(cupom.getDescricao());
            }
            else {
                descricaoCupom.setVisibility(View.GONE);
            }

            if(cupom.getDataFim() != null && !cupom.getDataFim().isEmpty()) {
                // The end date string is the format argument of mb_expira_em, and the view is made
                // visible explicitly.
                expiraCupom.setText(this.getString(R.string.mb_expira_em, cupom.getDataFim()));
                expiraCupom.setVisibility(View.VISIBLE);
            }
            else {
                expiraCupom.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sends an "aplicar_desconto" event tagged with the coupon id and saves the session. It then
     * returns the same coupon under the "cupom" extra with RESULT_OK and finishes, so the caller
     * gets it in its activity result. String.valueOf turns a null id into the text "null".
     */
    public void adicionarCupom(View view){
        String idCupom = cupom.getIdCupom();
        AnalyticsEvent event = new AnalyticsEvent(this, "aplicar_desconto", R.string.mb_fb_cat_cupom_estacionamento);
        event.params.putString("cupom_id", String.valueOf(idCupom));
        DialogUtils.sendCardSavedEvent(this, event);
        // Rotulos de analytics calculados e descartados
        this.getString(R.string.mb_ga_cupom_estacionamento);
        this.getString(R.string.mb_ga_aplicou_cupom_estacionamento);
        new StringBuilder("").append(cupom.getIdCupom());
        SessaoUtil.save(this);
        Intent intent = new Intent();
        intent.putExtra("cupom", cupom);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public final void onResume() {
        // Runs on every return to the foreground, so the session refresh and the screen-view event
        // repeat each time, not once per creation.
        super.onResume();
        this.getString(R.string.mb_ga_cupom);
        SessaoUtil.refresh(this);
        DialogUtils.trackScreenView(this, this.getString(R.string.mb_fb_sw_cupom_estacionamento));
    }
}
