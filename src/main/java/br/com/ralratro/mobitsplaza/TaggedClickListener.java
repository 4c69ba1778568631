/*
 * Handles three kinds of clicks, picked by the type fixed at construction, each pairing a host
 * screen with a payload cast to the classes its branch expects. Two branches open a link from a
 * coupon or from a store's special contact, either in an in-app view or in the external browser.
 * They log abrir_navegador with mini_browser telling whether the in-app view was used. The third
 * opens the app-update link from the splash screen's configuration.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.ContatoEspecialLoja;
import br.com.ralratro.mobitsplaza.model.Cupom;

import app.util.MetodosCompartilhados;
import app.data.AppConfig;

public final class TaggedClickListener implements View.OnClickListener {
    public final int type;
    public final Object host;
    public final Object payload;

    public TaggedClickListener(int type, Object host, Object payload) {
        this.type = type;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CupomFragment cupomFragment = (CupomFragment) this.host;
                Cupom cupom = (Cupom) this.payload;
                Bundle bundle = new Bundle();
                bundle.putString("categoria", cupomFragment.truncarFirebase(cupomFragment.getString(R.string.ga_cupom)));
                bundle.putString("item_id", cupomFragment.truncarFirebase(String.valueOf(cupom.id)));
                String str = cupom.modo_url;
                // Only the exact value "browser" uses the external browser; null or any other mode
                // opens the link in the app. Here the event is logged after the link opens.
                if (str == null || !str.equals("browser")) {
                    cupomFragment.abrirUrl(cupom.site_url);
                    bundle.putString("mini_browser", cupomFragment.truncarFirebase("sim"));
                } else {
                    cupomFragment.abrirUrlNavegador(cupom.site_url);
                    bundle.putString("mini_browser", cupomFragment.truncarFirebase("nao"));
                }
                cupomFragment.getmFirebaseAnalytics().logEvent("abrir_navegador", bundle);
                return;
            case 1:
                LojaFragment lojaFragment = (LojaFragment) this.host;
                ContatoEspecialLoja contatoEspecialLoja = (ContatoEspecialLoja) this.payload;
                Bundle bundle2 = new Bundle();
                bundle2.putString("categoria", lojaFragment.truncarFirebase(lojaFragment.getString(R.string.ga_loja)));
                bundle2.putString("item_nome", lojaFragment.truncarFirebase(lojaFragment.getString(R.string.ga_contato_especial)));
                bundle2.putString("url", lojaFragment.truncarFirebase(contatoEspecialLoja.url));
                // modo is compared without a null check, so it must be set. Unlike the coupon
                // branch, this one logs the event before the link opens.
                String str2 = contatoEspecialLoja.modo;
                if (str2.equals("browser")) {
                    bundle2.putString("mini_browser", lojaFragment.truncarFirebase(lojaFragment.getString(R.string.ga_sucesso_nao)));
                    lojaFragment.getmFirebaseAnalytics().logEvent("abrir_navegador", bundle2);
                    lojaFragment.abrirUrlNavegador(contatoEspecialLoja.url);
                    return;
                }
                if (str2.equals("webview")) {
                    bundle2.putString("mini_browser", lojaFragment.truncarFirebase(lojaFragment.getString(R.string.ga_sucesso_sim)));
                    lojaFragment.getmFirebaseAnalytics().logEvent("abrir_navegador", bundle2);
                    lojaFragment.abrirUrl(contatoEspecialLoja.url, contatoEspecialLoja.titulo);
                    return;
                }
                // Modes other than "browser" and "webview" neither open anything nor log an event.
                return;
            default:
                MetodosCompartilhados metodosCompartilhados = (MetodosCompartilhados) this.payload;
                AppConfig config = ((SplashActivity) this.host).appConfig;
                String userDialogUrl = config.getVersionUrl();
                // Market links get a web fallback on the Play Store site
                if (config.getVersionUrl().contains("market://")) {
                    userDialogUrl = config.getVersionUrl().replace("market://", "https://play.google.com/store/apps/");
                }
                metodosCompartilhados.openLink(config.getVersionUrl(), userDialogUrl);
                return;
        }
    }
}
