/*
 * Handles a click on one of a store's contacts: mode 0 dials the number, and any other mode opens
 * WhatsApp for it. Both paths first log an abrir_aplicativo event naming the store and the app
 * used, so the same event name covers both phone and WhatsApp opens, and only the aplicativo value
 * tells them apart.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class LojaContactClickListener
        implements View.OnClickListener {
    public final int mode;
    public final LojaFragment fragment;
    /**
     * The phone or WhatsApp contact passed unchanged to the fragment; it is not included in the
     * logged event.
     */
    public final String contact;

    public LojaContactClickListener(LojaFragment fragment, String contact,
                                    int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                Bundle bundlePhone = new Bundle();
                bundlePhone.putString("categoria",
                        fragment.truncarFirebase(
                                fragment.getString(R.string.ga_loja)));
                bundlePhone.putString("item_nome",
                        fragment.truncarFirebase(fragment.loja.name));
                bundlePhone.putString("aplicativo",
                        fragment.truncarFirebase(
                                fragment.getString(R.string.ga_telefone)));
                fragment.getmFirebaseAnalytics()
                        .logEvent("abrir_aplicativo", bundlePhone);
                fragment.ligarParaNumero(contact);
                break;
            default:
                Bundle bundleWhatsapp = new Bundle();
                bundleWhatsapp.putString("categoria",
                        fragment.truncarFirebase(
                                fragment.getString(R.string.ga_loja)));
                bundleWhatsapp.putString("item_nome",
                        fragment.truncarFirebase(fragment.loja.name));
                bundleWhatsapp.putString("aplicativo",
                        fragment.truncarFirebase(
                                fragment.getString(R.string.ga_whatsapp)));
                fragment.getmFirebaseAnalytics()
                        .logEvent("abrir_aplicativo", bundleWhatsapp);
                fragment.abrirWhatsApp(contact);
        }
    }

}
