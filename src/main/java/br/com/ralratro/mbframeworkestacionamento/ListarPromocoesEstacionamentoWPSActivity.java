/*
 * Loads the discounts for the ticket given in the intent and shows them in a fragment once they
 * arrive. carregar goes through the inherited loader, onSuccess builds the fragment arguments from
 * the result, and onActivityResult passes an applied discount back to the caller and closes the
 * screen.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import app.estacionamento.OnPromocaoSelecionadaListener;
import app.estacionamento.PromocoesEstacionamentoFragment;
import app.parking.api.ApiTask;
import app.parking.api.PromotionsRequest;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The WPS discounts the ticket ("ticket") can take (GET /2/promocoes), listed by
 * PromocoesEstacionamentoFragment. A discount applied on its screen (request 101) comes back
 * with the updated ticket, which this screen hands to its caller (RESULT_OK, "ticket").
 */
public class ListarPromocoesEstacionamentoWPSActivity extends CarregamentoEstacionamentoActivity implements OnPromocaoSelecionadaListener {
    public TicketEstacionamento ticket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_estacionamento_host);
        setupToolbar(R.string.mb_actionbar_promocoes);
        // A missing intent or extra leaves ticket null, and carregar then sends a null ticket
        // number.
        ticket = getIntent() != null ? getIntent().getParcelableExtra("ticket") : null;
        // After a recreation the fragment manager brings the list back by itself.
        if (savedInstanceState == null) {
            carregar();
        }
    }

    public final void carregar() {
        carregar(0, new PromotionsRequest(this, this, ticket != null ? ticket.numeroTicket : null));
    }

    @Override
    public void onSuccess(ApiTask task) {
        if (!carregado()) {
            return;
        }
        Bundle args = new Bundle();
        // The raw result list goes to the fragment without its element type being checked.
        args.putParcelableArrayList("promocoesEstacionamento", (ArrayList) task.result);
        // replace rather than add, so a repeated load swaps the list instead of stacking a second
        // one; commitAllowingStateLoss lets the change happen even when the answer arrives after
        // the state was saved, though that change can then be lost on a later restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mb_estacionamento_host_container, PromocoesEstacionamentoFragment.class, args)
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of request 101 that carries data closes this screen; the
        // updated ticket inside it is passed on unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
