package app.nav;

import android.view.Menu;
import android.view.MenuItem;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.BaseMenuActivity;

/**
 * Drawer presenter that adds a toolbar button opening and closing the drawer, used where the
 * built-in indicator is disabled.
 */
public final class ToggleDrawerPresenter extends NavDrawerPresenter {

    // funcoes

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The button is inflated only when the toggle's indicator is off, so two controls never
        // open the drawer.
        if (!this.drawerToggle.e) {
            ((BaseMenuActivity) this.activity).getMenuInflater().inflate(R.menu.menu_bt_menu_lateral,
                    menu
            );
        }
        return false;
    }

    /**
     * Closes an open drawer and opens a closed one; other items go to the base handling.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == R.id.menu_bt_menu_lateral) {
            if (this.drawerLayout.n(this.navigationView)) {
                this.drawerLayout.c(this.navigationView, true);
            } else {
                this.drawerLayout.r(this.navigationView);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
