/*
 * Lists the stores saved as favorites in the local database and opens the chosen one. Each
 * onResume reloads the favorites through FavoritesDao, maps each row to a Loja, groups them into
 * Secao entries, and hands them to a ListarFavoritosFragment. A tap in that fragment fills
 * lojaPendente, lojaSelecionada, favoritosLoader and progressDialog on this activity and submits a
 * CuponsRequest. This activity then opens LojaActivity from the server result. On error, it either
 * asks about a store the server reports as -404 or falls back to the copy in the local "lojas"
 * table.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.CuponsRequest;
import app.favorites.FavoritesDao;
import app.favorites.FavoritesDbHelper;
import app.maps.ColunasLoja;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.bd.FavoritoBDModel;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.util.Secao;

import com.google.android.gms.internal.measurement.LojaDao;

import java.util.ArrayList;
import java.util.List;

import tracking.AnalyticsTracker;
import snackbar.SnackbarHelper;

public class ListarFavoritosActivity extends BaseMenuActivity implements FavoritoSelecionadoListener, ResponseListener {
	/**
	 * Set by ListarFavoritosFragment on each tap. The result callbacks read progressDialog and
	 * lojaPendente, so the fragment must assign them before any response arrives.
	 */
	public ProgressDialog progressDialog;
	public ArrayList favoritos;
	public Loja lojaSelecionada, lojaBuscada, lojaPendente;
	public CuponsRequest favoritosLoader;
	public FavoritesDao favoritosDao;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lista_favoritos);

		bindEmptyListViews();
	}

	/**
	 * Loading here rather than in onCreate rebuilds the list each time the screen returns, so
	 * changes made on LojaActivity show up.
	 */
	@Override
	public final void onResume() {
		super.onResume();

		loadFavoritos();

		AnalyticsTracker.trackScreen(this, getString(R.string.ga_favoritos));
	}

	public final void loadFavoritos() {
		favoritosDao = new FavoritesDao(getApplicationContext());
		List<FavoritoBDModel> listaFavoritos;

		try {
			// A listing failure is logged, shown in a snackbar, and treated like an empty list, so
			// the empty state still appears.
			listaFavoritos = favoritosDao.getAll();
		} catch (ErroAoListarEntidadesException e) {
			e.printStackTrace();
			Log.e("ListarFavoritosActivity", getResources().getString(R.string.erro_listar_favoritos));

			SnackbarHelper.make(findViewById(R.id.lista_favoritos_layout),
					R.string.erro_listar_favoritos_tente_novamente,
					0).show();

			listaFavoritos = null;
		}

		if(listaFavoritos == null || listaFavoritos.size() == 0){
			showEmptyList(R.id.favoritos_wrapper_layout);
		} else {
			// Converter FavoritoBDModel para Loja
			favoritos = new ArrayList<Loja>();
			for (FavoritoBDModel favorito : listaFavoritos) {
				Loja loja = new Loja();
				loja.id = favorito.lojaId;
				loja.name = favorito.name;
				loja.urlThumb = favorito.urlThumb;
				// Only a tipoLoja of exactly 1 marks the store as alimentacao. For example, 1
				// gives true, while 0 or 2 give false.
				loja.alimentacao = favorito.tipoLoja == 1;
				favoritos.add(loja);
			}

			ArrayList<Secao> secoes = new ArrayList<>();
			// The sections built from the Loja list are what the fragment expects under the
			// "secoes" key.
			secoes = Secao.criarSecoesAlfabeticas(favoritos);

			Fragment lista = RalratroPlazaApplication.sdkClient.newFragment(ListarFavoritosFragment.class);

			Bundle args = new Bundle();
			args.putParcelableArrayList("secoes", secoes);
			lista.setArguments(args);

			FragmentManager supportFragmentManager = getSupportFragmentManager();
			androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
			transaction.replace(R.id.favoritos_lista_frag, lista);
			// Allows the commit even after state has been saved.
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public final void conexaoRetornouComErro(ApiRequest requestOrigem) {
		String error = requestOrigem.error.getMessage();
		Log.e(getClass().getSimpleName(), getResources().getString(R.string.erro_conexao_loja) + requestOrigem.error);

		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// A -404 code opens a dialog whose OK and cancel buttons both use
		// ListarFavoritosDeleteListener, with 1 and 0 respectively. No local lookup is attempted
		// in that case.
		if (requestOrigem.error.code == -404) {
			final String message = getResources().getString(R.string.erro_loja_indisponivel_excluir);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.ops));
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new ListarFavoritosDeleteListener(ListarFavoritosActivity.this, 1));
			builder.setNegativeButton(android.R.string.cancel, new ListarFavoritosDeleteListener(ListarFavoritosActivity.this, 0));

			builder.create().show();
		} else{
			// Tenta abrir a loja a partir do banco local
			String[] argumentos = new String[1];
			Loja lojaPendente = this.lojaPendente;
			SQLiteDatabase writableDatabase = FavoritesDbHelper.getInstance(getApplicationContext()).getWritableDatabase();
			Loja loja = null;
			lojaBuscada = null;
			try {
				// lojaPendente comes from the last tap in the fragment. Its id is converted to a
				// string selection argument, so id 42 queries "lojas" with _id=? bound to "42".
				long lojaId = Integer.valueOf(lojaPendente.id).longValue();
				String[] colunas = ColunasLoja.COLUNAS;
				argumentos[0] = Long.valueOf(lojaId).toString();
				Cursor cursor = writableDatabase.query(true, "lojas", colunas, "_id=?", argumentos, null, null, null, null);
				// Only the first matching row is turned into a Loja. The cursor is closed on both
				// branches.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					loja = LojaDao.fromCursor(cursor);
					cursor.close();
				} else {
					cursor.close();
				}
				lojaBuscada = loja;
			} catch (ErroAoBuscarEntidadeException e) {
				e.printStackTrace();
			}

			boolean houveSucesso = false;
			if(lojaBuscada != null){
				openLoja(lojaBuscada);
				houveSucesso = true;
			}

			// When no local copy is found, code -1000 shows the generic no-internet message. Any
			// other code shows the server's message.
			if(!houveSucesso) {
				if (requestOrigem.error.code == -1000) {
					SnackbarHelper.make(findViewById(R.id.lista_favoritos_layout),
							R.string.sem_internet_lista,
							0).show();
				} else {
					SnackbarHelper.make(findViewById(R.id.lista_favoritos_layout), error, 0).show();
				}
			}
		}
	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest requestOrigem) {
		// Opens the store first and dismisses the spinner afterwards.
		Loja lojaParaAbrir = (Loja) requestOrigem.getResult();
		openLoja(lojaParaAbrir);

		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Request code 1 ties the LojaActivity result back to onActivityResult. The "veioDeFavoritos"
	 * extra tells the store screen it was opened from this list.
	 */
	public final void openLoja(Loja lojaParaAbrir){
		Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolveActivity(LojaActivity.class).getClass());
		intent.putExtra("loja", lojaParaAbrir);
		intent.putExtra("veioDeFavoritos", true);
		startActivityForResult(intent, 1);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// When LojaActivity returns result code 4 for request 1, this list closes as well.
			// Other results just return to the list, which onResume reloads.
			if (resultCode == 4) {
				finish();

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Cancels the request created by the fragment, if still pending, before teardown.
	 */
	@Override
	public final void onDestroy() {
		if (favoritosLoader != null) {
			favoritosLoader.cancel();
			favoritosLoader = null;
		}
		super.onDestroy();
	}

	@Override
	public final int getEmptyTextRes() {
		return R.string.nao_ha_favoritos;
	}

	@Override
	public final int getEmptySubtitleRes() {
		return R.string.utilize_a_estrela_favoritos;
	}

	@Override
	public final int getEmptyIconRes() {
		return 2131231693;
	}
}
