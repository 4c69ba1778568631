/*
 * Fetches the area's stores with LojasRequest in loadLojas. On success, salvarLojas writes each
 * store into the lojas table, updating it when its id exists and inserting it otherwise.
 * mostrarOrdenacao then swaps in a new list fragment, which reads that table. On a connection
 * error, mostrarLojasOffline lists the rows already saved for the same area and food flag, or
 * shows the no-internet view when there are none. The search view and the sort dialog both go back
 * through mostrarOrdenacao, so every change rebuilds the fragment.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;

import app.api.ApiRequest;
import app.api.LojasRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;
import br.com.ralratro.mobitsplaza.model.Loja;

import com.google.android.gms.internal.measurement.LojaDao;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * Store list of one area (the "area" extra, else the screen's default area). The stores are
 * fetched from the server, saved in the "lojas" table and listed from there by
 * ListarLojasFragment, grouped by the chosen order and filtered by the search text. Without a
 * connection the stores saved earlier are listed.
 */
public class ListarLojasActivity extends BaseMenuActivity implements ResponseListener, LojaSelecionadaListener {

    public String area;
    /**
     * Holds one of the tipo_ordenacao integer resources. onCreate starts it as alphabetical, and
     * the sort dialog compares it against the three order values.
     */
    public int ordenacao;
    public SearchView searchView;
    public ProgressDialog progressDialog;
    public LojasRequest lojasLoader;

    /** The area listed when the intent names none. */
    public String getAreaPadrao() {
        return getString(R.string.area_loja_padrao);
    }

    /** The area whose stores are listed. */
    public String getAreaAtual() {
        return area;
    }

    public boolean isAlimentacao() {
        return false;
    }

    /** Changes the title for the expansion areas; the base list keeps its own title. */
    public void verificarAreaExpansao() {
        // Only an exact match with area_loja_expansao changes the title.
        if (area != null && getString(R.string.area_loja_expansao).equals(area)) {
            setMenuTitle(getString(R.string.secao_area_lojas_expansao));
        }
    }

    public void loadLojas() {
        // The request carries the same food flag and area that buscarLojasSalvas later filters on,
        // so the fetched stores match the ones read back offline.
        lojasLoader = new LojasRequest(this, isAlimentacao(), getAreaAtual(), SessaoUtil.getCookie(this));
        lojasLoader.submit();

        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelListener(9, this));
    }

    /** Puts a new list fragment, built with this order and search, in the list container. */
    public void criarFragmentoLista(int tipoOrdenacao, String busca) {
        // The fragment is created through sdkClient and gets its whole state from the arguments
        // set below.
        ListarLojasFragment fragment = RalratroPlazaApplication.sdkClient.newFragment(ListarLojasFragment.class);
        Bundle args = new Bundle();
        args.putString("area", getAreaAtual());
        args.putBoolean("alimentacao", isAlimentacao());
        args.putInt("ordenacao", tipoOrdenacao);
        args.putString("busca", busca);
        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.lojas_lista_frag, fragment);
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved, for example when a response arrives while the screen is in the background.
        transaction.commitAllowingStateLoss();
    }

    /** Lists the saved stores in this order, keeping those whose name holds the search text. */
    public void mostrarOrdenacao(int tipoOrdenacao, String busca) {
        showContentView(R.id.lojas_wrapper_layout);
        hideEmptyList();
        // A blank search is passed as null, the same as no search at all.
        criarFragmentoLista(tipoOrdenacao, busca == null || busca.isEmpty() ? null : busca);
    }

    /** Lists the stores saved earlier; with none saved, shows the no-connection view. */
    public void mostrarLojasOffline(boolean mostrarEmptyView) {
        // The saved rows are only counted here. The fragment reads the table itself, in the
        // current order and with no search.
        ArrayList<Loja> salvas = buscarLojasSalvas();
        if (salvas != null && !salvas.isEmpty()) {
            mostrarOrdenacao(ordenacao, null);
        } else if (mostrarEmptyView) {
            showNoInternet(R.id.lojas_wrapper_layout);
        }
    }

    private ArrayList<Loja> buscarLojasSalvas() {
        // Distinct query filtered by the food flag, sent as 1 or 0, and by the current area.
        android.database.Cursor c = app.favorites.FavoritesDbHelper.getInstance(getApplicationContext())
                .getWritableDatabase().query(true, "lojas", app.maps.ColunasLoja.COLUNAS,
                        "is_alimentacao=? AND area=?",
                        new String[]{String.valueOf(isAlimentacao() ? 1 : 0), String.valueOf(getAreaAtual())},
                        null, null, null, null);
        ArrayList<Loja> lojas = new ArrayList<Loja>();
        try {
            // A row that fails to convert ends the loop there. The stores read before it are still
            // returned, and the cursor is closed in finally either way.
            while (c.moveToNext()) {
                lojas.add(LojaDao.fromCursor(c));
            }
        } catch (ErroAoBuscarEntidadeException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return lojas;
    }

    /** Saves the fetched stores in the "lojas" table and lists them. */
    public void salvarLojas(ArrayList lojas) {
        LojaDao dao = new LojaDao(getApplicationContext(), 9);
        for (Object o : lojas) {
            Loja loja = (Loja) o;
            // A store with no area gets the current one, so its saved row matches the area filter
            // of the offline query.
            if (loja.area == null) {
                loja.area = getAreaAtual();
            }
            try {
                // findById chooses between update and insert, so a store saved before is updated
                // rather than inserted again.
                if (dao.findById(loja.id) != null) {
                    dao.update(loja);
                } else {
                    dao.insert(loja);
                }
            } catch (ErroAoBuscarEntidadeException e) {
                // A failure on one store is printed, and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
        if (lojas.isEmpty()) {
            bindEmptyListViews();
            showEmptyList(R.id.lojas_wrapper_layout);
        } else {
            // The current search text is kept once the menu exists, so the refreshed list stays
            // filtered.
            mostrarOrdenacao(ordenacao, searchView != null ? searchView.getQuery().toString() : null);
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The result is taken as a raw list; salvarLojas casts each element to Loja.
        salvarLojas((ArrayList) request.getResult());
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        int codigo = request.error.code;
        // Without a connection the stores saved earlier are listed.
        if (codigo == -1000 || codigo == -1002) {
            mostrarLojasOffline(true);
        } else {
            // Any other code is logged and shown in a snackbar, and the saved stores are still
            // listed, but without the no-internet view.
            Log.e(getClass().getSimpleName(), getString(R.string.erro_buscar_dados_lojas) + request.error);
            Snackbar.make(findViewById(R.id.lista_lojas_layout), request.error.getMessage(), Snackbar.LENGTH_LONG).show();
            mostrarLojasOffline(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_lojas);
        bindEmptyListViews();

        if (getIntent() != null) {
            area = getIntent().getStringExtra("area");
        }
        // An empty extra counts as missing, so the default area is used.
        if (area == null || area.isEmpty()) {
            area = getAreaPadrao();
        }
        // The order is set before loadLojas because salvarLojas lists the stores with it.
        ordenacao = getResources().getInteger(R.integer.tipo_ordenacao_alfabetica);
        verificarAreaExpansao();
        loadLojas();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bt_buscar, menu);
        getMenuInflater().inflate(R.menu.menu_lojas_ordenar, menu);

        MenuItem item = menu.findItem(R.id.menu_bt_busca);
        searchView = (SearchView) item.getActionView();
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.busca_hint));
            searchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            searchView.setOnSearchClickListener(new ClickListener(7, this));
            // Every keystroke and every submit rebuilds the fragment with the new text, so
            // filtering happens as the user types.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    mostrarOrdenacao(ordenacao, query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    mostrarOrdenacao(ordenacao, query);
                    return true;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_bt_ordenar_lojas) {
            // Dialog row i stands for indices[i]: alphabetical, then floor, then segment. The
            // option array has to list its entries in this same order.
            int[] indices = {
                    getResources().getInteger(R.integer.tipo_ordenacao_alfabetica),
                    getResources().getInteger(R.integer.tipo_ordenacao_piso),
                    getResources().getInteger(R.integer.tipo_ordenacao_segmento)
            };
            // Finds the row of the current order to preselect. For example, an order equal to
            // tipo_ordenacao_piso gives row 1, and an order not in the table leaves row 0.
            int marcada = 0;
            for (int i = 0; i < indices.length; i++) {
                if (indices[i] == ordenacao) {
                    marcada = i;
                }
            }
            // StoreChoiceListener handles the choice using the indices table; OK only closes the
            // dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.ordenar_lojas)
                    .setSingleChoiceItems(R.array.opcoes_ordenacao_lojas, marcada, new StoreChoiceListener(this, indices))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getEmptyTextRes() {
        return R.string.nao_ha_lojas;
    }

    @Override
    public void onDestroy() {
        // The request still in flight is cancelled and released before the screen is torn down.
        if (lojasLoader != null) {
            lojasLoader.cancel();
            lojasLoader = null;
        }
        super.onDestroy();
    }
}
