/*
 * Hosts TicketQueryFragment in the shared parking container, under the parking toolbar title.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.os.Bundle;

import app.estacionamento.BaseActivity;
import app.estacionamento.TicketQueryFragment;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The Linkc parking screen when the framework is opened as an activity: it shows the ticket
 * lookup (TicketQueryFragment).
 */
public class EstacionamentoLinkcActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_estacionamento_host);
        setupToolbar(R.string.mb_actionbar_estacionamento);

        // After a recreation the fragment manager brings the screen back by itself.
        if (savedInstanceState == null) {
            // Added only on a fresh start and without arguments; adding it on every create would
            // stack a second fragment over the restored one.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mb_estacionamento_host_container, TicketQueryFragment.class, null)
                    .commit();
        }
    }
}
