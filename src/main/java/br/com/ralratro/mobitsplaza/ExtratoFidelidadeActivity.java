/*
 * Loads and shows the user's loyalty statement. onCreate submits an ExtratoRequest with the stored
 * session, then shows a cancellable progress dialog whose cancel goes to CancelListener with code
 * 2. On success the returned CustomerData is saved and an ExtratoFidelidadeFragment is swapped
 * into the container. On failure an expired session gets a blocking alert and a cleared session,
 * connection errors reveal the no-internet layout, and other errors show the server message or a
 * generic one in a snackbar. onDestroy cancels any pending request.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.ExtratoRequest;
import app.api.ResponseListener;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import app.data.CustomerData;
import app.cookie.SessaoUtil;
import snackbar.SnackbarHelper;

public class ExtratoFidelidadeActivity extends BaseActivity implements ResponseListener {

    public ExtratoRequest requisicao;
    public ProgressDialog progressDialog;

    // referência ao próprio objeto
    public final ExtratoFidelidadeActivity atividade = this;

    /**
     * Executado caso o request retorne com erro
     */
    @Override
    public final void conexaoRetornouComErro(ApiRequest requestRetornado) {
        // Only ExtratoRequest responses are handled; any other request type is ignored.
        if (requestRetornado instanceof ExtratoRequest) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (requestRetornado.error.code) {
                case -401:
                    AlertDialog.Builder b = new AlertDialog.Builder(this);
                    b.setTitle(R.string.aviso);
                    b.setMessage(R.string.erro_sessao_expirada);
                    b.setPositiveButton(android.R.string.ok,
                            new DialogClickListener(4, atividade));
                    b.setCancelable(false);
                    b.show();
                    // The session is cleared right after the alert is shown; the OK button is
                    // handled by DialogClickListener with code 4.
                    SessaoUtil.limparSessao(atividade);
                    break;

                case -1000:
                // Codes -1000 and -1002 are both treated as connection failures and share the
                // no-internet layout.
                case -1002:
                    findViewById(R.id.sem_internet_layout).setVisibility(View.VISIBLE);
                    SnackbarHelper.make(findViewById(R.id.extrato_fidelidade_layout),
                            R.string.erro_conexao_fidelidade, -1).show();
                    break;

                default:
                    // An empty server message falls back to the generic loyalty connection error.
                    if (!requestRetornado.error.getMessageText().equals("")) {
                        SnackbarHelper.makeWithText(findViewById(R.id.extrato_fidelidade_layout),
                                requestRetornado.error.getMessageText(), -1).show();
                    } else {
                        SnackbarHelper.make(findViewById(R.id.extrato_fidelidade_layout),
                                R.string.erro_conexao_fidelidade, -1).show();
                    }
                    break;
            }
        }
    }

    /**
     * Executado caso o request retorne com sucesso
     */
    @Override
    public final void conexaoRetornouComSucesso(ApiRequest requestRetornado) {

        if (requestRetornado instanceof ExtratoRequest) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            final CustomerData data = (CustomerData) requestRetornado.getResult();
            // The customer data is persisted before the fragment that displays the statement is
            // created.
            data.save(this);

            ExtratoFidelidadeFragment
                    extratoFragment = (ExtratoFidelidadeFragment) RalratroPlazaApplication.sdkClient
                    .instanciar(ExtratoFidelidadeFragment.class);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Replace, rather than add, keeps only one statement fragment in the container.
            ft.replace(R.id.extrato_frag, extratoFragment);
            // Allowing state loss lets this run from a network callback that lands after
            // onSaveInstanceState.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extrato_fidelidade);

        requisicao = new ExtratoRequest(atividade, SessaoUtil.obterSessao(atividade));
        requisicao.submit();

        progressDialog = ProgressDialog.show(
                atividade, null, getString(R.string.carregando), true);

        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelListener(2, this));
    }

    @Override
    public final void onDestroy() {
        if (requisicao != null) {
            requisicao.cancel();
            // The reference is cleared after cancelling so the request is not cancelled twice.
            requisicao = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The screen view is recorded on every resume.
        AnalyticsTracker.registrarTela(this, getString(R.string.ga_extrato_fidelidade));
    }
}
