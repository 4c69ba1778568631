/*
 * Loads the client's paid tickets through the loader inherited from
 * CarregamentoEstacionamentoActivity and shows one line per payment. onCreate wires the list and
 * calls carregar. onSuccess swaps in the returned list, builds the row texts in the same order and
 * toggles the empty view, so a tapped position always picks the payment behind that row.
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
import app.parking.api.PaidTransactionsRequest;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import moeda.CurrencyFormatter;

/**
 * Statement of the WPS parking payments of the client (GET /2/pagamentosEfetuados): one line per
 * paid ticket; a tap opens its receipt (ReciboWPSActivity).
 */
public class ExtratoWPSActivity extends CarregamentoEstacionamentoActivity {
    /**
     * Replaced as a whole by each successful load; list rows index into it by position.
     */
    public ArrayList<PagamentoEstacionamento> pagamentos = new ArrayList<>();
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
                Intent intent = new Intent(ExtratoWPSActivity.this, ReciboWPSActivity.class);
                intent.putExtra("recibo", pagamentos.get(position));
                startActivity(intent);
            }
        });
        carregar();
    }

    public final void carregar() {
        carregar(8, new PaidTransactionsRequest(this, this, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente()));
    }

    @Override
    public void onSuccess(ApiTask task) {
        // Whenever carregado() returns false the result is dropped and the screen keeps what it
        // showed.
        if (!carregado()) {
            return;
        }
        pagamentos = (ArrayList<PagamentoEstacionamento>) task.result;
        ArrayList<String> linhas = new ArrayList<>();
        for (PagamentoEstacionamento pagamento : pagamentos) {
            // Unlike the order statement, the amount goes to the formatter as it stands, with no
            // division by 100.
            linhas.add(getString(R.string.mb_extrato_item_ticket, pagamento.ticket) + "\n"
                    + DateFormatter.formatar(pagamento.data) + " - " + CurrencyFormatter.format(pagamento.valorPago));
        }
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linhas));
        // The empty-state view shows only for a load that returned no payments.
        findViewById(R.id.mb_extrato_vazio).setVisibility(pagamentos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
