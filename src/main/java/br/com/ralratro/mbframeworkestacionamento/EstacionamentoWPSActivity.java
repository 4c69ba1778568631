/*
 * Chooses the fragment that fills the parking container from the intent. By default it is
 * ConsultaTicketFragment. When "abrirTransacaoPendente" is true it is PagarTicketPixFragment,
 * which gets the pending Pix transaction as its argument. The toolbar title follows the same
 * choice.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.estacionamento.BaseActivity;
import app.estacionamento.ConsultaTicketFragment;
import app.estacionamento.PagarTicketPixFragment;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The WPS parking screen when the framework is opened as an activity: the ticket lookup, or, when
 * started with "abrirTransacaoPendente", the pending Pix payment carried in "transacao_pix".
 */
public class EstacionamentoWPSActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_estacionamento_host);
        Intent intent = getIntent();
        // A missing intent or a missing flag means the plain ticket lookup.
        boolean transacaoPendente = intent != null && intent.getBooleanExtra("abrirTransacaoPendente", false);
        setupToolbar(transacaoPendente ? R.string.mb_actionbar_pagamento_pix : R.string.mb_actionbar_estacionamento);

        // After a recreation the fragment manager brings the screen back by itself.
        if (savedInstanceState == null) {
            Class<? extends Fragment> tela = ConsultaTicketFragment.class;
            Bundle args = null;
            if (transacaoPendente) {
                tela = PagarTicketPixFragment.class;
                args = new Bundle();
                // The transaction is passed on under the same key; if the extra is missing, the
                // fragment finds null there.
                args.putParcelable("transacao_pix", intent.getParcelableExtra("transacao_pix"));
            }
            // args stays null for the lookup, which takes no arguments.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mb_estacionamento_host_container, tela, args)
                    .commit();
        }
    }
}
