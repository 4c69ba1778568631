/*
 * Shows a payment receipt read from the "recibo_linkc" Permanencia extra. onCreate binds every
 * view, fills in the ticket number, the paid amount, three dates and the optional fields, and
 * hides the rows whose data is empty or whose date cannot be parsed. On first creation of a paid
 * receipt, it notifies the Linkc listener registered in MBFrameworkEstacionamento with the ticket.
 * onResume records the screen each time it comes to the front, and abrirNotaFiscal opens the
 * receipt's qrCodeNfce link in ExibirSiteActivity.
 */
package br.com.ralratro.mbframeworkestacionamento;

import app.support.DialogUtils;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.estacionamento.BaseActivity;

import app.cookie.SessaoUtil;

import moeda.CurrencyFormatter;

import br.com.ralratro.mbframeworkestacionamento.modelo.Permanencia;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.text.ParseException;


import app.format.DateFormatter;

public class ReciboLinkcActivity extends BaseActivity {

    // Atributos com valores do ticket
    public Permanencia recibo;

    // UI
    public TextView tvNumeroTicket, tvValorPago, tvDataEntrada, tvDataSaidaAte, tvDataPagamento,
            tvCpfCnpj, tvRps;
    public Button btnNfseQrCode;
    public LinearLayout layoutSaidaAte, layoutPagamento, layoutCpfCnpj, layoutRps;
    public ImageView poweredByView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_recibo_linkc);
        setupToolbar(R.string.mb_actionbar_comprovante);

        tvNumeroTicket = findViewById(R.id.recibo_numero_ticket);
        tvValorPago = findViewById(R.id.recibo_valor_pago);
        tvDataEntrada = findViewById(R.id.recibo_data_entrada);
        tvCpfCnpj = findViewById(R.id.recibo_cpf_cnpj);
        tvRps = findViewById(R.id.recibo_rps);
        btnNfseQrCode = findViewById(R.id.btn_recibo_nfse_qr_code);
        poweredByView = findViewById(R.id.poweredbyView);

        // The branding image is hidden whenever the framework instance asks for it.
        if (MBFrameworkEstacionamento.getInstance(this).deveEsconderPoweredBy()) {
            poweredByView.setVisibility(View.GONE);
        }
        layoutSaidaAte =  findViewById(R.id.recibo_data_saida_ate_layout);
        tvDataSaidaAte = findViewById(R.id.recibo_data_saida_ate);
        layoutPagamento =  findViewById(R.id.recibo_data_pagamento_layout);
        tvDataPagamento = findViewById(R.id.recibo_data_pagamento);

        layoutRps = findViewById(R.id.wrapper_recibo_rps);
        layoutCpfCnpj = findViewById(R.id.wrapper_recibo_cpf_cnpj);

        Intent intent = getIntent();
        if (intent != null) {
            recibo = intent.getParcelableExtra("recibo_linkc");
            tvNumeroTicket.setText(recibo.ticket);
            // valorPago arrives as text and is parsed to a double before formatting, so "12.50" is
            // shown as the formatted currency value of 12.5.
            tvValorPago.setText(CurrencyFormatter.format(Double.parseDouble(recibo.valorPago)));
            try {
                // When the entry date fails to parse, only the error is logged and the row stays
                // visible with whatever text the layout gives it. The two dates below hide their
                // rows instead.
                tvDataEntrada.setText(DateFormatter.reformatarData(recibo.dataHoraEntrada));
            } catch (ParseException e) {
                Log.e("ReciboLinkcActivity","preencherDados: formato de data incorreto",e);
            }

            try {
                tvDataSaidaAte.setText(DateFormatter.reformatarData(recibo.dataHoraValidade));
            } catch (ParseException e) {
                Log.e("ReciboLinkcActivity","preencherDados: formato de data incorreto",e);
                layoutSaidaAte.setVisibility(View.GONE);
            }

            try {
                tvDataPagamento.setText(DateFormatter.reformatarData(recibo.dataHoraRegistro));
            } catch (ParseException e) {
                Log.e("ReciboLinkcActivity","preencherDados: formato de data incorreto",e);
                layoutPagamento.setVisibility(View.GONE);
            }

            // The observacao field fills the CPF/CNPJ row, and an empty value hides the whole row.
            if(recibo.observacao.equals("")) {
                layoutCpfCnpj.setVisibility(View.GONE);
            } else {
                tvCpfCnpj.setText(recibo.observacao);
            }

            if (recibo.qrCodeNfce != null && !recibo.qrCodeNfce.isEmpty()) {
                btnNfseQrCode.setVisibility(View.VISIBLE);
            } else {
                btnNfseQrCode.setVisibility(View.GONE);
            }

            if (recibo.numeroRps != null && !recibo.numeroRps.isEmpty()) {
                tvRps.setText(recibo.numeroRps);
            } else {
                layoutRps.setVisibility(View.GONE);
            }

            // Runs only on first creation and not after recreation such as rotation, so the
            // listener is not told again for the same screen. It also needs a registered listener
            // and a receipt marked as paid.
            if (savedInstanceState == null && MBFrameworkEstacionamento.getInstance(this).getLinkcListener() != null && recibo.pago) {
                // onCreate runs on the UI thread, so runOnUiThread executes the lambda at once.
                // The listener is read again inside before it is used.
                runOnUiThread(() -> {
                    if (MBFrameworkEstacionamento.getInstance(ReciboLinkcActivity.this).getLinkcListener() != null) {
                        MBFrameworkEstacionamento.getInstance(ReciboLinkcActivity.this).getLinkcListener().onPagamentoSucesso(recibo.ticket);
                    }
                });
            }

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        String googleAnalyticsScreen = getString(R.string.mb_ga_extrato);
        // Runs on every resume, so returning from the invoice screen records the view again.
        SessaoUtil.registrarTela(this);
        DialogUtils.trackScreenView(this, getString(R.string.mb_fb_sw_recibo_pagamento_estacionamento));
    }

    /**
     * The View parameter is not read. The URL passed is qrCodeNfce, and onCreate shows the button
     * only when that value is non-empty.
     */
    public void abrirNotaFiscal(View v) {
        String gaCategoria = getString(R.string.mb_ga_extrato);
        String gaAction = getString(R.string.mb_ga_ver_nota_fiscal);
        SessaoUtil.registrarEvento(this);
        Intent intent = new Intent(this, ExibirSiteActivity.class);
        intent.putExtra("url", recibo.qrCodeNfce);
        startActivity(intent);
    }
}
