/*
 * Shows printing instructions for a promotion received as the "promocao" extra. continuar forwards
 * that promotion to CodigoImpressaoActivity. When that screen returns, with any request or result
 * code, this one closes too, so the user goes straight back past the instructions.
 */
package br.com.ralratro.zenvanex;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.dialog.AnalyticsActivity;

import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import tracking.ScreenTracker;

public class InstrucaoImpressaoActivity extends AnalyticsActivity {

    public Promocao promocao;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.instrucao_impressao);

        Toolbar toolbarActionBar = (Toolbar) findViewById(R.id.toolbar);

        toolbarActionBar.setTitle(R.string.ep_instrucoes);
        setSupportActionBar(toolbarActionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, promocao stays null and continuar forwards that null.
            promocao = intent.getParcelableExtra("promocao");
        }
    }

    public void continuar(View v) {
        Intent intent = new Intent(this, CodigoImpressaoActivity.class);
        intent.putExtra("promocao", promocao);
        // Request code 0 is never checked, because onActivityResult finishes on every result.
        startActivityForResult(intent, 0);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for every result code, including a cancel, so this screen never stays open
        // after the code screen closes.
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(this, getString(R.string.ep_ga_tela_instrucao_impressao_app));
    }

}
