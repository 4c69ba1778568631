/*
 * Shows a parking payment receipt from the "recibo_nepos" ValidacaoEstacionamento extra. onCreate
 * binds all views, fills in the ticket identification and the amount converted from cents, then
 * goes through each establishment and fiscal field, hiding its view or wrapper when the string is
 * empty. Each date row is hidden when its text cannot be parsed. The "comprovante" extra, together
 * with a Nepos listener registered in MBFrameworkEstacionamento, reveals the success banner and
 * reports the payment to that listener with the ticket identification. onResume records the screen
 * every time it comes to the front.
 */
package br.com.ralratro.mbframeworkestacionamento;

import app.support.DialogUtils;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.estacionamento.BaseActivity;

import app.cookie.SessaoUtil;

import moeda.CurrencyFormatter;

import br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.text.ParseException;


import app.format.DateFormatter;

public class ReciboNeposActivity extends BaseActivity {

    // Atributos com valores do ticket
    public ValidacaoEstacionamento recibo;
    /**
     * Read from the "comprovante" extra with a default of false. Together with a registered
     * listener, it controls the success banner and the listener call.
     */
    public boolean comprovante;

    // UI
    public TextView tvNumeroTicket, tvValorPago, tvValorPagoNepos, tvEntradaEm, tvPagamentoEm,
            tvSaidaAte, tvNomeEstabelecimento, tvEnderecoEstabelecimento, tvCcmEstabelecimento,
            tvCnpj, tvRps, tvSerie, tvNumeroAutorizacao;
    public RelativeLayout layoutEntradaEm, layoutPagamentoEm, layoutSaidaAte, layoutValorPago,
            layoutSerie, layoutRps;
    public LinearLayout layoutSucesso, layoutCcm, layoutCnpj;
    public ImageView poweredByView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_recibo_nepos);
        setupToolbar(R.string.mb_actionbar_comprovante);

        tvNumeroTicket = findViewById(R.id.recibo_numero_ticket);
        tvValorPago = findViewById(R.id.recibo_valor_pago);
        layoutSucesso = findViewById(R.id.sucesso_pagamento_wrapper);
        tvNomeEstabelecimento = findViewById(R.id.recibo_nepos_nome_estabelecimento);
        tvEnderecoEstabelecimento = findViewById(R.id.recibo_nepos_endereco_estabelecimento);
        tvCcmEstabelecimento = findViewById(R.id.recibo_nepos_ccm_estabelecimento);
        layoutCcm = findViewById(R.id.wrapper_recibo_nepos_ccm_estabelecimento);
        tvCnpj = findViewById(R.id.recibo_nepos_cnpj_estabelecimento);
        layoutCnpj = findViewById(R.id.wrapper_recibo_nepos_cnpj_estabelecimento);
        tvRps = findViewById(R.id.recibo_nepos_rps);
        layoutRps = findViewById(R.id.wrapper_recibo_nepos_rps);
        tvSerie = findViewById(R.id.recibo_nepos_serie);
        layoutSerie = findViewById(R.id.wrapper_recibo_nepos_serie);
        tvPagamentoEm = findViewById(R.id.recibo_nepos_pagamento_em);
        layoutPagamentoEm = findViewById(R.id.wrapper_recibo_nepos_pagamento_em);
        tvEntradaEm = findViewById(R.id.recibo_nepos_entrada_em);
        layoutEntradaEm = findViewById(R.id.wrapper_recibo_nepos_entrada_em);
        tvSaidaAte = findViewById(R.id.recibo_nepos_saida_ate);
        layoutSaidaAte = findViewById(R.id.wrapper_recibo_nepos_saida_ate);
        tvValorPagoNepos = findViewById(R.id.recibo_nepos_valor_pago);
        layoutValorPago = findViewById(R.id.wrapper_recibo_nepos_valor_pago);
        tvNumeroAutorizacao = findViewById(R.id.recibo_nepos_numero_autorizacao);
        poweredByView = findViewById(R.id.poweredbyView);

        if (MBFrameworkEstacionamento.getInstance(this).deveEsconderPoweredBy()) {
            poweredByView.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        if (intent != null) {
            recibo = intent.getParcelableExtra("recibo_nepos");
            comprovante = intent.getBooleanExtra("comprovante",false);

            // identificacaoMidia is both the ticket number shown here and the value later given to
            // the listener.
            tvNumeroTicket.setText(recibo.identificacaoMidia);
            // The amount is stored in cents and divided by 100.00 into a double, then turned into
            // text and parsed back before formatting. For example, 1250 cents becomes 12.5 and is
            // shown as that currency amount.
            tvValorPago.setText(CurrencyFormatter.format(Double.parseDouble(String.valueOf(recibo.valorPagoCentavos/100.00))));

            // The same value decides the second amount row: 0 cents gives 0.0, which hides the
            // row, while any positive amount is shown there as well.
            if(Double.parseDouble(String.valueOf(recibo.valorPagoCentavos/100.00)) <= 0){
                layoutValorPago.setVisibility(View.GONE);
            }else{
                tvValorPagoNepos.setText(CurrencyFormatter.format(Double.parseDouble(String.valueOf(recibo.valorPagoCentavos/100.00))));
            }

            // The name and address checks hide only their own text view. The CCM, CNPJ, receipt
            // number and series checks below hide their whole wrapper.
            if(recibo.nomeEstacionamento.equals("")){
                tvNomeEstabelecimento.setVisibility(View.GONE);
            } else{
                tvNomeEstabelecimento.setText(recibo.nomeEstacionamento);
            }

            if(recibo.enderecoEstacionamento.equals("")){
                tvEnderecoEstabelecimento.setVisibility(View.GONE);
            }else{
                tvEnderecoEstabelecimento.setText(recibo.enderecoEstacionamento);
            }

            if (recibo.ccm.equals("")) {
                layoutCcm.setVisibility(View.GONE);
            } else {
                tvCcmEstabelecimento.setText(recibo.ccm);
            }

            if (recibo.cnpj.equals("")) {
                layoutCnpj.setVisibility(View.GONE);
            } else {
                tvCnpj.setText(recibo.cnpj);
            }

            if (recibo.numeroRecibo.equals("")) {
                layoutRps.setVisibility(View.GONE);
            } else {
                tvRps.setText(recibo.numeroRecibo);
            }

            if (recibo.serieRecibo.equals("")) {
                layoutSerie.setVisibility(View.GONE);
            } else {
                tvSerie.setText(recibo.serieRecibo);
            }

            // A non-empty authorization code is inserted into a formatted string resource rather
            // than shown on its own.
            if (recibo.codAutorizacao.equals("")) {
                tvNumeroAutorizacao.setVisibility(View.GONE);
            } else {
                tvNumeroAutorizacao.setText(getString(R.string.mb_recibo_ntk_numero_autorizacao, recibo.codAutorizacao));
            }

            // Each date is reformatted separately. A parse failure is logged and hides only the
            // row for that date, leaving the other rows intact.
            try {
                tvPagamentoEm.setText(DateFormatter.reformatarData(recibo.dataTransacao));
            } catch (ParseException e) {
                Log.e("ReciboNeposActivity","preencherDados: formato de data incorreto",e);
                layoutPagamentoEm.setVisibility(View.GONE);
            }

            try {
                tvEntradaEm.setText(DateFormatter.reformatarData(recibo.dataHoraEntrada));
            } catch (ParseException e) {
                Log.e("ReciboNeposActivity","preencherDados: formato de data incorreto",e);
                layoutEntradaEm.setVisibility(View.GONE);
            }

            try {
                tvSaidaAte.setText(DateFormatter.reformatarData(recibo.dataHoraAValidar));
            } catch (ParseException e) {
                Log.e("ReciboNeposActivity","preencherDados: formato de data incorreto",e);
                layoutSaidaAte.setVisibility(View.GONE);
            }

            // The banner is shown only when a listener is registered, so with comprovante true but
            // no listener the receipt appears without it. This branch does not look at
            // savedInstanceState, so it runs on each onCreate, including after recreation.
            if (MBFrameworkEstacionamento.getInstance(this).getNeposListener() != null && comprovante) {
                layoutSucesso.setVisibility(View.VISIBLE);
                // onCreate runs on the UI thread, so the lambda executes at once. The listener is
                // fetched again inside so that a null is never called.
                runOnUiThread(() -> {
                    if (MBFrameworkEstacionamento.getInstance(ReciboNeposActivity.this).getNeposListener() != null) {
                        MBFrameworkEstacionamento.getInstance(ReciboNeposActivity.this).getNeposListener().onPagamentoSucesso(recibo.identificacaoMidia);
                    }
                });
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        String googleAnalyticsScreen = getString(R.string.mb_ga_extrato);
        // Runs on each resume, including returns from other screens.
        SessaoUtil.registrarTela(this);
        DialogUtils.trackScreenView(this, getString(R.string.mb_fb_sw_recibo_pagamento_estacionamento));
    }
}
