/*
 * Handles two buttons on the show fragment. Action 0 opens the show's buy URL, and any other
 * action opens the URL in the url_ingresso_teatro_ponto_com string resource. Before opening, both
 * log an abrir_navegador Firebase event with the category, the mini_browser flag and the show
 * name, each cut to 100 characters.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class EspetaculoClickListener implements View.OnClickListener {

    public final EspetaculoFragment fragment;
    public final int action;

    public EspetaculoClickListener(final EspetaculoFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                final EspetaculoListener listener = fragment.mListener;
                final String url = fragment.espetaculo.buyUrl;
                // The fragment's listener must be an EspetaculoActivity, or this cast throws
                // ClassCastException.
                final EspetaculoActivity activity = (EspetaculoActivity) listener;
                final Bundle bundle = new Bundle();
                bundle.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_espetaculo)));
                // Only this branch sends the url parameter. The show name comes from the
                // activity's espetaculo, not the fragment's.
                bundle.putString("url", activity.truncateFirebaseParam(url));
                bundle.putString("mini_browser", activity.truncateFirebaseParam(activity.getString(R.string.ga_sucesso_nao)));
                bundle.putString("item_nome", activity.truncateFirebaseParam(activity.espetaculo.name));
                activity.firebaseAnalytics.logEvent("abrir_navegador", bundle);
                // Opening goes through trackingHelper.openWebPage, after the event is logged.
                activity.setTrackingScreen(url);
                break;
            }
            default: {
                final EspetaculoActivity activity = (EspetaculoActivity) fragment.mListener;
                final Bundle bundle = new Bundle();
                bundle.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_espetaculo)));
                bundle.putString("mini_browser", activity.truncateFirebaseParam(activity.getString(R.string.ga_sucesso_nao)));
                bundle.putString("item_nome", activity.truncateFirebaseParam(activity.espetaculo.name));
                activity.firebaseAnalytics.logEvent("abrir_navegador", bundle);
                activity.setTrackingScreen(activity.getResources().getString(R.string.url_ingresso_teatro_ponto_com));
                break;
            }
        }
    }

}
