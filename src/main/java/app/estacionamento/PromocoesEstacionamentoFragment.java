/*
 * Lists the parking discount promotions for a ticket and opens the one chosen. onCreate builds the
 * adapter from a parcelable list stored under "promocoesEstacionamento" in the arguments. onAttach
 * requires an OnPromocaoSelecionadaListener host. A tap sends analytics for the promotion's
 * idSistema and the host's ticket number. It then starts PromocaoEstacionamentoWPSActivity from
 * the host, passing the promotion and the ticket, with request code 101.
 */
package app.estacionamento;

import app.support.DialogUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import br.com.ralratro.mbframeworkestacionamento.ListarPromocoesEstacionamentoWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.PromocaoEstacionamentoWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

import app.cookie.SessaoUtil;


import analytics.AnalyticsTracker;

import adapters.PromocoesEstacionamentoAdapter;

public class PromocoesEstacionamentoFragment extends ListFragment {
    public PromocoesEstacionamentoAdapter adapter;
    public OnPromocaoSelecionadaListener listener;

    /**
     * Uses the Activity form of onAttach; a host that lacks the interface fails with a
     * ClassCastException naming it.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.listener = (OnPromocaoSelecionadaListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPromocaoSelecionadaListener");
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must be present before this runs; without them this line throws.
        ArrayList<PromocaoEstacionamentoWPS> promocoesEstacionamento = getArguments().getParcelableArrayList("promocoesEstacionamento");
        adapter = new PromocoesEstacionamentoAdapter(getActivity(), promocoesEstacionamento);
        setListAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.mb_lista, viewGroup, false);
        ((ListView) inflate.findViewById(android.R.id.list)).setScrollingCacheEnabled(false);
        return inflate;
    }

    @Override
    public final void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        PromocaoEstacionamentoWPS promocaoEstacionamentoWPS = (PromocaoEstacionamentoWPS) adapter.itens.get(position);
        // The listener must actually be ListarPromocoesEstacionamentoWPSActivity, and its ticket
        // must be set, because ticket.numeroTicket is read below for the event and the extras.
        ListarPromocoesEstacionamentoWPSActivity listarPromocoesEstacionamentoWPSActivity = (ListarPromocoesEstacionamentoWPSActivity) listener;
        // The event carries the promotion's system id as text, the simple-discount item type and
        // the ticket number.
        DialogUtils.sendCardSavedEvent(listarPromocoesEstacionamentoWPSActivity, DialogUtils.createApplyDiscountNotification(listarPromocoesEstacionamentoWPSActivity, String.valueOf(promocaoEstacionamentoWPS.idSistema), R.string.mb_fb_item_tipo_desconto_simples, listarPromocoesEstacionamentoWPSActivity.ticket.numeroTicket));
        listarPromocoesEstacionamentoWPSActivity.getString(R.string.mb_ga_promocoes);
        String acao = listarPromocoesEstacionamentoWPSActivity.getString(R.string.mb_ga_selecionou_desconto_estacionamento);
        String codigoTicket = listarPromocoesEstacionamentoWPSActivity.ticket.numeroTicket;
        StringBuilder label = AnalyticsTracker.novoBuilder("");
        label.append(promocaoEstacionamentoWPS.idSistema);
        SessaoUtil.enviarEvento(listarPromocoesEstacionamentoWPSActivity);
        Intent intent = new Intent(listarPromocoesEstacionamentoWPSActivity, (Class<?>) PromocaoEstacionamentoWPSActivity.class);
        intent.putExtra("promocaoEstacionamento", promocaoEstacionamentoWPS);
        intent.putExtra("ticket", listarPromocoesEstacionamentoWPSActivity.ticket);
        // Started on the host, so the result for request code 101 goes to that activity's
        // onActivityResult.
        listarPromocoesEstacionamentoWPSActivity.startActivityForResult(intent, 101);
    }
}
