/*
 * List fragment that shows Noticia items from its arguments and can open with one row selected and
 * scrolled into view. onCreate reads "noticias" and an optional "posicaoInicial", builds the
 * adapter through the overridable getNoticiaAdapter, marks the start row on the adapter and
 * installs it. onResume turns on single choice and, on its first run only, scrolls to that row.
 * Taps are forwarded to the host, which must implement NoticiaSelecionadaListener.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Noticia;

import java.util.ArrayList;

import app.adapter.NoticiaAdapter;

public class ListarNoticiasFragment extends RalratroPlazaListFragment {
	
	// Adapter
	protected NoticiaAdapter adapter;
	/**
	 * -1 means no start row and is the value used when the arguments lack the key. The field stays
	 * 0 if there are no arguments at all.
	 */
	private int posicaoInicial;

	// Listener
	private NoticiaSelecionadaListener mListener;

	/**
	 * True from onCreate until the first onResume, so the scroll to posicaoInicial happens once
	 * and later resumes leave the scroll position alone.
	 */
	private boolean primeiraVezResume;

	/**
	 * Subclasses can override this to supply a different NoticiaAdapter; onCreate calls it to
	 * build its adapter.
	 */
	public NoticiaAdapter getNoticiaAdapter(ArrayList<Noticia> noticias) {
		return new NoticiaAdapter(getActivity(), noticias);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			mListener = (NoticiaSelecionadaListener) context;
		} catch (ClassCastException e) {
			// The host must implement NoticiaSelecionadaListener; otherwise attaching fails with a
			// ClassCastException.
			throw new ClassCastException(context.toString() + " must implement OnNoticiaSelecionadaListener");
		}
	}

	// ########
	// # Ciclo de vida
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ArrayList<Noticia> noticias = null;
		Bundle args = getArguments();
		
		if (args != null) {
			noticias = args.getParcelableArrayList("noticias");
			posicaoInicial = args.getInt("posicaoInicial", -1);
		}
		
		adapter = getNoticiaAdapter(noticias);
		
		if (posicaoInicial != -1) {
			// For example, posicaoInicial 3 marks the fourth row as selected in the adapter and
			// refreshes it. The scroll itself waits for onResume, when the list view exists.
			adapter.selectedPosition = posicaoInicial;
			adapter.notifyDataSetChanged();
		}
		
		primeiraVezResume = true;
		
		listar();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lista_noticias_frag, container, false);
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		listView.setScrollingCacheEnabled(false);
		return view;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The item is taken by position from the adapter's own noticias list.
		Noticia item = adapter.noticias.get(position);
		mListener.onNoticiaSelecionada(item);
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

	// #######
	// # Métodos auxiliares
	
	public void listar() {
		setListAdapter(adapter);
	}
}
