/*
 * Confirms and reports account deletion. onCreate fills the description with the shopping's name
 * plus optional coupon and loyalty paragraphs. The delete button opens a confirmation dialog
 * handled by ExcluirContaDialogListener with codes 0 (OK) and 1 (cancel). Both response callbacks
 * dismiss progressDialog and log the outcome. Success clears the stored session, returns RESULT_OK
 * and finishes; failure shows the server's message in an alert. progressDialog and requisicao are
 * not assigned here, and the callbacks require progressDialog to be set before a response arrives.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.ServiceRequest;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.componente.TextViewCustomFont;
import app.cookie.SessaoUtil;

public class ExcluirContaActivity extends BaseActivity implements ResponseListener {
    public static final int codigoPadrao = 0;
    public ProgressDialog progressDialog;
    public ServiceRequest requisicao;

    /**
     * Logs the deletion outcome with a yes or no text taken from resources, run through
     * truncateFirebaseParam.
     */
    public final void registrarResultadoExclusao(boolean sucesso) {
        Bundle params = new Bundle();

        params.putString("categoria",
                truncateFirebaseParam(getString(R.string.ga_conta_shopping)));
        params.putString("sucesso",
                truncateFirebaseParam(sucesso ? getString(R.string.ga_sucesso_sim) :
                        getString(R.string.ga_sucesso_nao)));

        firebaseAnalytics.logEvent("consultar_item_concluido", params);
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest requestRetornado) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        registrarResultadoExclusao(false);
        // Error code -401 is treated as an expired session, and this flag is handed to
        // DialogActionListener with the OK button.
        boolean sessaoExpirada = requestRetornado.error.code == -401;
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.aviso);
        b.setMessage(requestRetornado.error.getMessageText());
        b.setPositiveButton(android.R.string.ok, new DialogActionListener(this, sessaoExpirada, codigoPadrao));
        // Not cancellable, so the alert can only be closed through the OK action.
        b.setCancelable(false);
        b.show();
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest r) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        registrarResultadoExclusao(true);
        // The session is cleared before finishing, so the caller sees a logged-out state when it
        // handles RESULT_OK.
        SessaoUtil.limparSessao(this);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Encaminhado pelo xml da activity a partir do botão de exclusão disponível na tela.
     *
     * @param v Objeto View com o botão clicado
     */
    public void onClickConfirmarExclusao(View v) {
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setMessage(getString(R.string.texto_caixa_alerta));
        alerta.setTitle(getString(R.string.titulo_caixa_alerta));
        alerta.setPositiveButton("OK", new ExcluirContaDialogListener(this, 0));
        alerta.setNegativeButton(getText(R.string.cancelar), new ExcluirContaDialogListener(this, 1));
        AlertDialog dialog = alerta.create();
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.excluir_conta);

        final String descricaoCupons;
        String descricaoFidelidade;
        getResources();

        // The coupon paragraph appears when the mall has coupons, or when it has a loyalty program
        // with coupon loyalty enabled.
        if (RalratroPlazaApplication.hasCupons()
                || (RalratroPlazaApplication.hasLoyaltyProgram()
                && RalratroPlazaApplication.isCuponsLoyaltyEnabled()))

        {
            descricaoCupons = getString(R.string.excluir_conta_descricao_cupom);
        } else {
            descricaoCupons = "";
        }

        try {
            PackageManager manager = getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // The loyalty paragraph depends on the POSSUI_FIDELIDADE manifest meta-data; with no
            // meta-data bundle it counts as false.
            boolean possuiFidelidade = bundle != null && bundle.getBoolean("POSSUI_FIDELIDADE");
            descricaoFidelidade = possuiFidelidade ?
                    getString(R.string.excluir_conta_descricao_fidelidade,
                            getString(R.string.nome_programa))
                    : "";

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ExcluirContaActivity", "getMetadata: ", e);
            // Failing to read this app's own package info is treated as having no loyalty program.
            descricaoFidelidade = "";
        }

        TextViewCustomFont descricao = findViewById(R.id.excluir_conta_descricao);
        // The three arguments fill the description pattern; an empty string drops that optional
        // paragraph from the text.
        descricao.setText(getString(R.string.excluir_conta_descricao,
                getString(R.string.nome_extenso_shopping), descricaoCupons, descricaoFidelidade));
    }

    @Override
    public final void onDestroy() {

        // Dismissing here keeps a showing dialog from outliving the activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (requisicao != null) {
            // Cancelling a pending deletion request stops its callbacks from touching this
            // finished screen.
            requisicao.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.registrarTela(this, getString(R.string.ga_excluir_conta));
    }
}
