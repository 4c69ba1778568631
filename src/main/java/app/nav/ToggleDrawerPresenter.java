/*
 * Drawer presenter variant whose hamburger indicator is turned off in setup, so the drawer is
 * opened and closed through a menu button in the action bar instead.
 */
package app.nav;

import android.view.Menu;
import android.view.MenuItem;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.BaseActivity;

public final class ToggleDrawerPresenter extends NavDrawerPresenter {

    public ToggleDrawerPresenter(BaseActivity activity) {
        super(activity);
    }

    // funcoes

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The indicator is always off for this class, so the button is inflated; the method
        // returns false either way.
        if (!this.drawerToggle.isDrawerIndicatorEnabled()) {
            ((BaseActivity) this.activity).getMenuInflater().inflate(R.menu.menu_bt_menu_lateral,
                    menu
            );
        }
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == R.id.menu_bt_menu_lateral) {
            // The button toggles the drawer: an open drawer closes with animation, a closed one
            // opens; the press is always consumed.
            if (this.drawerLayout.isDrawerOpen(this.navigationView)) {
                this.drawerLayout.closeDrawer(this.navigationView, true);
            } else {
                this.drawerLayout.openDrawer(this.navigationView);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
