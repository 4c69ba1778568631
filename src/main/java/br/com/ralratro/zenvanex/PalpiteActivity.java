/*
 * Collects a free-text answer to the promotion's question and hands it on for sending. enviar
 * trims the text, rejects it when empty and otherwise asks for confirmation, keeping it in
 * mensagem. The request's outcome arrives in onSuccess or onError, which first close
 * progressDialog if one is showing. Success finishes with the promotion in the result, while
 * errors keep the screen open with the typed answer.
 */
package br.com.ralratro.zenvanex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.dialog.AnalyticsActivity;
import app.dialog.DialogClickListener;
import app.dialog.DialogClickListener2;
import app.zenvanex.api.ApiRequest;
import app.zenvanex.api.RequestListener;

import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Answers the question of the customer's participation status (perguntaTitulo, perguntaMensagem,
 * perguntaDetalhes). After the user confirms, DialogClickListener2 sends the answer
 * (POST /promos/{id}/resposta_status.json); success returns RESULT_OK so PromocaoActivity reloads
 * the status.
 */
public class PalpiteActivity extends AnalyticsActivity implements RequestListener {
    public Promocao promocao;
    public String mensagem;
    public ProgressDialog progressDialog;
    public EditText respostaEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zv_palpite);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ep_promocao);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The caller must pass "promocao"; the question texts below are read from it.
        promocao = getIntent().getParcelableExtra("promocao");

        ((TextView) findViewById(R.id.tituloTextView)).setText(promocao.perguntaTitulo);
        ((TextView) findViewById(R.id.mensagemTextView)).setText(promocao.perguntaMensagem);
        ((TextView) findViewById(R.id.detalhesTextView)).setText(promocao.perguntaDetalhes);
        respostaEditText = findViewById(R.id.respostaEditText);
    }

    public void enviar(View view) {
        // Trimming means an answer made only of spaces counts as empty.
        mensagem = respostaEditText.getText().toString().trim();
        if (mensagem.isEmpty()) {
            respostaEditText.setError(getString(R.string.zv_informe_resposta));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(promocao.perguntaTitulo);
        // The confirmation repeats the trimmed answer, the same text kept in mensagem.
        builder.setMessage(getString(R.string.zv_confirmar_resposta, mensagem));
        // Both buttons use DialogClickListener2 and differ only by the code, 1 or 0.
        builder.setPositiveButton(R.string.ep_botao_ok, new DialogClickListener2(1, this));
        builder.setNegativeButton(android.R.string.cancel, new DialogClickListener2(0, this));
        builder.create().show();
    }

    @Override
    public void onSuccess(ApiRequest request) {
        // progressDialog is not created in this class, so it may be null here; it is closed only
        // when present and showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent data = new Intent();
        // The promotion goes back unchanged in the result data.
        data.putExtra("promocao", promocao);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onError(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // -401 shows a non-cancelable expired-session dialog, whose OK goes to DialogClickListener
        // with code 5, and no toast.
        if (request.error != null && request.error.codigo == -401) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ep_aviso);
            builder.setMessage(R.string.ep_erro_conexao_sessao_expirada);
            builder.setPositiveButton(R.string.ep_botao_ok, new DialogClickListener(5, this));
            builder.setCancelable(false);
            builder.create().show();
            return;
        }
        // Only a -400 with a non-empty message shows the server's text; for example -400 with ""
        // or any other code shows ep_erro_conexao_inesperado.
        String texto = request.error != null && request.error.codigo == -400 && !request.error.getMensagem().isEmpty()
                ? request.error.getMensagem() : getString(R.string.ep_erro_conexao_inesperado);
        Toast.makeText(this, texto, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
