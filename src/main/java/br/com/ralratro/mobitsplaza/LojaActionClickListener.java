/*
 * Dispatches the store screen's action buttons by mode. Modes 0 and 1 log a Firebase Analytics
 * event and then open the store's site or an email to the store. Modes 2 to 5 forward to the
 * fragment's coupon, favorite, floor plan and showcase methods, and any other mode calls
 * clickBtPromo.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class LojaActionClickListener
        implements View.OnClickListener {
    public final int mode;
    public final LojaFragment fragment;

    public LojaActionClickListener(LojaFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Every value is passed through truncarFirebase before it goes into the bundle,
                // and the event is logged before the browser opens.
                Bundle bundleWeb = new Bundle();
                bundleWeb.putString("categoria",
                        fragment.truncarFirebase(
                                fragment.getString(R.string.ga_loja)));
                bundleWeb.putString("item_nome",
                        fragment.truncarFirebase(fragment.loja.name));
                bundleWeb.putString("mini_browser",
                        fragment.truncarFirebase(
                                fragment.getString(R.string.ga_sucesso_nao)));
                bundleWeb.putString("url",
                        fragment.truncarFirebase(fragment.loja.site));
                fragment.getmFirebaseAnalytics()
                        .logEvent("abrir_navegador", bundleWeb);
                fragment.abrirUrlNavegador(fragment.loja.site);
                break;
            case 1:
                // Uses the same event shape as the contact listener's abrir_aplicativo events;
                // only the aplicativo value marks this one as email.
                Bundle bundleMail = new Bundle();
                bundleMail.putString("categoria",
                        fragment.truncarFirebase(
                                fragment.getString(R.string.ga_loja)));
                bundleMail.putString("item_nome",
                        fragment.truncarFirebase(fragment.loja.name));
                bundleMail.putString("aplicativo",
                        fragment.truncarFirebase(
                                fragment.getString(R.string.ga_email)));
                fragment.getmFirebaseAnalytics()
                        .logEvent("abrir_aplicativo", bundleMail);
                // Subject and body are passed as empty strings, so only the store's address is
                // filled in.
                fragment.enviarEmail(fragment.loja.email,
                        "", "");
                break;
            case 2:
                fragment.irParaCupons();
                break;
            case 3:
                fragment.toggleFavorito();
                break;
            case 4:
                fragment.irParaPlanta();
                break;
            case 5:
                fragment.irParaVitrine();
                break;
            // Covers every mode outside 0 to 5.
            default:
                fragment.clickBtPromo();
        }

    }

}
