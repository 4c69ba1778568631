package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Receives the pending dynamic link result; failures are ignored.
 */
public final class SplashDynamicLinkListener implements
        z6.d_2,
        z6.e_2 {
    public final SplashActivity activity;

    public SplashDynamicLinkListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void c(Object o) {
        x8.b_2 pendingData = (x8.b_2) o;
        // A null result means there was no link, and nothing changes.
        if (pendingData != null) {
            // Any received link marks the visit as coming from a dynamic link and clears the
            // first-access flag, even if the link is later unusable.
            activity.viaDynamicLink = true;
            SharedPreferences.Editor editor = activity
                    .getSharedPreferences(activity.getString(R.string
                            .shared_pref_prefix), Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean("primeiroAcesso", false);
            editor.apply();
            Uri linkData = null;
            if (pendingData.a != null &&
                    pendingData.a.e != null) {
                linkData = Uri.parse(pendingData.a.e);
            }
            // Stops when the result has no link string.
            if (linkData == null) {
                return;
            }
            // The "t" query parameter selects the screen to open; a missing, empty or unknown
            // value opens nothing.
            String tipo = linkData.getQueryParameter("t");
            if (tipo == null || tipo.isEmpty()) {
                return;
            }
            switch (tipo) {
                case "cupom":
                    activity.abrirCupom(linkData);
                    break;
                case "evento":
                    activity.abrirEvento(linkData);
                    break;
                case "filme":
                    activity.abrirFilme(linkData);
                    break;
                case "promo":
                    activity.abrirPromo(linkData);
                    break;
                case "espetaculo":
                    activity.abrirEspetaculo(linkData);
            }
        }
    }

    @Override
    public final void onFailure(Exception e) {
    }

}
