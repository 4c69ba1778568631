package br.com.ralratro.mbframeworkestacionamento;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import app.estacionamento.BaseActivity;
import app.estacionamento.DialogCancelListener;
import app.estacionamento.OnPromocaoSelecionadaListener;
import app.estacionamento.PromocoesEstacionamentoFragment;
import app.parking.api.ApiTask;
import app.parking.api.PromotionsRequest;
import app.parking.api.RequestCallback;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The WPS discounts the ticket ("ticket") can take (GET /2/promocoes), listed by
 * PromocoesEstacionamentoFragment. A discount applied on its screen (request 101) comes back
 * with the updated ticket, which this screen hands to its caller (RESULT_OK, "ticket").
 */
public class ListarPromocoesEstacionamentoWPSActivity extends BaseActivity implements OnPromocaoSelecionadaListener, RequestCallback {
    public TicketEstacionamento ticket;
    public AsyncTask carregamentoTask;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_estacionamento_host);
        setupToolbar(R.string.mb_actionbar_promocoes);
        ticket = getIntent() != null ? getIntent().getParcelableExtra("ticket") : null;
        // After a recreation the fragment manager brings the list back by itself.
        if (savedInstanceState == null) {
            carregar();
        }
    }

    public final void carregar() {
        progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
        progressDialog.setMessage(getString(R.string.mb_carregando));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogCancelListener(0, this));
        progressDialog.show();
        PromotionsRequest request = new PromotionsRequest(this, this, ticket != null ? ticket.numeroTicket : null);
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
        Bundle args = new Bundle();
        args.putParcelableArrayList("promocoesEstacionamento", (ArrayList) task.result);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mb_estacionamento_host_container, PromocoesEstacionamentoFragment.class, args)
                .commitAllowingStateLoss();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (carregamentoTask != null) {
            carregamentoTask.cancel(true);
            carregamentoTask = null;
        }
        super.onDestroy();
    }
}
