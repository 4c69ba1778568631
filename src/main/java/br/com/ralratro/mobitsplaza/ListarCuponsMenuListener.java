/*
 * Reacts to the coupon list's search action view opening and closing. While search is open the
 * refresh button is hidden; closing it restores the button, clears the search term, reloads the
 * list, rearms search logging, rebuilds the options menu and shows the category buttons again.
 */
package br.com.ralratro.mobitsplaza;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class ListarCuponsMenuListener implements MenuItem.OnActionExpandListener {
    public ListarCuponsMenuListener(ListarCuponsActivity listarCuponsActivity, Menu menu) {
        this.activity = listarCuponsActivity;
        this.menu = menu;
    }

    public final ListarCuponsActivity activity;
    public final Menu menu;

    @Override // android.view.MenuItem.OnActionExpandListener
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        this.menu.findItem(R.id.menu_bt_atualizar).setVisible(false);
        return true;
    }

    @Override // android.view.MenuItem.OnActionExpandListener
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        this.menu.findItem(R.id.menu_bt_atualizar).setVisible(true);
        // The term is cleared before atualizarLista, so the reload runs with an empty term.
        this.activity.termoBusca = "";
        ListarCuponsActivity listarCuponsActivity = this.activity;
        listarCuponsActivity.atualizarLista();
        listarCuponsActivity.deveRegistrarBusca = true;
        listarCuponsActivity.invalidateOptionsMenu();
        listarCuponsActivity.categoriasRadioButton.setVisibility(View.VISIBLE);
        return true;
    }
}
