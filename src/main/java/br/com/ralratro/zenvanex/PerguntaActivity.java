/*
 * Presents a promotion's multiple-choice question and finishes with success only when the checked
 * alternative is marked correct. onCreate reads the promotion from the "promocao" extra and shows
 * its question text. It then builds one radio button per alternative, using the list index as the
 * button id. responder maps the checked id back to that index to find the chosen Resposta. The
 * promotion goes back in the result exactly as it was received.
 */
package br.com.ralratro.zenvanex;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.dialog.AnalyticsActivity;

import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.zenvanex.modelo.Resposta;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The promotion's question (pergunta) with its alternatives. Choosing the right one returns
 * RESULT_OK with the promotion, which PromocaoActivity takes as the question step of joining; a
 * wrong one only tells the user so.
 */
public class PerguntaActivity extends AnalyticsActivity {
    public Promocao promocao;
    public RadioGroup respostasGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zv_pergunta);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ep_promocao);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra must be present, because the next lines read the question without a null
        // check.
        promocao = getIntent().getParcelableExtra("promocao");

        TextView perguntaTextView = findViewById(R.id.perguntaTextView);
        perguntaTextView.setText(promocao.pergunta);

        respostasGroup = findViewById(R.id.respostasRadioGroup);
        // With null respostas no button is added, so nothing can be checked and responder always
        // takes the "select an answer" branch.
        if (promocao.respostas != null) {
            for (int i = 0; i < promocao.respostas.size(); i++) {
                RadioButton button = new RadioButton(this);
                // The index in respostas is the button's id.
                button.setId(i);
                button.setText(promocao.respostas.get(i).texto);
                respostasGroup.addView(button);
            }
        }
    }

    public void responder(View view) {
        // getCheckedRadioButtonId gives -1 when nothing is checked. Otherwise it gives the index
        // set as id in onCreate: checking the third alternative gives 2, which picks
        // respostas.get(2).
        int selecionada = respostasGroup.getCheckedRadioButtonId();
        if (selecionada < 0) {
            Toast.makeText(this, R.string.zv_selecione_resposta, Toast.LENGTH_SHORT).show();
            return;
        }
        Resposta resposta = promocao.respostas.get(selecionada);
        if (resposta.correta) {
            Intent data = new Intent();
            data.putExtra("promocao", promocao);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, R.string.zv_resposta_incorreta, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without setResult, so the caller receives the default
        // RESULT_CANCELED and the question step is not taken as answered.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
