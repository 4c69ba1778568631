/*
 * Searches the highlights screen when Enter is released in its search field: the keyboard is
 * hidden, and unless the typed text equals the last searched term ignoring case, the term is
 * stored, old results are cleared, any pending search request is cancelled, and a new one bound to
 * the current session is submitted and kept as pending.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.api.ApiRequest;
import app.api.SearchRequest;
import app.cookie.SessaoUtil;

public final class DestaquesKeyListener implements View.OnKeyListener {
    public DestaquesKeyListener(DestaquesActivity destaquesActivity) {
        this.activity = destaquesActivity;
    }

    public final DestaquesActivity activity;

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Enter key: search when released
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // The press also returns true, so neither Enter event reaches the view's own handling;
            // only the release does any work.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                DestaquesActivity destaquesActivity = this.activity;
                ((InputMethodManager) destaquesActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(destaquesActivity.searchView.getWindowToken(), 0);
                if (destaquesActivity.ultimoTermo.equalsIgnoreCase(destaquesActivity.termoBusca)) {
                    return true;
                }
                destaquesActivity.termoBusca = destaquesActivity.ultimoTermo;
                DestaquesActivity.limparResultados(destaquesActivity);
                ApiRequest requisicao = destaquesActivity.requisicaoPendente;
                if (requisicao != null) {
                    requisicao.cancel();
                }
                (destaquesActivity.requisicaoPendente = new SearchRequest(destaquesActivity, destaquesActivity.termoBusca, SessaoUtil.obterSessao(destaquesActivity))).submit();
            }
            return true;
        }
        return false;
    }
}
