/*
 * Loads the client's payments through CarregamentoEstacionamentoActivity.carregar and shows each
 * one as a text row in a ListView. pagamentos keeps the loaded list, so a tapped row's position
 * maps to its Permanencia. The empty-state view shows only when the list came back empty.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.format.DateFormatter;
import app.parking.api.ApiTask;
import app.parking.api.ParkingPaymentsRequest;
import br.com.ralratro.mbframeworkestacionamento.modelo.Permanencia;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import moeda.CurrencyFormatter;

/**
 * Statement of the client's Linkc payments (GET /permanencia_pagamentos?tag=<client>): one line per
 * paid stay; a tap opens its receipt (ReciboLinkcActivity).
 */
public class ExtratoLinkcActivity extends CarregamentoEstacionamentoActivity {
    /**
     * Replaced by the task's result, and row positions index into it directly.
     */
    public ArrayList<Permanencia> pagamentos = new ArrayList<>();
    public ListView lista;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_extrato_estacionamento);
        setupToolbar(R.string.mb_actionbar_extrato);
        lista = findViewById(R.id.mb_extrato_lista);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExtratoLinkcActivity.this, ReciboLinkcActivity.class);
                // Positions match because the adapter's rows are built from this same list, in the
                // same order.
                intent.putExtra("recibo_linkc", pagamentos.get(position));
                startActivity(intent);
            }
        });
        carregar();
    }

    public final void carregar() {
        // 6 is the cancel kind handed to DialogCancelListener; the client code chooses whose
        // payments are fetched.
        carregar(6, new ParkingPaymentsRequest(getApplication(), this, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente()));
    }

    @Override
    public void onSuccess(ApiTask task) {
        if (!carregado()) {
            return;
        }
        // Unchecked cast: the request's result is a list of Permanencia.
        pagamentos = (ArrayList<Permanencia>) task.result;
        ArrayList<String> linhas = new ArrayList<>();
        for (Permanencia pagamento : pagamentos) {
            String valor;
            try {
                // For example, valorPago "12.5" is parsed and shown in the currency format, while
                // text that is not a number, such as "12,50", is shown as it came.
                valor = CurrencyFormatter.format(Double.parseDouble(pagamento.valorPago));
            } catch (NumberFormatException e) {
                valor = pagamento.valorPago;
            }
            // Each row is the ticket line, a line break, then the date and the amount joined by "
            // - ".
            linhas.add(getString(R.string.mb_extrato_item_ticket, pagamento.ticket) + "\n"
                    + data(pagamento.dataHoraRegistro) + " - " + valor);
        }
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linhas));
        // The empty-state message shows only when no payment came back.
        findViewById(R.id.mb_extrato_vazio).setVisibility(pagamentos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The payment date in the screen format, or as it came when it is in no known format. */
    private static String data(String texto) {
        try {
            // On a ParseException the raw text is shown, so a date in an unknown format never
            // breaks the list.
            return DateFormatter.reformatarData(texto);
        } catch (java.text.ParseException e) {
            return texto;
        }
    }
}
