/*
 * Lists the promotions passed as the "promocoes" argument and, on a click, logs an analytics event
 * and opens either a requirements screen or the promotion's detail screen. For a promotion with
 * requirements, it reads a cpf from the client JSON stored in preferences and the session token,
 * and asks IntentFactory for an intent. That intent is started with request code 1, which
 * ListarPromocoesActivity handles on return by reloading the list. When there are no requirements,
 * or the factory returns null, PromocaoActivity opens with the promotion. An optional
 * "posicaoInicial" is highlighted in onCreate and scrolled to on the first onResume only.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapter.PromocaoAdapter;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Promocao;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import util.pair.IntentFactory;

/**
 * Fragment que faz a listagem das promocoes e dispara um evento chamando a tela onde devem ser exibidos os detalhes da
 * promocao selecionada.
 */
public class ListarPromocoesFragment extends RalratroPlazaListFragment{

    private EventMarker mListener;
    private boolean primeiraVezResume;
    private int posicaoInicial;

    private PromocaoAdapter adapter;

    /**
     * Método que cria o adapter de promocoes.
     */
    public PromocaoAdapter getPromocoesAdapter(ArrayList<Promocao> promocoes) {
        return new PromocaoAdapter(getActivity(), promocoes);
    }

	/**
	 * Método responsável por listar ao usuário as promoções disponíveis.
	 */
	public void listar(){
        super.setListAdapter(adapter);
	}

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host must implement EventMarker; the click handler later casts the same object
            // to ListarPromocoesActivity.
            mListener = (EventMarker) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnPromocaoSelecionadaListener");
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<Promocao> promocoes = null;

        Bundle args = getArguments();
        if (args != null){
            promocoes = args.getParcelableArrayList("promocoes");
            // -1 when the key is absent, which skips both the adapter highlight and the scroll in
            // onResume.
            posicaoInicial = args.getInt("posicaoInicial", -1);
        }

        adapter = getPromocoesAdapter(promocoes);
        if (posicaoInicial != -1) {
            adapter.selectedPosition = posicaoInicial;
            adapter.notifyDataSetChanged();
        }

        primeiraVezResume = true;
        this.listar();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lista_promocoes_frag, container, false);
		ListView list = (ListView) view.findViewById(android.R.id.list);
		// Turns off the list's scrolling cache when the view is created.
		list.setScrollingCacheEnabled(false);
		
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// getItem maps the clicked position to the adapter's data.
		Promocao p = ((Promocao) adapter.getItem(position));
        ListarPromocoesActivity activity = (ListarPromocoesActivity) mListener;
        // Stays empty when the stored client has no cpf or its JSON cannot be read.
        String cpf = "";
        Bundle data = new Bundle();
        data.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_promocao)));
        data.putString("item_nome", activity.truncateFirebaseParam(String.valueOf(p.nome)));
        activity.firebaseAnalytics.logEvent("selecionar_item_na_lista", data);
        if (p.possuiRequisitos) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
            JSONObject cliente;
            try {
                // When the stored text is absent or is not valid JSON, an empty object is used,
                // which leaves cpf empty.
                cliente = new JSONObject(sharedPreferences.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                cliente = new JSONObject();
            }
            String token = SessaoUtil.getToken(activity);
            try {
                // isNull is true both for a missing key and for a JSON null; a failing getString
                // is ignored and cpf stays empty.
                if (!cliente.isNull("cpf")) {
                    cpf = cliente.getString("cpf");
                }
            } catch (JSONException e) {
            }
            // Abre a tela de requisitos da promocao, se houver
            Intent intent = IntentFactory.criarIntent(activity, p.requisitos, token, cpf);
            if (intent != null) {
                // Request code 1 is the code ListarPromocoesActivity.onActivityResult checks to
                // reload the list and to handle result 13.
                activity.startActivityForResult(intent, 1);
                // Returning here keeps the detail screen from also opening.
                return;
            }
        }
        // Reached when the promotion has no requirements or when the factory returned no intent.
        Intent intent = new Intent(activity.getApplicationContext(),
                RalratroPlazaApplication.sdkClient.getActivityInstance(PromocaoActivity.class).getClass());
        intent.putExtra("promocao", p);
        activity.startActivity(intent);
	}

    @Override
    public void onResume() {
        super.onResume();
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        if (primeiraVezResume) {
            if (posicaoInicial != -1) {
                setSelection(posicaoInicial);
            }
            primeiraVezResume = false;
        }
    }
}
