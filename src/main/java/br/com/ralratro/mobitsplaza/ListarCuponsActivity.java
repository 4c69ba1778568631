/*
 * Lists coupons by sending CouponListRequest calls and rebuilding the screen's sections from the
 * result map that the ResponseListener callbacks receive. Each request is kept in exibirCampanhas.
 * The success and error handlers tell a request apart by its page string, its search term and its
 * store, category and campaign ids: a first page of the general listing, a first page filtered by
 * store or category, a first page of a campaign, or a later page that is appended to the list. The
 * page counters, the flags for more results and emPausa carry state from one request to the next.
 * onCreate binds every view before the first request, because the handlers use those views when
 * the answer arrives.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.CouponAdapter;
import app.adapter.CouponClickListener;
import app.adapter.CupomDestaqueAdapter;
import app.api.ApiRequest;
import app.api.CouponListRequest;
import app.api.ResponseListener;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Categoria;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Loja;
import app.cookie.SessaoUtil;
import analytics.AnalyticsTracker;
import snackbar.SnackbarHelper;
import comparadores.ComparadorLojas;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ListarCuponsActivity extends BaseMenuActivity implements ResponseListener, CouponClickListener {
    public static final int DEFAULT_CATEGORIA_ID = 0;

    /**
     * Selected category index. It is restored from the saved state under "CategoriasClicado" and
     * passed to each new CuponsLetterIndexAdapter.
     */
    public int categoriaClicada;
    /**
     * Collections below are replaced wholesale from the result map on a full first-page load, so
     * each can be null when the server omits its key.
     */
    public ArrayList cuponsDestaque;
    public ArrayList cupons;
    public ArrayList campanhas;
    public ArrayList categorias;
    public ArrayList lojas;
    public CouponAdapter cuponsAdapter;
    public CouponListRequest exibirCampanhas;
    public ListView listView;
    public ProgressDialog progressDialog;
    public CampanhaPagerAdapter campanhasPagerAdapter;
    public CuponsLetterIndexAdapter categoriasAdapter;
    /**
     * Passed to every CouponAdapter built in mostrarListaCupons. It is set true only when a first
     * page filtered by store or category, with no campaign, comes back with an empty category id.
     */
    public boolean destaquesEsgotados = false;
    /**
     * Search text copied into each request by buscarCupons and carregarPagina. The handlers check
     * the request's own searchTerm rather than this field.
     */
    public String termoBusca = "";
    /**
     * Set false when a later page of the plain listing comes back empty. temMaisCuponsBusca does
     * the same for search pages. Both are reset to true before each reload.
     */
    public boolean temMaisCupons = true;
    public boolean temMaisCuponsBusca = true;
    public TextView tituloLojas;
    public View lojasRadioButton;
    public RecyclerView lojasRecyclerView;
    public View categoriasRadioButton;
    public RecyclerView categoriasRecyclerView;
    public ProgressBar progressBar;
    public View footerView;
    public ViewPager viewPager;
    public RecyclerView destaquesRecyclerView;
    public RelativeLayout pesquisaLayout;
    public AppBarLayout appBarLayout;
    public LinearLayout layoutBusca;
    /**
     * When false, a campaign first page refills the list without logging a completed search.
     * onStop and onNewIntent set it back to true.
     */
    public boolean deveRegistrarBusca = true;
    /**
     * True while esconderConteudo has hidden the sections. retomarExibicao restores them only in
     * that state, and onStop resets the search flags only when it is false.
     */
    public boolean emPausa;
    public boolean veioDaLoja;
    public Loja loja;
    public TextView tituloCampanhas;
    public TextView tituloCategorias;
    public TextView tituloDestaques;
    public TextView tituloTodos;

    /**
     * One-based page counters, one for the plain listing and one for search. Both are decremented
     * when a later page fails or comes back empty, and set back to 1 before a full reload.
     */
    public int paginaCupons = 1;
    public int paginaBusca = 1;

    public int indicePaginaLojas;
    public int indicePaginaDestaques;
    public int indicePaginaCategorias;

    @Override
    public final int readNavigationType() {
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("veioDaLoja", false)) {
            return getResources().getInteger(R.integer.config_sem_menu_com_up);
        }
        return super.readNavigationType();
    }

    @Override
    public final int getEmptyIconRes() {
        return R.drawable.ic_emptyview_shopping_cupons_120dp;
    }

    @Override
    public final int getEmptyTextRes() {
        return R.string.nao_ha_cupons;
    }

    /**
     * Full reload with no page or search term set on the request. The blocking progress dialog is
     * shown after submit and is dismissed by whichever handler runs. Cancelling the dialog hands
     * control to CancelListener.
     */
    public void carregarCupons() {
        exibirCampanhas = new CouponListRequest(this, SessaoUtil.getSession(this));
        exibirCampanhas.submit();
        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelListener(3, this));
    }
    /**
     * Leaves page unset and copies the current termoBusca, so the answer is routed by the handlers
     * as a first-page response.
     */
    public void buscarCupons() {
        exibirCampanhas = new CouponListRequest(this, SessaoUtil.getSession(this));
        exibirCampanhas.searchTerm = termoBusca;
        exibirCampanhas.submit();
    }

    /**
     * The page goes out as a decimal string, and the handlers compare it against "1" to tell first
     * pages from appended ones. For example, carregarPagina(3) sends "3", and the answer takes the
     * append branch.
     */
    public void carregarPagina(int pagina) {
        exibirCampanhas = new CouponListRequest(this, SessaoUtil.getSession(this));
        exibirCampanhas.page = String.valueOf(pagina);
        exibirCampanhas.searchTerm = termoBusca;
        exibirCampanhas.submit();
    }

    /**
     * Hides every section and the list, then sets emPausa so that retomarExibicao knows there is
     * something to bring back.
     */
    public void esconderConteudo() {
        hideEmptyList();
        lojasRadioButton.setVisibility(View.GONE);
        tituloLojas.setVisibility(View.GONE);
        layoutBusca.setVisibility(View.GONE);
        tituloDestaques.setVisibility(View.GONE);
        destaquesRecyclerView.setVisibility(View.GONE);
        tituloCampanhas.setVisibility(View.GONE);
        if (viewPager != null) {
            viewPager.setVisibility(View.GONE);
        }
        esconderCategorias();
        tituloTodos.setVisibility(View.GONE);
        findViewById(android.R.id.list).setVisibility(View.GONE);
        emPausa = true;
    }

    public void aoIniciarCarregamento() {
    }

    /**
     * Builds a new CouponAdapter over the current cupons list every time. It is called after the
     * full loads replace that list, so the ListView follows the new object. Scrolling and item
     * clicks are handed to their own listener objects.
     */
    public final void mostrarListaCupons() {
        tituloTodos.setVisibility(View.VISIBLE);
        listView = findViewById(android.R.id.list);
        listView.setVisibility(View.VISIBLE);
        listView.setScrollingCacheEnabled(false);
        cuponsAdapter = new CouponAdapter(this, cupons, veioDaLoja, destaquesEsgotados);
        listView.setAdapter(cuponsAdapter);
        cuponsAdapter.notifyDataSetChanged();
        listView.setOnScrollListener(new ListarCuponsScrollListener(this));
        listView.setOnItemClickListener(new ItemClickListener(3, this));
    }

    public final void esconderCategorias() {
        categoriasRadioButton.setVisibility(View.GONE);
        tituloCategorias.setVisibility(View.GONE);
    }

    /**
     * Shows the coupon list and hides the "nao_encontrado" view, which search results that contain
     * items need.
     */
    public final void mostrarLista() {
        findViewById(android.R.id.list).setVisibility(View.VISIBLE);
        findViewById(R.id.nao_encontrado).setVisibility(View.GONE);
    }

    public ViewPager obterViewPager() {
        return findViewById(R.id.campanha_corrossel);
    }

    public String getCupomGaName() {
        return getString(R.string.ga_cupom);
    }

    /**
     * Search paging always starts over at 1 here. Campaigns reappear only when there is at least
     * one. Categories reappear only when there are more than two, so a list of exactly two stays
     * hidden. Highlights, stores and the "all" title are shown again with no size check.
     */
    public void retomarExibicao() {
        paginaBusca = 1;
        if(emPausa) {

            if (campanhas != null && campanhas.size() > 0) {
                tituloCampanhas.setVisibility(View.VISIBLE);
                if (viewPager != null) {
                    viewPager.setVisibility(View.VISIBLE);
                }
            }

            if (categorias != null && categorias.size() > 2) {
                tituloCategorias.setVisibility(View.VISIBLE);
                categoriasRadioButton.setVisibility(View.VISIBLE);
            }
            tituloDestaques.setVisibility(View.VISIBLE);
            destaquesRecyclerView.setVisibility(View.VISIBLE);
            lojasRadioButton.setVisibility(View.VISIBLE);
            tituloLojas.setVisibility(View.VISIBLE);
            tituloTodos.setVisibility(View.VISIBLE);
            emPausa = false;
        }
    }

    /**
     * Empty here. It is called after a campaign first page filtered by category has been shown.
     */
    public void aoFinalizarBusca() {
    }

    public void registrarTelaCupons() {
        if (veioDaLoja) {
            AnalyticsTracker.trackScreen(this, getString(R.string.ga_cupons_de_loja));
        } else {
            AnalyticsTracker.trackScreen(this, getString(R.string.ga_cupons));
        }
    }

    /**
     * The parameter termoBusca shadows the field. An unknown categoria adds no "categoria" key,
     * while "sucesso" and "termo" are still logged.
     */
    public final void registrarBuscaConcluida(String termoBusca, String categoria, boolean sucesso) {
        Bundle params = new Bundle();

        switch (categoria) {
            case "cupom":
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupom)));
                break;
            case "campanha":
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupom_de_campanha)));
                break;
            case "loja":
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupom_de_loja)));
                break;
            case "categoria":
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupons_de_categorias)));
                break;
        }
        if (sucesso) {
            params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
        } else {
            params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
        }
        params.putString("termo", truncateFirebaseParam(termoBusca));
        firebaseAnalytics.logEvent("buscar_conteudo_concluido", params);
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (request instanceof CouponListRequest) {
            progressBar.setVisibility(View.GONE);
            // A failed later page only removes the loading footer and decrements the counter
            // picked by whether the request carried a search term. Items already shown are kept.
            if (!((CouponListRequest) request).page.equals("1")) {
                listView.removeFooterView(footerView);
                if (!((CouponListRequest) request).searchTerm.isEmpty()) {
                    paginaBusca--;
                } else {
                    paginaCupons--;
                }
            } else {
                // Erros de conexão mostram a tela sem internet; os demais, um aviso
                if ((request.error.code == -1000) || (request.error.code == -1002)) {
                    // Same hiding steps as esconderConteudo, except that emPausa is left unchanged
                    // and the no-internet view is shown in place of the list.
                    showNoInternet(android.R.id.list);
                    hideEmptyList();
                    lojasRadioButton.setVisibility(View.GONE);
                    tituloLojas.setVisibility(View.GONE);
                    layoutBusca.setVisibility(View.GONE);
                    tituloDestaques.setVisibility(View.GONE);
                    destaquesRecyclerView.setVisibility(View.GONE);
                    tituloCampanhas.setVisibility(View.GONE);
                    if (viewPager != null) {
                        viewPager.setVisibility(View.GONE);
                    }
                    esconderCategorias();
                    tituloTodos.setVisibility(View.GONE);
                    findViewById(android.R.id.list).setVisibility(View.GONE);
                } else {
                    // The snackbar is anchored on the highlights RecyclerView, and it takes -1 as
                    // its duration argument.
                    SnackbarHelper.make(destaquesRecyclerView, R.string.erro_listar_cupons, -1).show();
                }
                // On any first-page failure the loaded data is cleared in place and the adapters
                // are told, so no stale coupons, categories or campaigns stay on screen.
                appBarLayout.setExpanded(false);
                categoriasRadioButton.setVisibility(View.GONE);
                if (cupons != null) {
                    cupons.clear();
                }
                if (categorias != null) {
                    categorias.clear();
                }
                if (campanhas != null) {
                    campanhas.clear();
                }
                if (cuponsAdapter != null) {
                    cuponsAdapter.notifyDataSetChanged();
                }
                if (campanhasPagerAdapter != null) {
                    campanhasPagerAdapter.notifyDataSetChanged();
                }
                // A failure is logged as an unsuccessful search only when the request had a search
                // term. The kind is the general listing with no ids set, a store listing when loja
                // is set or a category listing otherwise when no campaign is set, and a campaign
                // listing when one is.
                if (((CouponListRequest) request).page.equals("1") && ((CouponListRequest) request).storeId.isEmpty() && ((CouponListRequest) request).categoryId.isEmpty() && ((CouponListRequest) request).campaignId.isEmpty()) {
                    if (!((CouponListRequest) request).searchTerm.isEmpty()) {
                        registrarBuscaConcluida(termoBusca, "cupom", false);
                    }
                } else if (((CouponListRequest) request).page.equals("1") && ((CouponListRequest) request).campaignId.isEmpty()) {
                    if (!((CouponListRequest) request).searchTerm.isEmpty()) {
                        if (loja != null) {
                            registrarBuscaConcluida(termoBusca, "loja", false);
                        } else {
                            registrarBuscaConcluida(termoBusca, "categoria", false);
                        }
                    }
                } else if (((CouponListRequest) request).page.equals("1") && !((CouponListRequest) request).campaignId.isEmpty() && !((CouponListRequest) request).searchTerm.isEmpty()) {
                    registrarBuscaConcluida(termoBusca, "campanha", false);
                }
            }
        }
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request) {
        if (request instanceof CouponListRequest) {
            // Each CouponListRequest answer hides the inline progress spinner before it is routed.
            progressBar.setVisibility(View.GONE);
            // First page with no store, category or campaign filter, meaning the general listing.
            if (((CouponListRequest) request).page.equals("1") && ((CouponListRequest) request).storeId.isEmpty() && ((CouponListRequest) request).categoryId.isEmpty() && ((CouponListRequest) request).campaignId.isEmpty()) {
                Map resultMap = ((Map) request.getResult());
                ArrayList listPerPage = (ArrayList) resultMap.get("cupons");
                // A search refills the existing list in place with clear and addAll and keeps the
                // adapter. An empty result shows the empty view and returns before the dialog is
                // handled at the end of the method.
                if (!((CouponListRequest) request).searchTerm.isEmpty()) {
                    if (listPerPage.size() == 0) {
                        showContentView(null);
                        showEmptyList(android.R.id.list);
                        return;
                    } else {
                        hideEmptyList();
                        mostrarLista();
                        registrarBuscaConcluida(termoBusca, "cupom", true);
                        cupons.clear();
                        cupons.addAll(listPerPage);
                        cuponsAdapter.notifyDataSetChanged();
                    }
                } else {
                    hideEmptyList();
                    // A full load replaces every collection with the objects from the result map.
                    // Sections are built only when termoBusca is empty and at least one coupon
                    // arrived.
                    cupons = (ArrayList) resultMap.get("cupons");
                    campanhas = (ArrayList) resultMap.get("campanhas");
                    categorias = (ArrayList) resultMap.get("categorias");
                    cuponsDestaque = (ArrayList) resultMap.get("cuponsDestaque");
                    lojas = (ArrayList) resultMap.get("lojas");
                    if (lojas != null) {
                        // Sorts the stores in place with ComparadorLojas(5) before they reach
                        // LojaItemAdapter.
                        lojas.sort(new ComparadorLojas(5));
                    }

                    if (termoBusca.equals("")) {
                        if (cupons.size() == 0) {
                            showContentView(null);
                            showEmptyList(android.R.id.list);
                        } else {
                            mostrarListaCupons();

                            // The campaign carousel is shown only when the layout has the pager,
                            // at least one campaign exists and the screen was not opened from a
                            // store.
                            if ((obterViewPager() != null) && (campanhas != null && campanhas.size() > 0) && !veioDaLoja) {
                                appBarLayout.setExpanded(true);
                                tituloCampanhas.setVisibility(View.VISIBLE);
                                viewPager.setVisibility(View.VISIBLE);

                                //ENCONTRAR O TAMANHO DO DISPLAY
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                int width = displayMetrics.widthPixels;
                                Log.i("Tamanho", String.valueOf(width));
                                //ajustar altura do viewPager

                                viewPager.getLayoutParams().height = (width - 20) * 9 / 16;
                                viewPager.setLayoutParams(viewPager.getLayoutParams());

                                campanhasPagerAdapter = new CampanhaPagerAdapter(this, this, campanhas);
                                campanhasPagerAdapter.notifyDataSetChanged();
                                viewPager.setAdapter(campanhasPagerAdapter);
                                if (viewPager != null) {
                                    // Keeping every campaign page alive means that swiping never
                                    // rebuilds a page. The limit grows with the number of
                                    // campaigns.
                                    viewPager.setOffscreenPageLimit(campanhas.size());
                                }

                                // With more than one campaign, turning off clipToPadding and
                                // adding a 20 px page margin inside the 30 px side padding lets
                                // the neighbouring pages peek in. A single campaign only gets the
                                // padding.
                                if (campanhas.size() > 1) {
                                    viewPager.setClipToPadding(false);
                                    viewPager.setPageMargin(20);
                                    viewPager.setPadding(30, 0, 30, 0);

                                } else {
                                    viewPager.setPadding(30, 0, 30, 0);
                                }

                                viewPager.addOnPageChangeListener(new ListarCuponsPageListener(this));
                            } else {
                                tituloCampanhas.setVisibility(View.GONE);
                                if (viewPager != null) {
                                    viewPager.setVisibility(View.GONE);
                                }
                            }

                            // Highlights, categories and stores are all skipped when the screen
                            // came from a store or is a ListarCuponsTipoActivity. A null
                            // collection leaves its section's visibility as it was.
                            if ((cuponsDestaque != null)) {
                                if ((cuponsDestaque.size() > 0) && (destaquesRecyclerView != null) && !veioDaLoja && !(this instanceof ListarCuponsTipoActivity)) {
                                    tituloDestaques.setVisibility(View.VISIBLE);
                                    destaquesRecyclerView.setVisibility(View.VISIBLE);
                                    CupomDestaqueAdapter cuponsDestaqueAdapter = new CupomDestaqueAdapter(this, cuponsDestaque, getResources().getDisplayMetrics().density);
                                    destaquesRecyclerView.setAdapter(cuponsDestaqueAdapter);
                                } else {
                                    tituloDestaques.setVisibility(View.GONE);
                                    destaquesRecyclerView.setVisibility(View.GONE);
                                }
                            }

                            if (categorias != null) {
                                // One category is enough to show the category strip here, unlike
                                // retomarExibicao, which needs more than two.
                                if (categorias.size() >= 1 && !veioDaLoja && !(this instanceof ListarCuponsTipoActivity)) {
                                    categoriasRadioButton.setVisibility(View.VISIBLE);
                                    tituloCategorias.setVisibility(View.VISIBLE);
                                    categoriasAdapter = new CuponsLetterIndexAdapter(this, categoriaClicada);

                                    categoriasRecyclerView.setAdapter(categoriasAdapter);
                                } else {
                                    esconderCategorias();
                                }
                            }
                            if (lojas != null) {
                                if (lojas.size() >= 1 && !veioDaLoja && !(this instanceof ListarCuponsTipoActivity)) {
                                    lojasRadioButton.setVisibility(View.VISIBLE);
                                    tituloLojas.setVisibility(View.VISIBLE);
                                    LojaItemAdapter lojaAdapterCupons = new LojaItemAdapter(this, lojas);
                                    lojasRecyclerView.setAdapter(lojaAdapterCupons);
                                } else {
                                    lojasRadioButton.setVisibility(View.GONE);
                                    tituloLojas.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

            } else if (((CouponListRequest) request).page.equals("1") && ((CouponListRequest) request).campaignId.isEmpty()) {
                Map resultMap = ((Map) request.getResult());
                ArrayList listPerPage = (ArrayList) resultMap.get("cupons");
                if (!((CouponListRequest) request).searchTerm.isEmpty()) {
                    if (listPerPage.size() == 0) {
                        showContentView(null);
                        showEmptyList(android.R.id.list);
                        return;
                    } else {
                        hideEmptyList();
                        mostrarLista();
                        // This search branch also calls showContentView on the list, which the
                        // general-listing search branch does not. The completed search is logged
                        // as "loja" when a store is set and as "categoria" otherwise.
                        showContentView(android.R.id.list);
                        if (loja != null) {
                            registrarBuscaConcluida(termoBusca, "loja", true);
                        } else {
                            registrarBuscaConcluida(termoBusca, "categoria", true);
                        }
                        cupons.clear();
                        cupons.addAll(listPerPage);
                        cuponsAdapter.notifyDataSetChanged();
                    }
                } else {

                    cupons = (ArrayList) resultMap.get("cupons");
                    categorias = (ArrayList) resultMap.get("categorias");
                    if (cupons.size() == 0) {
                        showContentView(null);
                        showEmptyList(android.R.id.list);
                        return;
                    } else {
                        hideEmptyList();
                        // An empty category id on this branch means the request was filtered by
                        // store. In that case highlights are marked as exhausted before the
                        // adapter is built.
                        if (((CouponListRequest) request).categoryId.isEmpty()) {
                            destaquesEsgotados = true;
                        }
                        mostrarListaCupons();
                        // Filtered listings hide the "all" title that mostrarListaCupons has just
                        // shown.
                        tituloTodos.setVisibility(View.GONE);
                    }
                }

            } else if (((CouponListRequest) request).page.equals("1") && !((CouponListRequest) request).campaignId.isEmpty()) {

                Map resultMap = ((Map) request.getResult());
                ArrayList listPerPage = (ArrayList) resultMap.get("cupons");
                if (listPerPage.size() == 0) {
                    showContentView(null);
                    showEmptyList(android.R.id.list);
                    return;
                } else {
                    hideEmptyList();
                    findViewById(android.R.id.list).setVisibility(View.GONE);
                }
                // A search term or a cleared deveRegistrarBusca refills the list in place. The
                // search is logged only when deveRegistrarBusca is still true.
                if (!((CouponListRequest) request).searchTerm.isEmpty() || !deveRegistrarBusca) {
                    hideEmptyList();
                    findViewById(android.R.id.list).setVisibility(View.VISIBLE);
                    if (deveRegistrarBusca) {
                        registrarBuscaConcluida(termoBusca, "campanha", true);
                    }

                    cupons.clear();
                    cupons.addAll(listPerPage);
                    cuponsAdapter.notifyDataSetChanged();
                } else if (!((CouponListRequest) request).categoryId.isEmpty()) {
                    cupons.clear();
                    cupons.addAll(listPerPage);
                    cuponsAdapter.notifyDataSetChanged();
                    mostrarListaCupons();
                    tituloTodos.setVisibility(View.GONE);
                    aoFinalizarBusca();
                } else {

                    cupons = (ArrayList) resultMap.get("cupons");
                    categorias = (ArrayList) resultMap.get("categorias");
                    if (cupons.size() == 0) {
                        showContentView(null);
                        showEmptyList(android.R.id.list);
                        return;
                    } else {
                        mostrarListaCupons();

                        // A category strip is added for a campaign only when there are at least
                        // two categories and the screen was not opened from a store.
                        if (categorias.size() > 1 && !veioDaLoja) {

                            Categoria categoria = new Categoria();
                            //Inserir "todos"
                            categoria.nome = getResources().getString(R.string.cupons_categoria_todos);
                            // Reversing, appending and reversing again puts the "all" entry first.
                            // For example, [A, B, C] becomes [C, B, A], then [C, B, A, All], then
                            // [All, A, B, C].
                            Collections.reverse(categorias);
                            categorias.add(categoria);
                            Collections.reverse(categorias);

                            categoriasRadioButton.setVisibility(View.VISIBLE);
                            categoriasRadioButton.setBackgroundColor(getResources().getColor(R.color.fundo_tela, null));
                            tituloCategorias.setVisibility(View.GONE);

                            categoriasAdapter = new CuponsLetterIndexAdapter(this, categoriaClicada);
                            // This strip is built with letterIndex turned off and is shown without
                            // its section title.
                            categoriasAdapter.letterIndex = false;
                            categoriasRecyclerView.setAdapter(categoriasAdapter);

                            tituloTodos.setVisibility(View.GONE);
                        } else {
                            esconderCategorias();
                            tituloTodos.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Any page other than "1", which is appended to the loaded list.
                Map resultMap = ((Map) request.getResult());
                ArrayList listPerPage = (ArrayList) resultMap.get("cupons");

                // An empty page means the listing has ended. The counter is decremented and the
                // matching flag for more results is cleared, so the end is recorded for the search
                // or the plain listing.
                if (listPerPage.isEmpty()) {
                    if (!((CouponListRequest) request).searchTerm.isEmpty()) {
                        paginaBusca--;
                        temMaisCuponsBusca = false;
                    } else {
                        paginaCupons--;
                        temMaisCupons = false;
                    }
                } else {
                    cupons.addAll(listPerPage);
                    cuponsAdapter.notifyDataSetChanged();
                    // Each appended page is logged with paginaCupons as its number, under the same
                    // routing as the first-page branches: general, store or category, or campaign.
                    if (((CouponListRequest) request).storeId.isEmpty() && ((CouponListRequest) request).categoryId.isEmpty() && ((CouponListRequest) request).campaignId.isEmpty()) {
                        registrarPaginaConcluida(String.valueOf(paginaCupons), "cupom");
                    } else if (((CouponListRequest) request).campaignId.isEmpty()) {
                        if (loja != null) {
                            registrarPaginaConcluida(String.valueOf(paginaCupons), "loja");
                        } else {
                            registrarPaginaConcluida(String.valueOf(paginaCupons), "categoria");
                        }
                    } else if (!((CouponListRequest) request).campaignId.isEmpty()) {
                        registrarPaginaConcluida(String.valueOf(paginaCupons), "campanha");
                    }
                }
                // The loading footer is removed whether or not the page brought items.
                listView.removeFooterView(footerView);
            }
        }
        // Reached only by branches that did not return early. It closes the dialog opened by
        // carregarCupons.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Logs the tapped list item as a store coupon or a general coupon, depending on whether the
     * screen was opened from a store.
     */
    public void registrarSelecaoLista(Cupom cupom) {
        if (veioDaLoja) {
            Bundle params = new Bundle();
            params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupons_de_loja)));
            params.putString("item_id", truncateFirebaseParam(String.valueOf(cupom.id)));
            params.putString("item_nome", truncateFirebaseParam(cupom.descricao));
            firebaseAnalytics.logEvent("selecionar_item_na_lista", params);
        } else {
            Bundle params = new Bundle();
            params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupom)));
            params.putString("item_id", truncateFirebaseParam(String.valueOf(cupom.id)));
            params.putString("item_nome", truncateFirebaseParam(cupom.descricao));
            firebaseAnalytics.logEvent("selecionar_item_na_lista", params);
        }
    }

    /**
     * Sends the same event name as registrarBuscaConcluida, but with a "pagina" key. The parameter
     * named termoBusca carries the page number as a string.
     */
    public final void registrarPaginaConcluida(String termoBusca, String categoria) {
        Bundle params = new Bundle();

        switch (categoria) {
            case "cupom":
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupom)));
                break;
            case "campanha":
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupom_de_campanha)));
                break;
            case "loja":
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupom_de_loja)));
                break;
            case "categoria":
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupons_de_categorias)));
                break;
        }
        params.putString("pagina", truncateFirebaseParam(termoBusca));
        firebaseAnalytics.logEvent("buscar_conteudo_concluido", params);
    }

    @Override
    public final void onCouponClick(Cupom cupom) {
        // Registra o clique no cupom
        Bundle params = new Bundle();
        params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupom)));
        params.putString("item_id", truncateFirebaseParam(String.valueOf(cupom.id)));
        params.putString("item_nome", truncateFirebaseParam(cupom.descricao));
        firebaseAnalytics.logEvent("selecionar_item_destaque", params);

        Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolveClass(VerCupomActivity.class).getClass());
        intent.putExtra("cupom",cupom);
        startActivity(intent);
    }

    public void aoAlterarTermo(String s) {
    }

    /**
     * Brings the list back after a search is closed: the sections hidden by the search are shown
     * again and the first page of the listing is loaded once more.
     */
    public void atualizarLista() {
        // Restores the hidden sections before the new request goes out, then resets the paging
        // state that the answer relies on.
        retomarExibicao();
        paginaCupons = 1;
        temMaisCupons = true;
        temMaisCuponsBusca = true;
        buscarCupons();
    }

    /**
     * position must be a valid index into categorias. The element is read twice, once as a
     * Parcelable for the extra and once as a Categoria for the logged name.
     */
    public void abrirListaCategoria(int position) {
        // Cria a intenção da tela de listar cupons e passa como parametro a categoria
        Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolveClass(ListarCuponsTipoActivity.class).getClass());
        intent.putExtra("categoria", (Parcelable) categorias.get(position));


        // Adiciona evento no GA
        Bundle params = new Bundle();
        params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_categoria_de_cupom)));
        params.putString("item_nome", truncateFirebaseParam(((Categoria) categorias.get(position)).nome));
        firebaseAnalytics.logEvent("ver_lista_de_itens", params);

        // Abre a activity dos cupons por categoria
        startActivity(intent);
    }

    public void abrirCupom(Cupom cupom) {
        Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolveClass(VerCupomActivity.class).getClass());
        intent.putExtra("cupom", cupom);
        startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        // Sets RESULT_OK before finishing, so a caller that started this screen for a result gets
        // OK on back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view used by the handlers is looked up here, before carregarCupons submits the
        // first request.
        setContentView(R.layout.lista_cupons);

        pesquisaLayout = findViewById(R.id.pesquisa_layout);
        appBarLayout = findViewById(R.id.appBarLayout);
        layoutBusca = findViewById(R.id.layout_busca);

        tituloCampanhas = findViewById(R.id.titulo_cupom_campanha);
        tituloCategorias = findViewById(R.id.titulo_cupom_categoria);
        tituloLojas = findViewById(R.id.titulo_cupom_lojas);
        tituloDestaques = findViewById(R.id.titulo_cupom_destaques);
        tituloTodos = findViewById(R.id.titulo_cupom_todos);

        progressBar = findViewById(R.id.pesquisa_progress_spinner_cupom);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // The footer is inflated once with no parent. The paging handlers remove it from the
        // ListView with removeFooterView.
        footerView = inflater.inflate(R.layout.progress_bar_footer, null, false);

        categoriasRadioButton = (View) findViewById(R.id.categorias_radio_button);
        // The pager may be absent from the layout, which is why the code checks viewPager for null
        // before using it.
        viewPager = obterViewPager();

        lojasRadioButton = (View) findViewById(R.id.lojas_radio_button);
        categoriasRecyclerView = (RecyclerView) findViewById(R.id.categorias_recycle_view);
        destaquesRecyclerView = (RecyclerView) findViewById(R.id.destaques_recycle_view);
        lojasRecyclerView = (RecyclerView) findViewById(R.id.lojas_recycle_view);

        // The highlights, categories and stores all scroll horizontally, each with its own layout
        // manager.
        LinearLayoutManager destaquesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        destaquesRecyclerView.setLayoutManager(destaquesLayoutManager);

        LinearLayoutManager categoriasLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoriasRecyclerView.setLayoutManager(categoriasLayoutManager);

        LinearLayoutManager lojasLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        lojasRecyclerView.setLayoutManager(lojasLayoutManager);

        if (savedInstanceState != null) {
            // Restores the selected category, which was saved by onSaveInstanceState.
            categoriaClicada = savedInstanceState.getInt("CategoriasClicado");
        }

        // Starts empty so the in-place refills have a list to work on before any full load has
        // replaced it.
        cupons = new ArrayList();

        // Bound before showContentView and hideEmptyList run at the end of onCreate.
        bindEmptyListViews();

        Intent intent = getIntent();
        if ((intent != null)) {
            // Sets loja and veioDaLoja from the "loja" and "veioDaLoja" extras. veioDaLoja hides
            // the highlights, categories and stores and picks the analytics names.
            loja = intent.getParcelableExtra("loja");
            veioDaLoja = intent.getBooleanExtra("veioDaLoja", false);
        }
        if (veioDaLoja) {
            setMenuTitle(getString(R.string.actionbar_cupons_loja));
        }

        emPausa = false;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        ViewGroup.LayoutParams params = pesquisaLayout.getLayoutParams();
        // The search panel takes half the screen height. For example, a 1920 px tall display gives
        // 960 px.
        params.height = height / 2;
        pesquisaLayout.setLayoutParams(params);

        showContentView(android.R.id.list);
        hideEmptyList();

        // Same reset as the refresh menu action: both page counters go back to 1 and both flags
        // for more results go back to true before the full load.
        paginaCupons = 1;
        paginaBusca = 1;
        temMaisCuponsBusca = true;
        temMaisCupons = true;
        carregarCupons();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_bt_buscar, menu);
        menuInflater.inflate(R.menu.menu_bt_atualizar, menu);

        MenuItem item = menu.findItem(R.id.menu_bt_busca);
        SearchView searchView = (SearchView) item.getActionView();

        searchView.setQueryHint(getString(R.string.busca_cupom_hint));
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // The search button's click and the action view's expand and collapse are handled by
        // separate listener objects. Text changes go to ActionCallback.
        searchView.setOnSearchClickListener(new ClickListener(5, this));

        item.setOnActionExpandListener(new ListarCuponsMenuListener(this, menu));
        searchView.setOnQueryTextListener(new ActionCallback(3, this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Cancels any pending request so its answer does not reach this activity after it is
        // destroyed.
        if (exibirCampanhas != null) {
            exibirCampanhas.cancel();
            exibirCampanhas = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // A "flag_fechar_busca" extra resets search logging and has the options menu rebuilt
        // through onCreateOptionsMenu.
        boolean fecharBusca = intent.getBooleanExtra("flag_fechar_busca", false);
        if (fecharBusca) {
            deveRegistrarBusca = true;
            invalidateOptionsMenu();
        }
        super.onNewIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The refresh button logs "recarregar_lista", then restarts the listing from page 1
        // exactly as onCreate does.
        if (itemId == R.id.menu_bt_atualizar) {
            Bundle params = new Bundle();
            params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupom)));
            firebaseAnalytics.logEvent("recarregar_lista", params);

            showContentView(android.R.id.list);
            hideEmptyList();
            paginaCupons = 1;
            paginaBusca = 1;
            temMaisCuponsBusca = true;
            temMaisCupons = true;
            carregarCupons();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The screen is logged on every resume, under the store-coupons name when it was opened
        // from a store.
        registrarTelaCupons();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (categoriasAdapter != null) {
            // Prefers the live selection in the category adapter. It falls back to the restored
            // value when no adapter has been built yet.
            outState.putInt("CategoriasClicado", categoriasAdapter.selectedIndex);
        } else {
            outState.putInt("CategoriasClicado", categoriaClicada);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        // Only when the sections are not hidden does leaving the screen reset search logging and
        // rebuild the menu.
        if (!emPausa) {
            deveRegistrarBusca = true;
            invalidateOptionsMenu();
        }
        super.onStop();
    }
}
