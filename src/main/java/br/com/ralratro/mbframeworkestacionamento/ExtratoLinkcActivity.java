package br.com.ralratro.mbframeworkestacionamento;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.estacionamento.BaseActivity;
import app.estacionamento.DialogCancelListener;
import app.format.DateFormatter;
import app.parking.api.ApiTask;
import app.parking.api.ParkingPaymentsRequest;
import app.parking.api.RequestCallback;
import br.com.ralratro.mbframeworkestacionamento.modelo.Permanencia;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import moeda.CurrencyFormatter;

/**
 * Statement of the client's Linkc payments (GET /permanencia_pagamentos?tag=<client>): one line per
 * paid stay; a tap opens its receipt (ReciboLinkcActivity).
 */
public class ExtratoLinkcActivity extends BaseActivity implements RequestCallback {
    public AsyncTask carregamentoTask;
    public ProgressDialog progressDialog;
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
                intent.putExtra("recibo_linkc", pagamentos.get(position));
                startActivity(intent);
            }
        });
        carregar();
    }

    public final void carregar() {
        progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
        progressDialog.setMessage(getString(R.string.mb_carregando));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogCancelListener(6, this));
        progressDialog.show();
        ParkingPaymentsRequest request = new ParkingPaymentsRequest(getApplication(), this, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
        carregamentoTask = request;
        request.start();
    }

    @Override
    public void onSuccess(ApiTask task) {
        carregamentoTask = null;
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        pagamentos = (ArrayList<Permanencia>) task.result;
        ArrayList<String> linhas = new ArrayList<>();
        for (Permanencia pagamento : pagamentos) {
            String valor;
            try {
                valor = CurrencyFormatter.format(Double.parseDouble(pagamento.valorPago));
            } catch (NumberFormatException e) {
                valor = pagamento.valorPago;
            }
            linhas.add(getString(R.string.mb_extrato_item_ticket, pagamento.ticket) + "\n"
                    + data(pagamento.dataHoraRegistro) + " - " + valor);
        }
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linhas));
        findViewById(R.id.mb_extrato_vazio).setVisibility(pagamentos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(ApiTask task) {
        carregamentoTask = null;
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showErrorMessage(this, task.error != null ? task.error.getMensagem() : getString(R.string.mb_erro_conexao_inesperado));
    }

    @Override
    public void onDestroy() {
        if (carregamentoTask != null) {
            carregamentoTask.cancel(true);
            carregamentoTask = null;
        }
        super.onDestroy();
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
