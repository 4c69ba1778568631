/*
 * Renders the espetaculos passed in its arguments as a single-choice list and opens the detail
 * screen for a tapped row. onCreate builds the adapter from the "espetaculos" argument, applies an
 * optional "posicaoInicial" highlight, and sets the list adapter. onResume scrolls to that
 * position only on the first resume. A click logs an analytics event and starts EspetaculoActivity
 * through the host activity.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapter.EspetaculoAdapter;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Espetaculo;

import java.util.ArrayList;

public class ListarEspetaculosFragment extends RalratroPlazaListFragment {

	private EspetaculoAdapter adapter;
	private ListaCallback mListener;
	private int posicaoInicial;
	private boolean primeiraVezResume;

	public ListarEspetaculosFragment() {}

	public EspetaculoAdapter getEspetaculosAdapter(ArrayList<Espetaculo> espetaculos) {
		return new EspetaculoAdapter(getActivity(), espetaculos);
	}

	/**
	 * The host must implement ListaCallback. onListItemClick also casts it to
	 * ListarEspetaculosActivity, so in practice the host must be that class.
	 */
	@Override
	public void onAttach(final Context activity) {
		super.onAttach(activity);
		try {
			mListener = (ListaCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnEspetaculoSelecionadoListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayList espetaculos = null;
		Bundle args = getArguments();
		if (args != null) {
			espetaculos = args.getParcelableArrayList("espetaculos");
			// ListarEspetaculosActivity only sets "espetaculos", so this read yields -1 there.
			// Without any arguments, posicaoInicial keeps its default 0 and row 0 is preselected.
			posicaoInicial = args.getInt("posicaoInicial", -1);
		}

		adapter = getEspetaculosAdapter(espetaculos);
		if (posicaoInicial != -1) {
			adapter.posicaoSelecionada = posicaoInicial;
			adapter.notifyDataSetChanged();
		}

		primeiraVezResume = true;

		listar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lista_espetaculos_frag, container, false);

		ListView listView = view.findViewById(android.R.id.list);
		listView.setScrollingCacheEnabled(false);

		return view;
	}

	public void listar() {
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		super.onListItemClick(list, view, position, id);
		// Position maps directly into the adapter's list; tapping the fourth row reads
		// espetaculos.get(3) and sends it as the "espetaculo" extra.
		Espetaculo espetaculo = (Espetaculo) adapter.espetaculos.get(position);
		Bundle params = new Bundle();
		params.putString("categoria", truncarFirebase(getString(R.string.ga_espetaculo)));
		params.putString("item_nome", truncarFirebase(espetaculo.name));
		getmFirebaseAnalytics().logEvent("selecionar_item_na_lista", params);
		ListarEspetaculosActivity activity = (ListarEspetaculosActivity) mListener;
		Intent intent = new Intent(activity.getApplicationContext(),
				RalratroPlazaApplication.sdkClient.resolveActivity(EspetaculoActivity.class).getClass());
		intent.putExtra("espetaculo", espetaculo);
		activity.startActivity(intent);
	}


	/**
	 * Selection is applied here rather than in onCreate because the ListView exists only after
	 * onCreateView. The primeiraVezResume flag stops later resumes, such as returning from the
	 * detail screen, from jumping back to posicaoInicial.
	 */
	@Override
	public void onResume() {
		super.onResume();

		ListView listView = getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		if (primeiraVezResume) {
			if (posicaoInicial != -1) {
				setSelection(posicaoInicial);
			}

			primeiraVezResume = false;
		}
	}
}
