/*
 * Shows the Nepos terms text and turns the customer's choice into the result the parking screen
 * waits for. Accepting shows a non-cancelable progress dialog and submits an AcceptTermsRequest2
 * held in conexao. Its answer comes to the callbacks, which dismiss that dialog first. Declining
 * and back both end at once with RESULT_CANCELED, and onDestroy cancels a request that is still
 * pending.
 */
package br.com.ralratro.mobitsplaza.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.api.AcceptTermsRequest2;
import app.api.ApiRequest;
import app.cookie.SessaoUtil;
import app.data.CustomerData;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import snackbar.SnackbarHelper;

/**
 * The Nepos data-sharing terms the legacy Nepos parking opens (request 4000) while the customer
 * has not accepted them, or has revoked them: accepting posts the time of acceptance to the mall,
 * keeps the customer it answers with (whose identidade_nepos now carries it) and answers
 * RESULT_OK, so the parking shows its lookup; declining answers RESULT_CANCELED, which closes it.
 */
public class BaseRalratroActivity extends br.com.ralratro.mobitsplaza.BaseRalratroActivity {

    public ProgressDialog progressDialog;
    public AcceptTermsRequest2 conexao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the layout is set, its text view gets the terms template filled with the mall's
        // full name and the Nepos name and data strings.
        setContentView(R.layout.termo_nepos);
        ((TextView) findViewById(R.id.termo_nepos_texto)).setText(getString(R.string.termo_nepos_texto,
                getString(R.string.nome_extenso_shopping), getString(R.string.nepos_nome), getString(R.string.nepos_dados)));
    }

    public void aceitarTermo(View view) {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
        progressDialog.setCancelable(false);
        // The path and the current time in epoch milliseconds are passed to the request as the
        // acceptance.
        conexao = new AcceptTermsRequest2(this, SessaoUtil.getCookie(this), "/api/v1/nepos/aceitar.json", System.currentTimeMillis());
        conexao.submit();
    }

    public void recusarTermo(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back counts as declining, so the parking screen always gets a result.
        recusarTermo(null);
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        progressDialog.dismiss();
        ((CustomerData) request.getResult()).save(this);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        progressDialog.dismiss();
        if (request.error.code == -401) {
            SessaoUtil.clearSession(this);
            // The session is cleared and the result set before the notice shows; OK is the only
            // way to close it, and finish then delivers RESULT_CANCELED with "sessaoExpirada".
            setResult(Activity.RESULT_CANCELED, new Intent().putExtra("sessaoExpirada", true));
            new AlertDialog.Builder(this).setTitle(R.string.aviso).setMessage(R.string.erro_sessao_expirada)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> finish()).setCancelable(false).show();
        } else {
            // Other errors keep the screen open with the server's message, so the customer can
            // accept again.
            SnackbarHelper.make(findViewById(R.id.termo_nepos_layout), request.error.getMessageText(), -1).show();
        }
    }

    @Override
    public void onDestroy() {
        if (conexao != null) {
            conexao.cancel();
        }
        super.onDestroy();
    }
}
