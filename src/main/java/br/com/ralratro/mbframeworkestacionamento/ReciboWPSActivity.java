/*
 * Shows a parking payment receipt from the "recibo" PagamentoEstacionamento extra. onCreate binds
 * all views. When the "sucesso" extra is set, it shows a banner with the garage name and an
 * optional exit deadline and reports the ticket to the WPS listener from
 * MBFrameworkEstacionamento. It then fills in the amounts, dates and CNPJ, shows a discount
 * breakdown when a discount exists, and uses setOptionalText to show or hide each optional fiscal
 * field together with its wrapper. abrirNotaFiscal opens the nfseQrCode link in
 * ExibirSiteActivity, and onResume records the screen on every resume.
 */
package br.com.ralratro.mbframeworkestacionamento;

import app.support.DialogUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.estacionamento.BaseActivity;

import app.cookie.SessaoUtil;

import moeda.CurrencyFormatter;

import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.Date;


import app.format.DateFormatter;

public class ReciboWPSActivity extends BaseActivity {

    // Atributos com valores do ticket
    public PagamentoEstacionamento recibo;

    // UI
    public TextView tvNumeroTicket, tvValorPago, tvDataEntrada, tvDataPagamento, tvCnpjEstabelecimento,
            tvCpfCnpj, tvRps, tvValorOriginal, tvValorDesconto, tvNfseNumero, tvNsu, tvCodAutorizacao, tvCodVerificacao;
    public Button btnNfseQrCode;
    public LinearLayout layoutDesconto, layoutRps, layoutCpfCnpj, layoutNfseNumero, layoutNsu, layoutCodAutorizacao, layoutCodVerificacao;
    public ImageView poweredByView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_recibo_wps);
        setupToolbar(R.string.mb_actionbar_comprovante);

        tvNumeroTicket = findViewById(R.id.recibo_numero_ticket);
        tvValorPago = findViewById(R.id.recibo_valor_pago);
        tvDataEntrada = findViewById(R.id.recibo_data_entrada);
        tvDataPagamento = findViewById(R.id.recibo_data_pagamento);
        tvCnpjEstabelecimento = findViewById(R.id.recibo_cnpj_estabelecimento);
        tvCpfCnpj = findViewById(R.id.recibo_cpf_cnpj);
        tvRps = findViewById(R.id.recibo_rps);
        tvValorOriginal = findViewById(R.id.recibo_valor_original);
        tvValorDesconto = findViewById(R.id.recibo_valor_desconto);
        tvNfseNumero = findViewById(R.id.recibo_nfse_numero);
        tvNsu = findViewById(R.id.recibo_nsu);
        tvCodAutorizacao = findViewById(R.id.recibo_cod_autorizacao);
        tvCodVerificacao = findViewById(R.id.recibo_nfse_cod_verificacao);
        btnNfseQrCode = findViewById(R.id.btn_recibo_nfse_qr_code);
        poweredByView = findViewById(R.id.poweredbyView);

        if (MBFrameworkEstacionamento.getInstance(this).deveEsconderPoweredBy()) {
            poweredByView.setVisibility(View.GONE);
        }

        layoutDesconto = findViewById(R.id.wrapper_desconto);
        layoutRps = findViewById(R.id.wrapper_recibo_rps);
        layoutCpfCnpj = findViewById(R.id.wrapper_recibo_cpf_cnpj);
        layoutNfseNumero = findViewById(R.id.wrapper_recibo_nfse_numero);
        layoutNsu = findViewById(R.id.wrapper_recibo_nsu);
        layoutCodAutorizacao = findViewById(R.id.wrapper_recibo_cod_autorizacao);
        layoutCodVerificacao = findViewById(R.id.wrapper_recibo_nfse_cod_verificacao);


        Intent intent = getIntent();
        if (intent != null) {
            recibo = intent.getParcelableExtra("recibo");
            boolean sucesso = intent.getBooleanExtra("sucesso", false);
            // The exit deadline in epoch milliseconds. A value of 0, which is also the default
            // when the extra is missing, hides the deadline line.
            long dataSaidaAte = intent.getLongExtra("saida_ate", 0);

            if (sucesso) {
                findViewById(R.id.sucesso_pagamento).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.local_pagamento)).setText(this.getString(R.string.mb_pagamento_realizado_em, MBFrameworkEstacionamento.getInstance(this).getMBGaragemWPS().getNome()));
                if (dataSaidaAte != 0) {
                    ((TextView) findViewById(R.id.saida_liberada)).setText(this.getString(R.string.mb_pagamento_saida_ate, DateFormatter.formatarData(new Date(dataSaidaAte))));
                } else {
                    ((TextView) findViewById(R.id.saida_liberada)).setVisibility(View.GONE);
                }
                // On the UI thread the lambda runs at once, so the listener receives the ticket
                // before the ticket number and amounts below appear on screen. The listener is
                // read again inside so that a null is never called.
                runOnUiThread(() -> {
                    if (MBFrameworkEstacionamento.getInstance(ReciboWPSActivity.this).getWPSListener() != null) {
                        MBFrameworkEstacionamento.getInstance(ReciboWPSActivity.this).getWPSListener().onPagamentoSucesso(recibo.ticket);
                    }
                });
            }

            tvNumeroTicket.setText(recibo.ticket);
            // When campoLivre is "isento valor pequeno", the paid amount shows as zero whatever
            // valorPago holds.
            if( recibo.campoLivre.equals("isento valor pequeno") ){
                tvValorPago.setText(CurrencyFormatter.format((double) 0));
            }
            else{
                tvValorPago.setText(CurrencyFormatter.format((double) recibo.valorPago));
            }

            tvDataEntrada.setText(DateFormatter.formatarData(recibo.permanencia));
            tvDataPagamento.setText(DateFormatter.formatarData(recibo.data));
            tvCnpjEstabelecimento.setText(recibo.cnpjGaragem);

            if (recibo.valorDesconto > 0) {
                // The original price is rebuilt as paid plus discount; for example, valorPago 8.00
                // and valorDesconto 2.00 give 10.00.
                float valorOriginal = recibo.valorPago + recibo.valorDesconto;
                // In the "isento valor pequeno" case, the discount shown is discount plus paid.
                // With 8.00 paid and 2.00 off it reads 10.00, equal to the original price, which
                // matches the zero paid amount shown above.
                if( recibo.campoLivre.equals("isento valor pequeno") ){
                    tvValorDesconto.setText(CurrencyFormatter.format(recibo.valorDesconto + recibo.valorPago));
                }
                else {
                    tvValorDesconto.setText(CurrencyFormatter.format((double) recibo.valorDesconto));
                }
                tvValorOriginal.setText(CurrencyFormatter.format((double) valorOriginal));
                layoutDesconto.setVisibility(View.VISIBLE);
            }

            // A value of "0" is treated like a missing document and hides the row, the same as
            // null or empty.
            if (recibo.cpfCnpj != null && !recibo.cpfCnpj.isEmpty() && !"0".equals(recibo.cpfCnpj)) {
                tvCpfCnpj.setText(recibo.cpfCnpj);
                layoutCpfCnpj.setVisibility(View.VISIBLE);
            } else {
                layoutCpfCnpj.setVisibility(View.GONE);
            }

            // Each optional fiscal field follows the same show-or-hide rule through
            // setOptionalText.
            setOptionalText(recibo.rps, tvRps, layoutRps);
            setOptionalText(recibo.codigoAutorizacao, tvCodAutorizacao, layoutCodAutorizacao);
            setOptionalText(recibo.nfseCodigoVerificacao, tvCodVerificacao, layoutCodVerificacao);
            setOptionalText(recibo.nfseNumero, tvNfseNumero, layoutNfseNumero);
            setOptionalText(recibo.nsu, tvNsu, layoutNsu);

            if (recibo.nfseQrCode != null && !recibo.nfseQrCode.isEmpty()) {
                btnNfseQrCode.setVisibility(View.VISIBLE);
            } else {
                btnNfseQrCode.setVisibility(View.GONE);
            }



        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        String googleAnalyticsScreen = getString(R.string.mb_ga_extrato);
        SessaoUtil.registrarTela(this);
        DialogUtils.trackScreenView(this, getString(R.string.mb_fb_sw_recibo_pagamento_estacionamento));
    }


    /**
     * Shows the text and its wrapper when str is non-empty, and hides the wrapper when str is null
     * or empty. Visibility is set in both cases, so the layout's default state does not matter;
     * when hidden, the text view is left untouched.
     */
    public static void setOptionalText(String str, TextView textView, LinearLayout linearLayout){
        if (str != null && !str.isEmpty()) {
            textView.setText(str);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The View parameter is not read. The link is nfseQrCode, and onCreate shows the button only
     * when that value is non-empty.
     */
    public void abrirNotaFiscal(View v) {
        String gaCategoria = getString(R.string.mb_ga_extrato);
        String gaAction = getString(R.string.mb_ga_ver_nota_fiscal);
        SessaoUtil.registrarEvento(this);
        Intent intent = new Intent(this, ExibirSiteActivity.class);
        intent.putExtra("url", recibo.nfseQrCode);
        startActivity(intent);
    }
}
