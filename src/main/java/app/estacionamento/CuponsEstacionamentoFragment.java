/*
 * Lists the parking coupons passed in the arguments and opens the detail screen for the one
 * tapped. onCreate needs arguments holding a parcelable list under "cuponsEstacionamento" and
 * builds the adapter from it. onAttach requires an OnCupomSelecionadoListener host. A tap sends an
 * analytics event with the coupon id, then starts VerCupomActivity from the host with request code
 * 1001, so the result is delivered to that activity and not to this fragment.
 */
package app.estacionamento;

import app.support.DialogUtils;
import androidx.appcompat.app.AnalyticsEvent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import br.com.ralratro.mbframeworkestacionamento.ListarCuponsEstacionamentoWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.VerCupomActivity;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

import app.cookie.SessaoUtil;


import analytics.AnalyticsTracker;

import adapters.CuponsEstacionamentoAdapter;

import app.zenvanex.api.JsonHelper;

public class CuponsEstacionamentoFragment extends ListFragment {
    public CuponsEstacionamentoAdapter adapter;
    /**
     * The attached host; onListItemClick casts it to ListarCuponsEstacionamentoWPSActivity, so any
     * other host type fails on the first tap.
     */
    public OnCupomSelecionadoListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (OnCupomSelecionadoListener) context;
        } catch (ClassCastException e) {
            StringBuilder builder = new StringBuilder();
            // The message is built from the context and the suffix, so it names the host that
            // lacks the interface.
            String mensagem = JsonHelper.appendAndBuild(builder, context, " must implement OnCupomSelecionadoListener");
            throw new ClassCastException(mensagem);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set before this runs; without arguments this line throws.
        ArrayList<MBCupomEstacionamentoWPS> cuponsEstacionamento = getArguments().getParcelableArrayList("cuponsEstacionamento");
        CuponsEstacionamentoAdapter cuponsAdapter = new CuponsEstacionamentoAdapter(getActivity(), cuponsEstacionamento);
        this.adapter = cuponsAdapter;
        // The adapter gets its own click listener, separate from the list item clicks handled
        // below.
        cuponsAdapter.listener = new androidx.appcompat.app.ParkingClickListener(11, this);
        setListAdapter(cuponsAdapter);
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
        // The tapped row's position indexes directly into the adapter's item list.
        MBCupomEstacionamentoWPS mBCupomEstacionamentoWPS = (MBCupomEstacionamentoWPS) adapter.itens.get(position);
        ListarCuponsEstacionamentoWPSActivity listarCuponsEstacionamentoWPSActivity = (ListarCuponsEstacionamentoWPSActivity) this.listener;
        String idCupom = mBCupomEstacionamentoWPS.getIdCupom();
        AnalyticsEvent evento = new AnalyticsEvent(listarCuponsEstacionamentoWPSActivity, "selecionar_item_na_lista", R.string.mb_fb_cat_cupom_estacionamento);
        // String.valueOf turns a null id into the text "null" instead of failing.
        evento.params.putString("cupom_id", String.valueOf(idCupom));
        DialogUtils.sendCardSavedEvent(listarCuponsEstacionamentoWPSActivity, evento);
        listarCuponsEstacionamentoWPSActivity.getString(R.string.mb_ga_cupons_estacionamento);
        String acao = listarCuponsEstacionamentoWPSActivity.getString(R.string.mb_ga_selecionou_cupom_estacionamento);
        StringBuilder label = AnalyticsTracker.novoBuilder("");
        label.append(mBCupomEstacionamentoWPS.getIdCupom());
        SessaoUtil.enviarEvento(listarCuponsEstacionamentoWPSActivity);
        Intent intent = new Intent(listarCuponsEstacionamentoWPSActivity, (Class<?>) VerCupomActivity.class);
        intent.putExtra("cupom", mBCupomEstacionamentoWPS);
        // Started on the host activity, so request code 1001 comes back to that activity's
        // onActivityResult.
        listarCuponsEstacionamentoWPSActivity.startActivityForResult(intent, 1001);
    }
}
