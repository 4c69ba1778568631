package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

public final class DestaquesMenuListener implements MenuItem.OnActionExpandListener {
    public DestaquesMenuListener(DestaquesActivity destaquesActivity) {
        this.activity = destaquesActivity;
    }

    public final DestaquesActivity activity;

    @Override // android.view.MenuItem.OnActionExpandListener
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        final DestaquesActivity destaquesActivity = this.activity;
        // The 500 ms delay gives the expanding action view time to be ready before the deferred
        // action runs.
        destaquesActivity.searchView.postDelayed(new DeferredActionRunnable(1, destaquesActivity), 500L);
        destaquesActivity.layoutPesquisa.setVisibility(View.VISIBLE);
        destaquesActivity.layoutAviso.setVisibility(View.VISIBLE);
        return true;
    }

    @Override // android.view.MenuItem.OnActionExpandListener
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        DestaquesActivity destaquesActivity = this.activity;
        // Empties the search field's text and query
        SearchView searchView = destaquesActivity.searchView;
        // Clears the text field and the stored query without submitting; the empty text is
        // under three characters, so the text listener only clears the results.
        searchView.setQuery("", false);
        // Both terms are reset, so a later search with the same text is not skipped as a repeat.
        destaquesActivity.termoBusca = "";
        destaquesActivity.ultimoTermo = "";
        destaquesActivity.layoutPesquisa.setVisibility(View.GONE);
        ((InputMethodManager) destaquesActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(destaquesActivity.searchView.getWindowToken(), 0);
        return true;
    }
}
