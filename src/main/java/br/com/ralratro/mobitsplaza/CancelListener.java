/*
 * Cancel listener for the progress dialogs of many list and detail screens, where an integer kind
 * picks both the branch and the class that target is cast to. On the account edit and loyalty
 * statement screens, cancelling closes the screen; for every other kind it stops the screen's
 * in-flight API request and nulls the field holding it. Kind and target must be created as a
 * matching pair, because a mismatch throws ClassCastException only when the user cancels, and any
 * kind not listed, negatives included, falls to the ShoppingActivity branch.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

import app.api.ApiRequest;

public final class CancelListener implements DialogInterface.OnCancelListener {
    /**
     * Values 0 to 19 each map to one screen class below; every other value is treated as
     * ShoppingActivity.
     */
    public final int kind;
    /**
     * Typed as Object, so the right class is only checked by the cast when onCancel runs.
     */
    public final Object target;

    public CancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object target = this.target;
        // Every branch returns, with no fallthrough, so exactly one screen is touched per cancel.
        switch (kind) {
            // Account editing is abandoned outright: cancelling the dialog finishes the screen
            // rather than stopping a request.
            case 0:
                ((EditarContaActivity) target).finish();
                return;
            case 1:
                EventoActivity eventoActivity = (EventoActivity) target;
                // The field is read into a local, so the null check and the cancel use the same
                // reference.
                ApiRequest apiRequest = eventoActivity.mRequisicao;
                // The null check makes a cancel with no request in flight, or a second cancel
                // after the field was cleared, do nothing.
                if (apiRequest != null) {
                    apiRequest.cancel();
                    // Nulling the field after cancel keeps the same request from being cancelled
                    // again here and drops the screen's reference to it.
                    eventoActivity.mRequisicao = null;
                    return;
                }
                return;
            // The loyalty statement screen also closes on cancel instead of stopping a request.
            case 2:
                ((ExtratoFidelidadeActivity) target).finish();
                return;
            case 3:
                ListarCuponsActivity listarCuponsActivity = (ListarCuponsActivity) target;
                ApiRequest apiRequest2 = listarCuponsActivity.exibirCampanhas;
                if (apiRequest2 != null) {
                    apiRequest2.cancel();
                    listarCuponsActivity.exibirCampanhas = null;
                    return;
                }
                return;
            case 4:
                // The coupon-type list keeps its request in requisicaoCupons, while the coupon
                // list of kind 3 uses exibirCampanhas.
                ListarCuponsTipoActivity listarCuponsTipoActivity = (ListarCuponsTipoActivity) target;
                ApiRequest apiRequest3 = listarCuponsTipoActivity.requisicaoCupons;
                if (apiRequest3 != null) {
                    apiRequest3.cancel();
                    listarCuponsTipoActivity.requisicaoCupons = null;
                    return;
                }
                return;
            case 5:
                ListarEspetaculosActivity listarEspetaculosActivity = (ListarEspetaculosActivity) target;
                // This kind calls cancel without checking for null, so espetaculosLoader must be
                // set whenever this dialog can be cancelled, or a NullPointerException follows.
                listarEspetaculosActivity.espetaculosLoader.cancel();
                listarEspetaculosActivity.espetaculosLoader = null;
                return;
            case 6:
                // From here on each kind repeats the cancel-if-set-then-null steps of kind 1; only
                // the cast class and the request field differ.
                ListarEventosActivity listarEventosActivity = (ListarEventosActivity) target;
                ApiRequest apiRequest4 = listarEventosActivity.eventosLoader;
                if (apiRequest4 != null) {
                    apiRequest4.cancel();
                    listarEventosActivity.eventosLoader = null;
                    return;
                }
                return;
            case 7:
                ListarFavoritosActivity listarFavoritosActivity = (ListarFavoritosActivity) target;
                ApiRequest apiRequest5 = listarFavoritosActivity.favoritosLoader;
                if (apiRequest5 != null) {
                    apiRequest5.cancel();
                    listarFavoritosActivity.favoritosLoader = null;
                    return;
                }
                return;
            case 8:
                ListarFilmesActivity listarFilmesActivity = (ListarFilmesActivity) target;
                ApiRequest apiRequest6 = listarFilmesActivity.filmesLoader;
                if (apiRequest6 != null) {
                    apiRequest6.cancel();
                    listarFilmesActivity.filmesLoader = null;
                    return;
                }
                return;
            case 9:
                ListarLojasActivity listarLojasActivity = (ListarLojasActivity) target;
                ApiRequest apiRequest7 = listarLojasActivity.lojasLoader;
                if (apiRequest7 != null) {
                    apiRequest7.cancel();
                    listarLojasActivity.lojasLoader = null;
                    return;
                }
                return;
            case 10:
                ListarLojasComTagActivity listarLojasComTagActivity = (ListarLojasComTagActivity) target;
                ApiRequest apiRequest8 = listarLojasComTagActivity.carregador;
                if (apiRequest8 != null) {
                    apiRequest8.cancel();
                    listarLojasComTagActivity.carregador = null;
                    return;
                }
                return;
            case 11:
                ListarMeusCuponsActivity listarMeusCuponsActivity = (ListarMeusCuponsActivity) target;
                ApiRequest apiRequest9 = listarMeusCuponsActivity.cuponsLoader;
                if (apiRequest9 != null) {
                    apiRequest9.cancel();
                    listarMeusCuponsActivity.cuponsLoader = null;
                    return;
                }
                return;
            case 12:
                ListarNotasActivity listarNotasActivity = (ListarNotasActivity) target;
                int codigo = ListarNotasActivity.defaultCode;
                ApiRequest apiRequest10 = listarNotasActivity.notasRequest;
                if (apiRequest10 != null) {
                    apiRequest10.cancel();
                    listarNotasActivity.notasRequest = null;
                    return;
                }
                return;
            case 13:
                ListarNoticiasActivity listarNoticiasActivity = (ListarNoticiasActivity) target;
                ApiRequest apiRequest11 = listarNoticiasActivity.noticiasRequest;
                if (apiRequest11 != null) {
                    apiRequest11.cancel();
                    listarNoticiasActivity.noticiasRequest = null;
                    return;
                }
                return;
            case 14:
                ListarOfertasActivity listarOfertasActivity = (ListarOfertasActivity) target;
                ApiRequest apiRequest12 = listarOfertasActivity.ofertasRequest;
                if (apiRequest12 != null) {
                    apiRequest12.cancel();
                    listarOfertasActivity.ofertasRequest = null;
                    return;
                }
                return;
            case 15:
                ListarPromocoesActivity listarPromocoesActivity = (ListarPromocoesActivity) target;
                // Kinds 15 and 16 both use a field named conexao, on different screen classes.
                ApiRequest apiRequest13 = listarPromocoesActivity.conexao;
                if (apiRequest13 != null) {
                    apiRequest13.cancel();
                    listarPromocoesActivity.conexao = null;
                    return;
                }
                return;
            case 16:
                ListarServicosDoShoppingActivity listarServicosDoShoppingActivity = (ListarServicosDoShoppingActivity) target;
                ApiRequest apiRequest14 = listarServicosDoShoppingActivity.conexao;
                if (apiRequest14 != null) {
                    apiRequest14.cancel();
                    listarServicosDoShoppingActivity.conexao = null;
                    return;
                }
                return;
            case 17:
                LojaActivity lojaActivity = (LojaActivity) target;
                // On LojaActivity only the coupons request is stopped; no other field of that
                // screen is touched.
                ApiRequest apiRequest15 = lojaActivity.cuponsRequest;
                if (apiRequest15 != null) {
                    apiRequest15.cancel();
                    lojaActivity.cuponsRequest = null;
                    return;
                }
                return;
            case 18:
                // Kind 18 is the only target that is a fragment rather than an activity; its
                // request sits in the conexao field.
                LojaFragment lojaFragment = (LojaFragment) target;
                ApiRequest apiRequest16 = lojaFragment.conexao;
                if (apiRequest16 != null) {
                    apiRequest16.cancel();
                    lojaFragment.conexao = null;
                    return;
                }
                return;
            case 19:
                PromocaoActivity promocaoActivity = (PromocaoActivity) target;
                ApiRequest apiRequest17 = promocaoActivity.requisicao;
                if (apiRequest17 != null) {
                    apiRequest17.cancel();
                    promocaoActivity.requisicao = null;
                    return;
                }
                return;
            default:
                // The fallback also catches kinds above 19 and negative kinds, each cast to
                // ShoppingActivity.
                ShoppingActivity shoppingActivity = (ShoppingActivity) target;
                ApiRequest apiRequest18 = shoppingActivity.requisicao;
                if (apiRequest18 != null) {
                    apiRequest18.cancel();
                    shoppingActivity.requisicao = null;
                    return;
                }
                return;
        }
    }
}
