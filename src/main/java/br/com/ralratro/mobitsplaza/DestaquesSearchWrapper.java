/*
 * Posted to the main thread by DeferredTimerTask. It reads and writes the search state kept on the
 * DestaquesActivity that owns the handler: the last typed term, the term shown and the request in
 * flight.
 */
package br.com.ralratro.mobitsplaza;

import app.api.ApiRequest;
import app.api.SearchRequest;
import app.cookie.SessaoUtil;

/**
 * Runs, on the main thread, a smart search whose typing pause has ended: the results are
 * cleared (DeferredActionRunnable mode 0) and the typed term is searched, unless it is the term
 * already shown. Only one search stays in flight.
 */
public final class DestaquesSearchWrapper implements Runnable {

    public final DestaquesSearchHandler handler;

    public DestaquesSearchWrapper(DestaquesSearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        DestaquesActivity activity = (DestaquesActivity) handler.owner;
        // Compared ignoring case, so retyping "Cafe" as "cafe" starts no new search.
        if (activity.ultimoTermo.equalsIgnoreCase(activity.termoBusca)) {
            return;
        }
        new DeferredActionRunnable(0, this).run();
        // Recorded before the request is sent, so a later pause with the same text stops at the
        // check above.
        activity.termoBusca = activity.ultimoTermo;
        // The old request is cancelled before the field is overwritten, after which it could no
        // longer be reached to cancel.
        ApiRequest pendente = activity.requisicaoPendente;
        if (pendente != null) {
            pendente.cancel();
        }
        activity.requisicaoPendente = new SearchRequest(activity, activity.termoBusca, SessaoUtil.getStoredCookie(activity));
        activity.requisicaoPendente.submit();
    }
}
