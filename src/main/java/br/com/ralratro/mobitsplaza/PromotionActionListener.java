/*
 * Handles clicks on the promotion screen for the PromocaoFragment it holds, with index choosing
 * the action. Index 0 opens the promotion's site, and index 1 returns to, or opens, the store
 * screen. Indexes 2 and 3 log an abrir_aplicativo event, then go to a partner flow when the user
 * is logged in or to the login screen when not. Any other index shows the promotion image in
 * FotoVitrineZoomActivity.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.cookie.SessaoUtil;

public final class PromotionActionListener implements View.OnClickListener {
    public final int index;
    public final PromocaoFragment fragment;

    public PromotionActionListener(final PromocaoFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0:
                final PromocaoFragment promocaoFragment = this.fragment;
                final Bundle browserArgs = new Bundle();

                browserArgs.putString("categoria", promocaoFragment.truncarFirebase(promocaoFragment.getString(R.string.ga_promocao)));
                browserArgs.putString("item_id", promocaoFragment.truncarFirebase(String.valueOf(promocaoFragment.promocao.id)));

                // Only the exact value "browser" in modoAbertura uses abrirUrlNavegador and logs
                // mini_browser as "nao"; any other value, null included, uses abrirUrl and logs
                // "sim". Calling equals on the literal means a null modoAbertura does not throw.
                if ("browser".equals(promocaoFragment.promocao.modoAbertura)) {
                    promocaoFragment.abrirUrlNavegador(promocaoFragment.promocao.urlSite);
                    browserArgs.putString("mini_browser", promocaoFragment.truncarFirebase("nao"));
                } else {
                    promocaoFragment.abrirUrl(promocaoFragment.promocao.urlSite);
                    browserArgs.putString("mini_browser", promocaoFragment.truncarFirebase("sim"));
                }

                // The event is logged after the URL is opened, so its mini_browser value matches
                // the path taken.
                promocaoFragment.getmFirebaseAnalytics().logEvent("abrir_navegador", browserArgs);
                break;

            case 1:
                final PromocaoActivity activityLoja = (PromocaoActivity) this.fragment.mListener;

                // When the promotion was reached from a store, finishing returns to that store
                // instead of stacking another one. Otherwise a new store screen starts with the
                // fragment's loja and veioDaPromo set to true.
                if (activityLoja.veioDaLoja) {
                    activityLoja.finish();
                } else {
                    final Intent lojaIntent = new Intent(activityLoja.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.criarInstancia(LojaActivity.class).getClass());

                    lojaIntent.putExtra("loja", this.fragment.loja);
                    lojaIntent.putExtra("veioDaPromo", true);
                    activityLoja.startActivity(lojaIntent);
                }
                break;

            case 2:
                final PromocaoFragment antecipadoFragment = this.fragment;
                final Bundle antecipadoArgs = new Bundle();

                antecipadoArgs.putString("categoria", antecipadoFragment.truncarFirebase(antecipadoFragment.getString(R.string.ga_promocao)));
                antecipadoArgs.putString("item_id", antecipadoFragment.truncarFirebase(String.valueOf(antecipadoFragment.promocao.id)));
                antecipadoArgs.putString("aplicativo", antecipadoFragment.truncarFirebase(antecipadoFragment.getString(R.string.ga_antecipado)));
                antecipadoFragment.getmFirebaseAnalytics().logEvent("abrir_aplicativo", antecipadoArgs);

                // The event is logged in both cases; only the destination depends on whether
                // SessaoUtil reports a session at click time.
                if (SessaoUtil.estaLogado(antecipadoFragment.requireContext())) {
                    antecipadoFragment.irParaAntecipado();
                } else {
                    antecipadoFragment.irParaEntrarConta();
                }
                break;

            case 3:
                final PromocaoFragment beSistemasFragment = this.fragment;
                final Bundle beSistemasArgs = new Bundle();

                beSistemasArgs.putString("categoria", beSistemasFragment.truncarFirebase(beSistemasFragment.getString(R.string.ga_promocao)));
                beSistemasArgs.putString("item_id", beSistemasFragment.truncarFirebase(String.valueOf(beSistemasFragment.promocao.id)));
                // This follows the same steps as index 2, except for the aplicativo label and
                // irParaBesistemas as the logged-in destination.
                beSistemasArgs.putString("aplicativo", beSistemasFragment.truncarFirebase(beSistemasFragment.getString(R.string.be_sistemas_parceiro)));
                beSistemasFragment.getmFirebaseAnalytics().logEvent("abrir_aplicativo", beSistemasArgs);

                if (SessaoUtil.estaLogado(beSistemasFragment.requireContext())) {
                    beSistemasFragment.irParaBesistemas();
                } else {
                    beSistemasFragment.irParaEntrarConta();
                }
                break;

            default:
                final PromocaoFragment zoomFragment = this.fragment;
                // The zoom screen is started with the class itself rather than through
                // sdkClient.criarInstancia, and the promotion's imagem is passed as urlFoto.
                final Intent photoIntent = new Intent(zoomFragment.requireActivity()
                        .getApplicationContext(), FotoVitrineZoomActivity.class);

                photoIntent.putExtra("urlFoto", zoomFragment.promocao.imagem);
                zoomFragment.startActivity(photoIntent);
                break;
        }
    }
}
