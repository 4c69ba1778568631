/*
 * Builds the statement from order ids saved in private preferences under a per-client key.
 * onCreate wires the list and calls carregar, which starts one request per id and counts them in
 * pendentes. Each answer reaches pedidoCarregado, which keeps the non-null receipts and, when the
 * count reaches zero, dismisses the progress dialog and calls exibir to fill the list. A tapped
 * row passes the receipt at the same position to the receipt screen, which works because exibir
 * builds its rows in recibos order.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ParkingRequestCallback;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.estacionamento.DialogCancelListener;
import app.format.DateFormatter;
import app.parking.api.StatementRequest;
import br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import moeda.CurrencyFormatter;
import ui.ValidationActivity;

/**
 * Statement of the client's PagPark payments: each order kept when its payment was confirmed
 * ("pedidos_nepos") is read back from PagPark (GET /Validacao/v1/ConsultarPedido/{id}); a tap
 * opens its receipt (ReciboNeposActivity).
 */
public class ExtratoNeposActivity extends ValidationActivity {
    public ProgressDialog progressDialog;
    public AsyncTask carregamentoTask;
    public ListView lista;
    /**
     * Receipts in the order pedidoCarregado received them; row positions in the list index
     * straight into it.
     */
    public final ArrayList<ValidacaoEstacionamento> recibos = new ArrayList<>();
    /**
     * Answers still awaited; set to the number of stored ids before any request starts.
     */
    public int pendentes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_extrato_estacionamento);
        setupToolbar(R.string.mb_actionbar_extrato);
        lista = findViewById(R.id.mb_extrato_lista);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExtratoNeposActivity.this, ReciboNeposActivity.class);
                intent.putExtra("recibo_nepos", recibos.get(position));
                startActivity(intent);
            }
        });
        carregar();
    }

    public final void carregar() {
        JSONArray pedidos;
        try {
            // A missing key gives the default "[]", and unreadable JSON falls to an empty array
            // below, so either way the screen ends in its empty state.
            pedidos = new JSONArray(getSharedPreferences("MBFrameworkEstacionamento", Context.MODE_PRIVATE)
                    .getString("pedidos_nepos" + MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), "[]"));
        } catch (JSONException e) {
            pedidos = new JSONArray();
        }
        // Cleared before counting so a repeated load does not keep receipts from an earlier one.
        recibos.clear();
        pendentes = pedidos.length();
        // With no stored ids no request starts and pedidoCarregado is never called, so the empty
        // list is shown at once instead of leaving a dialog up.
        if (pendentes == 0) {
            exibir();
            return;
        }
        progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
        progressDialog.setMessage(getString(R.string.mb_carregando));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogCancelListener(7, this));
        progressDialog.show();
        for (int i = 0; i < pedidos.length(); i++) {
            // One request per stored id; pendentes only reaches zero if each of them leads to one
            // pedidoCarregado call.
            StatementRequest request = new StatementRequest(this, new ParkingRequestCallback(2, this), pedidos.optString(i));
            carregamentoTask = request;
            request.start();
        }
    }

    /**
     * One order read back (null when it could not be); the list shows once every order answered.
     */
    public final void pedidoCarregado(ValidacaoEstacionamento recibo) {
        if (recibo != null) {
            recibos.add(recibo);
        }
        // Counted even for a null receipt, so an order that failed to load still lets the list
        // appear; e.g. 3 ids with one failure go 3, 2, 1, 0 and show two rows.
        pendentes--;
        // Skipped once the screen is finishing, since the dialog and list belong to a window that
        // is going away.
        if (pendentes <= 0 && !isFinishing()) {
            carregamentoTask = null;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            exibir();
        }
    }

    private void exibir() {
        ArrayList<String> linhas = new ArrayList<>();
        for (ValidacaoEstacionamento recibo : recibos) {
            // The stored amount is in cents: 1250 becomes 12.5 before formatting.
            linhas.add(getString(R.string.mb_extrato_item_ticket, recibo.identificacaoMidia) + "\n"
                    + data(recibo.dataPagamento) + " - " + CurrencyFormatter.format(recibo.valorPagoCentavos / 100.0));
        }
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linhas));
        // The empty-state view shows only when no receipt loaded, whether there were no ids or
        // every request came back null.
        findViewById(R.id.mb_extrato_vazio).setVisibility(recibos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The payment date in the screen format, or as it came when it is in no known format. */
    private static String data(String texto) {
        try {
            return DateFormatter.reformatarData(texto);
        } catch (java.text.ParseException e) {
            return texto;
        }
    }
}
