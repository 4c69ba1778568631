/*
 * Shows the details of a parking discount promotion. onCreate reads the promotion and the ticket
 * from the Intent, links the promotion to the ticket, and on first creation places a
 * PromoParkingFragment with both as arguments. Leaving with the back button always reports
 * RESULT_CANCELED.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.estacionamento.BaseActivity;
import app.estacionamento.PromoFragmentListener;
import app.estacionamento.PromoParkingFragment;

import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public class PromocaoEstacionamentoWPSActivity extends BaseActivity implements PromoFragmentListener {

    public TicketEstacionamento ticket;
    public PromocaoEstacionamentoWPS promocao;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_promocao_estacionamento);
        setupToolbar(R.string.mb_actionbar_desconto);

        Intent it = getIntent();
        if (it != null) {
            promocao = it.getParcelableExtra("promocaoEstacionamento");
            ticket = it.getParcelableExtra("ticket");

            if (ticket != null) {
                // The ticket now carries the promotion it was opened with, so the fragment
                // receives a ticket that already points to it.
                ticket.promocao = promocao;
            }

            // No fragment is added without a promotion. After recreation the FragmentManager
            // restores the one added before, so none is added again.
            if (promocao != null && savedInstanceState == null) {
                Fragment fragment = new PromoParkingFragment();
                Bundle args = new Bundle();
                args.putParcelable("promocaoEstacionamento", promocao);
                args.putParcelable("ticket", ticket);
                fragment.setArguments(args);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.promocoes_estacionamento_detalhes_frag, fragment, null);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
