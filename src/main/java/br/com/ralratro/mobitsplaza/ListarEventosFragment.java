/*
 * Shows the eventos from its arguments as a single-choice list and opens EventoActivity for a
 * tapped row. onCreate reads "eventos" and an optional "posicaoInicial", builds the adapter, and
 * sets it on the list. onResume restores the initial position once. Clicks go through the host,
 * whose analytics helpers and startActivity are used directly.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapter.EventoAdapter;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Evento;

import java.util.ArrayList;

public class ListarEventosFragment extends RalratroPlazaListFragment {
	protected EventoAdapter adapter;
	private MapaCallback mListener;
	private int posicaoInicial;
	private boolean primeiraVezResume;

	public ListarEventosFragment() {}

	private void listar() {
		setListAdapter(adapter);
	}

	public EventoAdapter getEventosAdapter(ArrayList<Evento> eventos) {
		return new EventoAdapter(getActivity(), eventos);
	}

	/**
	 * The host must implement MapaCallback. onListItemClick also casts it to
	 * ListarEventosActivity, so that class is the host that actually works.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			mListener = (MapaCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnEventoSelecionadoListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayList eventos = null;
		Bundle args = getArguments();
		if (args != null) {
			int estadoInicial = ListarEventosActivity.ESTADO_INICIAL;
			eventos = args.getParcelableArrayList("eventos");
			// ListarEventosActivity never puts "posicaoInicial", so the value is -1 and no row is
			// highlighted. With no arguments at all, the field stays 0 and row 0 is highlighted.
			posicaoInicial = args.getInt("posicaoInicial", -1);
		}

		adapter = getEventosAdapter(eventos);

		primeiraVezResume = true;

		if (posicaoInicial != -1) {
			adapter.posicaoSelecionada = posicaoInicial;
			adapter.notifyDataSetChanged();
		}

		listar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lista_eventos_frag, container, false);

		ListView listView = view.findViewById(android.R.id.list);
		listView.setScrollingCacheEnabled(false);

		return view;
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		super.onListItemClick(list, view, position, id);
		// The position indexes the adapter's eventos list directly. The chosen item's name is
		// truncated through the activity before being logged as "item_nome".
		Evento evento = (Evento) adapter.eventos.get(position);
		ListarEventosActivity activity = (ListarEventosActivity) mListener;
		Bundle params = new Bundle();
		params.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_evento)));
		params.putString("item_nome", activity.truncateFirebaseParam(evento.name));
		activity.firebaseAnalytics.logEvent("selecionar_item_na_lista", params);
		Intent intent = new Intent(activity.getApplicationContext(),
				RalratroPlazaApplication.sdkClient.resolveActivity(EventoActivity.class).getClass());
		intent.putExtra("evento", evento);
		activity.startActivity(intent);
	}

	/**
	 * The ListView exists only after onCreateView, so scrolling happens here. primeiraVezResume
	 * limits it to the first resume, so coming back from EventoActivity keeps the user's scroll.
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
