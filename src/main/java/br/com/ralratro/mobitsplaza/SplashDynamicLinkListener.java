/*
 * Receives the result of a pending Firebase Dynamic Link lookup for the splash screen. A non-null
 * result marks the start as coming from a dynamic link and stores primeiroAcesso as false in the
 * app's private preferences. The link is then routed by its t query parameter to the matching
 * deep-link handler. A missing link, a missing or empty t, or an unknown type stops after the flag
 * and preference are saved; a null result or a failure changes nothing.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public final class SplashDynamicLinkListener implements
        OnSuccessListener<PendingDynamicLinkData>,
        OnFailureListener {
    public final SplashActivity activity;

    public SplashDynamicLinkListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(PendingDynamicLinkData pendingData) {
        if (pendingData != null) {
            activity.viaDynamicLink = true;
            SharedPreferences.Editor editor = activity
                    .getSharedPreferences(activity.getString(R.string
                            .shared_pref_prefix), Context.MODE_PRIVATE)
                    .edit();
            // apply writes asynchronously, and the preference is saved even if the link turns out
            // to be unusable below.
            editor.putBoolean("primeiroAcesso", false);
            editor.apply();
            Uri linkData = pendingData.getLink();
            if (linkData == null) {
                return;
            }
            // For example, a link with t=filme goes to handleFilmeDeepLink; matching is case
            // sensitive, and unknown values fall through every case.
            String tipo = linkData.getQueryParameter("t");
            if (tipo == null || tipo.isEmpty()) {
                return;
            }
            switch (tipo) {
                case "cupom":
                    activity.handleCupomDeepLink(linkData);
                    break;
                case "evento":
                    activity.handleEventoDeepLink(linkData);
                    break;
                case "filme":
                    activity.handleFilmeDeepLink(linkData);
                    break;
                case "promo":
                    activity.handlePromocaoDeepLink(linkData);
                    break;
                case "espetaculo":
                    activity.handleEspetaculoDeepLink(linkData);
            }
        }
    }

    @Override
    public final void onFailure(Exception e) {
    }

}
