/*
 * Builds a sectioned store list from fragment arguments. onCreate loads the stores for the food
 * flag and area, keeps those whose name contains the search text, and groups them alphabetically,
 * by floor or by segment. The groups are wrapped in an AdapterLojas. onCreate also computes the
 * list position of an initial store, and the first onResume scrolls there. The host must implement
 * LojaSelecionadaListener and be a ListarLojasActivity. A click logs an analytics event and opens
 * the store screen. Subclasses can override buscarLojas and getLojasAdapter.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.adapter.AdapterLojas;
import comparadores.ComparadorLojas;
import app.favorites.FavoritesDbHelper;
import app.zenvanex.api.JsonHelper;
import app.data.MallFloor;
import app.maps.ColunasLoja;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.util.Secao;

import com.google.android.gms.internal.measurement.LojaDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class ListarLojasFragment extends RalratroPlazaListFragment {

    private AdapterLojas adapter;
    /**
     * Host captured at attach time; onListItemClick further casts it to ListarLojasActivity.
     */
    private LojaSelecionadaListener mListener;
    private Loja lojaInicial;
    /**
     * True from onCreate until the first onResume, so the initial scroll runs only once.
     */
    private boolean primeiraVezResume;
    /**
     * Flat list position of lojaInicial, counting one row per section header plus one row per
     * store.
     */
    private int posicaoInicial;
    private ArrayList<Secao> secoes;

    /**
     * Walks the sections in display order, counting a header row per section and a row per store,
     * and returns the count at the match. For sections [A: x, y] [B: z] with target z, the count
     * goes -1, 0 (A), 1 (x), 2 (y), 3 (B), 4 (z), so the result is 4. No match returns 0.
     */
    private int buscarPosicaoInicial() {
        int posicao = -1;
        boolean achou = false;
        for (Secao secao : secoes) {
            posicao++;
            for (Loja loja : (ArrayList<Loja>) secao.itens) {
                posicao++;
                if (loja.equals(lojaInicial)) {
                    // Replaces the argument with the equal instance taken from the sections, so
                    // lojaInicial is the object the list holds.
                    lojaInicial = loja;
                    achou = true;
                    break;
                }
            }
            if (achou) {
                return posicao;
            }
        }

        return 0;
    }

    /**
     * Search is case-insensitive in the default locale, and a null search returns the loaded list
     * unchanged. Filtering rewrites the list from buscarLojas in place, so an override must return
     * a list it can give away.
     */
    private ArrayList<Loja> filtrar(boolean alimentacao, String area, String busca) {
        final ArrayList<Loja> lojas = buscarLojas(alimentacao, area);
        if (busca != null) {
            ArrayList<Loja> lojasFiltradas = new ArrayList<Loja>();
            for (final Loja loja : lojas) {
                if (loja.name.toLowerCase(Locale.getDefault())
                        .contains(busca.toLowerCase(Locale.getDefault()))) {
                    lojasFiltradas.add(loja);
                }
            }
            lojas.clear();
            lojas.addAll(lojasFiltradas);
        }
        return lojas;
    }

    /**
     * Queries distinct rows of the local lojas table with is_alimentacao 1 or 0 per the flag and
     * an area equal to the argument. Each row is turned into a Loja; no matching rows yield an
     * empty list.
     */
    public ArrayList<Loja> buscarLojas(boolean alimentacao, String area) {
        SQLiteDatabase database = FavoritesDbHelper.getInstance(requireActivity().getApplicationContext())
                .getWritableDatabase();
        Cursor c = null;

        try {
            if (false) {
                throw (ErroAoListarEntidadesException) null;
            }
            try {
                c = database.query(true,
                        "lojas",
                        ColunasLoja.COLUNAS,
                        "is_alimentacao=? AND area=?",
                        new String[]{String.valueOf(alimentacao ? 1 : 0), area},
                        null,
                        null,
                        null,
                        null);
            } catch (SQLException e) {
            }
            final ArrayList<Loja> lojas = new ArrayList<Loja>();

            // moveToFirst is false on an empty result, so the do-while runs only when there is a
            // first row.
            if (c.moveToFirst()) {
                do {
                    final Loja loja = LojaDao.fromCursor(c);
                    lojas.add(loja);
                } while (c.moveToNext());
            }
            c.close();

            return lojas;
        } catch (ErroAoListarEntidadesException | ErroAoBuscarEntidadeException e) {
            e.printStackTrace();
            // TODO Tratar exceção
        }

        return null;
    }

    /**
     * Picks the grouping by comparing the sort type with integer resources. The alphabetical and
     * floor values have their own branches; every other value groups by segment.
     */
    private ArrayList<Secao> ordenarLojas(ArrayList<Loja> lojas, int tipoOrdenacao) {
        ArrayList<Secao> secoes;

        if (tipoOrdenacao == getResources().getInteger(R.integer.tipo_ordenacao_alfabetica)) {
            secoes = Secao.criarSecoesAlfabeticas(lojas);
        } else if (tipoOrdenacao == getResources().getInteger(R.integer.tipo_ordenacao_piso)) {
            HashMap<MallFloor, ArrayList<Loja>> ordenacaoPorPisos = new HashMap<MallFloor, ArrayList<Loja>>();

            ArrayList<Loja> lojasOrdenadas = new ArrayList<Loja>(lojas);
            // The stores are sorted before they are spread over the floors, so each floor's list
            // keeps this order.
            Collections.sort(lojasOrdenadas, new ComparadorLojas(5));
            // agora adiciona as lojas no map em suas respectivas listas de andares
            for (final Loja loja : lojasOrdenadas) {
                // A store on several floors is added to the list of each of those floors, so it
                // appears in several sections.
                for (final MallFloor mapFloorService : (ArrayList<MallFloor>) loja.floors) {
                    if (!ordenacaoPorPisos.containsKey(mapFloorService)) {
                        ordenacaoPorPisos.put(mapFloorService, new ArrayList<Loja>());
                    }
                    ordenacaoPorPisos.get(mapFloorService).add(loja);
                }
            }
            // rodar um iterator apenas para copiar todos os andares para uma lista (para depois ordená-los)
            Iterator<Map.Entry<MallFloor, ArrayList<Loja>>> i = ordenacaoPorPisos.entrySet().iterator();
            ArrayList<MallFloor> listaDePisos = new ArrayList<MallFloor>();
            while (i.hasNext()) {
                Map.Entry<MallFloor, ArrayList<Loja>> pares = (Map.Entry<MallFloor, ArrayList<Loja>>) i.next();
                listaDePisos.add(pares.getKey());
            }
            // HashMap order is arbitrary, so the floors are copied out and sorted to fix the
            // section order. Each section is titled with its floor's name.
            Collections.sort(listaDePisos, new ComparadorLojas(6));

            secoes = new ArrayList<Secao>();
            for (MallFloor andar : listaDePisos) {
                secoes.add(new Secao(andar.name, ordenacaoPorPisos.get(andar)));
            }
        } else {
            secoes = new ArrayList<Secao>();

            // ordenar antes de agrupar, para que lojas do mesmo segmento fiquem na mesma seção
            ArrayList<Loja> lojasOrdenadas = new ArrayList<Loja>(lojas);
            Collections.sort(lojasOrdenadas, new ComparadorLojas(3));
            Secao secaoAtual = null;
            for (Loja loja : lojasOrdenadas) {
                // A new section starts whenever the segment differs from the previous store's.
                // Sorted segments [A, A, B] give section A with 2 stores and section B with 1.
                if (secaoAtual == null || !secaoAtual.titulo.equals(loja.segmento)) {
                    secaoAtual = new Secao(loja.segmento);
                    secoes.add(secaoAtual);
                }
                secaoAtual.itens.add(loja);
            }
        }
        return secoes;
    }

    /**
     * Hook that lets subclasses supply another adapter over the same sections.
     */
    public AdapterLojas getLojasAdapter(Context context, ArrayList<Secao> secoes) {
        return new AdapterLojas(context, secoes);
    }

    public void listar() {
        setListAdapter(adapter);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host without the listener fails at once, with a message that includes the context.
            mListener = (LojaSelecionadaListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(JsonHelper.concat(activity, " deve implementar OnLojaSelectedListener"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, nothing is loaded, no adapter is set and secoes stays null.
        if (args != null) {
            final boolean alimentacao = args.getBoolean("alimentacao");
            final String area = args.getString("area");
            final int tipoOrdenacao = args.getInt("ordenacao");
            final String busca = args.getString("busca");

            final ArrayList<Loja> lojas = filtrar(alimentacao, area, busca);
            secoes = ordenarLojas(lojas, tipoOrdenacao);

            adapter = getLojasAdapter(getActivity(), secoes);

            lojaInicial = args.getParcelable("loja");
            if (lojaInicial != null) {
                posicaoInicial = buscarPosicaoInicial();
            } else {
                if (!secoes.isEmpty()) {
                    // With no initial store, the first store of the first section becomes
                    // lojaInicial and the list starts at the top. An empty result leaves
                    // lojaInicial null.
                    lojaInicial = (Loja) secoes.get(0).itens.get(0);
                }
                posicaoInicial = 0;
            }

            primeiraVezResume = true;

            listar();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.lista_lojas_frag, container, false);
        final ListView listView = view.findViewById(android.R.id.list);
        listView.setScrollingCacheEnabled(false);
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Each analytics value is truncated by the activity before logging. The store goes to the
        // store screen as the "loja" extra, and the SDK client supplies the screen class.
        final Loja loja = (Loja) adapter.getItem(position);
        final ListarLojasActivity activity = (ListarLojasActivity) mListener;
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_loja)));
        firebaseBundle.putString("item_id", activity.truncateFirebaseParam(String.valueOf(loja.id)));
        firebaseBundle.putString("item_nome", activity.truncateFirebaseParam(loja.name));
        firebaseBundle.putString("area", activity.truncateFirebaseParam(activity.getAreaAtual()));
        activity.firebaseAnalytics.logEvent("selecionar_item_na_lista", firebaseBundle);
        Intent intent = new Intent(activity.getApplicationContext(),
                RalratroPlazaApplication.sdkClient.criarActivity(LojaActivity.class).getClass());
        intent.putExtra("loja", loja);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // marcar a lista como CHOICE_MODE_SINGLE, e assim apenas uma seção vai estar selecionada por vez
        getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // quando executar o onResume da primeira vez, fazer o scroll até a loja que transicionou para a lista
        if (primeiraVezResume) {
            primeiraVezResume = false;
            setSelection(posicaoInicial);
        }
    }

}
