/*
 * ActionBarDrawerToggle tied to the toolbar and the drawer. The two string resources are the
 * descriptions it uses for opening and closing, and every opening of the drawer also hides the
 * soft keyboard through MetodosCompartilhados.
 */
package app.nav;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.util.MetodosCompartilhados;

/**
 * Drawer toggle of the side-menu screens: the toolbar icon opens and closes the drawer, and the
 * keyboard is put away when the drawer opens over a screen that was typing.
 */
public final class MenuDrawerToggle extends ActionBarDrawerToggle {

    public final NavDrawerPresenter presenter;
    public final BaseActivity activity;

    public MenuDrawerToggle(NavDrawerPresenter presenter, BaseActivity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.nav_drawer_abrir, R.string.nav_drawer_fechar);
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // super runs first so the toggle's indicator reaches its open state before the keyboard is
        // hidden.
        super.onDrawerOpened(drawerView);
        MetodosCompartilhados.hideKeyboard(activity);
    }
}
