/*
 * List fragment for issued coupons. onCreate reads the coupon sections, an optional selected
 * coupon and an initial position from its arguments, wraps them in an IssuedCouponAdapter and sets
 * it on the list. The host must be a ListarMeusCuponsActivity implementing
 * CupomSelecionadoListener. A click logs an analytics event and opens the coupon screen for result
 * with request code 1. onResume scrolls to the initial position once.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.IssuedCouponAdapter;
import app.zenvanex.api.JsonHelper;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;
import br.com.ralratro.mobitsplaza.util.SecaoCuponsEmitidos;

import java.util.ArrayList;

/**
 * ListFragment que mostra uma lista dos cupons recebidos. Ao selecionar um cupom, a tela do cupom é
 * aberta pelo activity.
 */
public class ListarMeusCuponsFragment extends RalratroPlazaListFragment {

    private IssuedCouponAdapter adapter;
    private CupomSelecionadoListener listener;
    private boolean primeiraVezResume;
    /**
     * Defaults to 0 when the argument is absent; a value of INVALID_POSITION skips the scroll.
     */
    private int posicaoInicial;

    public IssuedCouponAdapter getCuponsAdapter(ArrayList<SecaoCuponsEmitidos> secoes) {
        return new IssuedCouponAdapter(requireActivity(), secoes);
    }

    public void listar() {
        setListAdapter(adapter);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            listener = (CupomSelecionadoListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(JsonHelper.appendAndBuild(new StringBuilder(), activity,
                    " must implement OnCupomSelecionadoListener"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both stay null when there are no arguments, and are passed on as null.
        ArrayList<SecaoCuponsEmitidos> secoes = null;
        CupomEmitido cupomEmitido = null;

        Bundle args = getArguments();
        if (args != null) {
            secoes = args.getParcelableArrayList("secoesCupons");
            cupomEmitido = args.getParcelable("cupomEmitido");
            posicaoInicial = args.getInt("posicaoInicial", 0);
        }

        adapter = getCuponsAdapter(secoes);
        // A given coupon is set as the adapter's selected coupon, and notifyDataSetChanged tells
        // the list to rebind its rows with it.
        if (cupomEmitido != null) {
            adapter.selectedCoupon = cupomEmitido;
            adapter.notifyDataSetChanged();
        }

        primeiraVezResume = true;

        listar();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.lista_meus_cupons_frag, container, false);
        final ListView listView = view.findViewById(android.R.id.list);
        listView.setScrollingCacheEnabled(false);
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The coupon's id and description are truncated and logged. Request code 1 lets the
        // activity reload when the coupon screen returns result 2.
        final CupomEmitido cupomEmitido = (CupomEmitido) adapter.getItem(position);
        ListarMeusCuponsActivity activity = (ListarMeusCuponsActivity) this.listener;
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_meus_cupons)));
        firebaseBundle.putString("item_id", activity.truncateFirebaseParam(String.valueOf(cupomEmitido.cupom.id)));
        firebaseBundle.putString("item_nome", activity.truncateFirebaseParam(cupomEmitido.cupom.descricao));
        activity.firebaseAnalytics.logEvent("selecionar_item_na_lista", firebaseBundle);
        Intent intent = new Intent(activity.getApplicationContext(),
                RalratroPlazaApplication.sdkClient.criarActivity(CupomActivity.class).getClass());
        intent.putExtra("cupomEmitido", cupomEmitido);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // marcar a lista como CHOICE_MODE_SINGLE, e assim apenas uma seção vai estar selecionada por vez
        getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // Runs only on the first resume after onCreate, so returning from the coupon screen does
        // not jump back to the initial position.
        if (primeiraVezResume) {
            if (posicaoInicial != AdapterView.INVALID_POSITION) {
                setSelection(posicaoInicial);
            }
            primeiraVezResume = false;
        }
    }

}
