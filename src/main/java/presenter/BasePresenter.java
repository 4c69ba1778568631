/*
 * Holds the screen and gives a default for every NavigationPresenter hook. setup and setTitle
 * write to the support action bar when the screen has one, refresh does nothing, and each event
 * hook answers false. Subclasses override only the hooks their chrome needs.
 */
package presenter;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import br.com.ralratro.mobitsplaza.BaseActivity;

import navigation.NavigationPresenter;

/**
 * Common part of the navigation presenters: keeps the screen and shows its title in the action
 * bar; every event not handled by a subclass is left to the screen.
 */
public abstract class BasePresenter implements NavigationPresenter {

    /**
     * The screen whose action bar and events this presenter serves; it is fixed for the
     * presenter's life.
     */
    public final BaseActivity activity;

    public BasePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /** Shows the screen's label as the action bar title, when there is an action bar. */
    @Override
    public void setup() {
        ActionBar actionBar = activity.getSupportActionBar();
        // A screen without an action bar skips the title silently.
        if (actionBar != null) {
            actionBar.setTitle(activity.getTitle());
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setTitle(String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onBackPressed() {
        // False means not handled, so the screen's own back handling runs.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
