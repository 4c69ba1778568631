/*
 * Lists the status lines of the promotion passed as "promocao", inflating one name/value row per
 * ItemPromocao into itensLayout. Both concluir and the up arrow set RESULT_OK before finishing, so
 * the caller sees completion either way. System back sets no result and therefore yields
 * RESULT_CANCELED.
 */
package br.com.ralratro.zenvanex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dialog.AnalyticsActivity;

import br.com.ralratro.zenvanex.modelo.ItemPromocao;
import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * After coupons were printed: the lines the print reply brought (itens: the server's message
 * first, then the status items and the observation).
 */
public class SucessoImpressaoActivity extends AnalyticsActivity {
    public Promocao promocao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zv_sucesso_impressao);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ep_promocao);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        promocao = getIntent().getParcelableExtra("promocao");

        LinearLayout itensLayout = findViewById(R.id.itensLayout);
        // A null itens leaves the list empty. promocao itself must be non-null, since it is
        // dereferenced without a check.
        if (promocao.itens != null) {
            for (ItemPromocao item : promocao.itens) {
                // The parent is passed with attachToRoot false, so the row gets the parent's
                // LayoutParams and is attached only once, by addView below.
                View view = LayoutInflater.from(this).inflate(R.layout.atributo_participacao_item, itensLayout, false);
                ((TextView) view.findViewById(R.id.nomeTextView)).setText(item.nome);
                ((TextView) view.findViewById(R.id.valorTextView)).setText(item.valor);
                itensLayout.addView(view);
            }
        }
    }

    public void concluir(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Mirrors concluir, so the caller treats up navigation as completion too.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
