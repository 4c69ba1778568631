/*
 * Narrows the inherited coupon list to one filter. onCreate reads the category or campaign before
 * the base class starts loading. Every load, search and page request is then built by
 * novaRequisicao, so each one carries that filter. The built request is stored in both
 * exibirCampanhas and requisicaoCupons, so the base screen and this screen point at the same
 * request. Picking a category inside a campaign goes through aoAlterarTermo, which resets paging
 * and searches again.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import app.api.CouponListRequest;
import app.cookie.SessaoUtil;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CampanhaCupom;
import br.com.ralratro.mobitsplaza.model.Categoria;

/**
 * The coupons of one category ("categoria" extra), one campaign ("campanha_cupom" extra) or one
 * store ("loja" extra, with "veioDaLoja" when opened from the store page). Every request of the
 * list carries that filter; inside a campaign the category row filters the campaign's coupons.
 */
public class ListarCuponsTipoActivity extends ListarCuponsActivity {

    /** The request in flight; the same one the base screen holds in exibirCampanhas. */
    public CouponListRequest requisicaoCupons;
    public Categoria categoria;
    public CampanhaCupom campanha;
    /** Category chosen inside a campaign; empty for all of the campaign's coupons. */
    public String categoriaCampanha = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The filters must be known before the base onCreate starts the first load.
        Intent intent = getIntent();
        if (intent != null) {
            categoria = intent.getParcelableExtra("categoria");
            campanha = intent.getParcelableExtra("campanha_cupom");
        }
        super.onCreate(savedInstanceState);
        if (categoria != null) {
            setMenuTitle(categoria.nome);
        } else if (campanha != null) {
            setMenuTitle(campanha.nome);
        } else if (loja != null && !veioDaLoja) {
            setMenuTitle(loja.name);
        }
    }

    /** A new request with this screen's filter, kept in both request fields. */
    public CouponListRequest novaRequisicao() {
        CouponListRequest request = new CouponListRequest(this, SessaoUtil.getSession(this));
        if (categoria != null) {
            request.categoryId = String.valueOf(categoria.id);
        }
        // Inside a campaign, categoryId is replaced by categoriaCampanha, so the category set
        // above never reaches a campaign request.
        if (campanha != null && campanha.id != null) {
            request.campaignId = campanha.id;
            request.categoryId = categoriaCampanha;
        }
        if (loja != null) {
            request.storeId = String.valueOf(loja.id);
        }
        exibirCampanhas = request;
        requisicaoCupons = request;
        return request;
    }

    @Override
    public void carregarCupons() {
        novaRequisicao().submit();
        // Only the first load shows the loading dialog; searches and later pages submit without
        // it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelListener(4, this));
    }

    @Override
    public void buscarCupons() {
        CouponListRequest request = novaRequisicao();
        request.searchTerm = termoBusca;
        request.submit();
    }

    @Override
    public void carregarPagina(int pagina) {
        CouponListRequest request = novaRequisicao();
        // The search term is sent along with the page number, so paging through a search keeps
        // filtering by it.
        request.page = String.valueOf(pagina);
        request.searchTerm = termoBusca;
        request.submit();
    }

    /**
     * The campaign's category row hands over the chosen category id ("0" is the "all" entry); the
     * campaign's list is loaded again with it.
     */
    @Override
    public void aoAlterarTermo(String s) {
        // A null s, or s equal to the all entry's id, clears the campaign category. Any other id,
        // such as "12", becomes the filter for the next request.
        categoriaCampanha = (s == null || s.equals(String.valueOf(DEFAULT_CATEGORIA_ID))) ? "" : s;
        if (categoriasAdapter != null) {
            categoriaClicada = categoriasAdapter.selectedIndex;
        }
        // Both paging states restart at page one and are marked as having more, because the new
        // filter starts a fresh list.
        paginaCupons = 1;
        paginaBusca = 1;
        temMaisCupons = true;
        temMaisCuponsBusca = true;
        progressBar.setVisibility(android.view.View.VISIBLE);
        buscarCupons();
    }
}
