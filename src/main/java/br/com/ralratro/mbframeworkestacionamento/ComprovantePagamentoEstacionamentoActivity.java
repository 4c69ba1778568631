/*
 * Fills the receipt layout from the "ticket" parcelable extra and from the garage currently set in
 * the framework. If the extra is missing, only the toolbar is set up and the fields keep their
 * layout defaults. The garage name and the exit deadline are optional and are hidden when absent
 * rather than shown empty. The amount is in cents: for example, tarifa 1500 and tarifaPaga 500
 * show 10.00 in the currency format.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

import app.estacionamento.BaseActivity;
import app.format.DateFormatter;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBGaragemWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import moeda.CurrencyFormatter;

/**
 * Receipt shown after a WPS ticket is paid by card: the paid ticket ("ticket" extra) with its
 * payment date, amount, exit deadline and the receipt text the gateway returned.
 */
public class ComprovantePagamentoEstacionamentoActivity extends BaseActivity {
    /**
     * Set from the intent in onCreate; it stays null when the extra is missing.
     */
    public TicketEstacionamento ticket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_comprovante_pagamento_estacionamento);
        setupToolbar(R.string.mb_actionbar_comprovante);

        ticket = getIntent() != null ? getIntent().getParcelableExtra("ticket") : null;
        if (ticket == null) {
            return;
        }
        // The garage is read from the framework singleton, not from the intent, so its name is
        // that of the WPS garage configured now.
        MBGaragemWPS garagem = MBFrameworkEstacionamento.getInstance(this).getMBGaragemWPS();
        TextView local = findViewById(R.id.mb_comprovante_local);
        // The location line needs both a garage and its name; otherwise it is hidden.
        if (garagem != null && garagem.getNome() != null) {
            local.setText(getString(R.string.mb_pagamento_realizado_em, garagem.getNome()));
        } else {
            local.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.mb_comprovante_ticket)).setText(getString(R.string.mb_comprovante_ticket, ticket.numeroTicket));
        ((TextView) findViewById(R.id.mb_comprovante_data_pagamento)).setText(getString(R.string.mb_comprovante_data_pagamento, DateFormatter.formatar(ticket.dataPagamento)));
        // The ticket is the one just paid, as queried before paying: what was paid now is what was
        // due then (tarifa - tarifaPaga, in cents).
        ((TextView) findViewById(R.id.mb_comprovante_valor_pago)).setText(getString(R.string.mb_comprovante_valor_pago, CurrencyFormatter.format(new BigDecimal(ticket.tarifa - ticket.tarifaPaga).movePointLeft(2))));
        TextView saida = findViewById(R.id.mb_comprovante_saida);
        // A ticket without an exit deadline hides this line instead of showing an empty date.
        if (ticket.dataPermitidaSaida != null) {
            saida.setText(getString(R.string.mb_pagamento_saida_ate, DateFormatter.formatar(ticket.dataPermitidaSaida)));
        } else {
            saida.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.mb_comprovante_texto)).setText(ticket.comprovante != null ? ticket.comprovante : "");
    }
}
