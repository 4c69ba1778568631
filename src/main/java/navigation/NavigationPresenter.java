/*
 * Contract that a screen hands its chrome to: setup runs once after the content view is set and
 * refresh runs whenever the screen returns. The three boolean hooks answer false to let the
 * screen's own handling run.
 */
package navigation;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Navigation chrome of a screen (toolbar, drawer, bottom bar...), chosen by BaseActivity from the
 * screen's TIPO_NAVEGACAO meta-data. The screen forwards its menu and back events to it.
 */
public interface NavigationPresenter {

    /** Builds the chrome once the content view is set. */
    void setup();

    /** Brings the chrome up to date when the screen comes back (e.g. after a login). */
    void refresh();

    /**
     * Replaces the title shown in the chrome.
     */
    void setTitle(String title);

    /** True when the press was handled here. */
    boolean onBackPressed();

    /** True when the menu was fully handled here. */
    boolean onCreateOptionsMenu(Menu menu);

    /** True when the item was handled here. */
    boolean onOptionsItemSelected(MenuItem item);
}
