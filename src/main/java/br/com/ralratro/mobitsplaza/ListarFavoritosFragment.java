/*
 * Shows the favorite stores grouped in sections and starts the server lookup for a tapped store.
 * onCreate reads the "secoes" and optional "loja" arguments into a FavoritosAdapter. It attaches
 * the adapter only when there is at least one section. A click stores the chosen Loja on the host
 * ListarFavoritosActivity, submits a CuponsRequest through it, and shows a cancelable spinner. The
 * host's ResponseListener callbacks then open the store or handle the error.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapter.FavoritosAdapter;
import app.api.CuponsRequest;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.util.Secao;

import java.util.ArrayList;

public class ListarFavoritosFragment extends RalratroPlazaListFragment {
	private FavoritosAdapter adapter;
	private FavoritoSelecionadoListener mListener;
	private Loja lojaInicial;

	public ListarFavoritosFragment() {}

	public FavoritosAdapter getFavoritosAdapter(Context context, ArrayList<Secao> secoes) {
		return new FavoritosAdapter(context, secoes);
	}

	/**
	 * The host must implement FavoritoSelecionadoListener. onListItemClick also casts it to
	 * ListarFavoritosActivity, so only that activity works as a host.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			mListener = (FavoritoSelecionadoListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFavoritoSelecionadoListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayList favoritos = null;
		Bundle args = getArguments();
		if (args != null) {
			favoritos = args.getParcelableArrayList("secoes");
			// ListarFavoritosActivity only passes "secoes", so lojaInicial is null there and no
			// store is marked as selected.
			lojaInicial = args.getParcelable("loja");
		}

		adapter = getFavoritosAdapter(getActivity(), favoritos);

		adapter.lojaSelecionada = lojaInicial;
		adapter.notifyDataSetChanged();

		// With null or zero sections the list adapter is never set, and setListAdapter is skipped.
		if (favoritos != null && favoritos.size() > 0) {
			adapter.secoes = favoritos;
			listar();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lista_favoritos_frag, container, false);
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
		// getItem resolves the position across the sectioned layout, so the cast assumes the
		// tapped row is a store.
		Loja loja = (Loja) adapter.getItem(position);

		((ListarFavoritosActivity) mListener).lojaPendente = loja;
		((ListarFavoritosActivity) mListener).lojaSelecionada = loja;

		((ListarFavoritosActivity) mListener).favoritosLoader = new CuponsRequest(((ListarFavoritosActivity)mListener), loja, SessaoUtil.getCookie(((ListarFavoritosActivity)mListener)), 2);
		((ListarFavoritosActivity) mListener).favoritosLoader.submit();

		((ListarFavoritosActivity) mListener).progressDialog = ProgressDialog.show(((ListarFavoritosActivity) mListener), null, ((ListarFavoritosActivity) mListener).getString(R.string.carregando), true);
		((ListarFavoritosActivity) mListener).progressDialog.setCancelable(true);
		((ListarFavoritosActivity) mListener).progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				((ListarFavoritosActivity) mListener).onBackPressed();
			}
		});
	}


	/**
	 * Single-choice mode is reapplied on each resume. Unlike the other list fragments, no initial
	 * position is restored here.
	 */
	@Override
	public void onResume() {
		super.onResume();

		ListView listView = getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
}
