/*
 * Sets up the toolbar of a screen whose drawer cannot be opened, and in mode 1 also handles up and
 * back navigation. Both setup branches install the view with the id named toolbar as action bar
 * when present and lock the drawer_layout view closed when present, then run the base setup. Modes
 * other than 0 also show the up arrow and hide the title. In mode 1, up presses, and back presses
 * on screens marked top-level in their manifest metadata, start the declared parent and finish the
 * current activity.
 */
package app.nav;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.ralratro.mobitsplaza.BaseActivity;

import presenter.BasePresenter;

public final class ToolbarPresenter extends BasePresenter {

    /**
     * 0 gives a plain toolbar; any other value shows the up arrow; only 1 turns on the navigation
     * handling below.
     */
    public final int mode;

    public ToolbarPresenter(BaseActivity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    @Override
    public final void setup() {
        switch (this.mode) {
            case 0:
                int idToolbar = ((BaseActivity) this.activity).getResources().getIdentifier(
                        "toolbar",
                        "id",
                        ((BaseActivity) this.activity).getPackageName()
                );
                final Toolbar toolbar = ((Toolbar) ((BaseActivity) this.activity).findViewById(idToolbar));
                // Missing views are tolerated: without a toolbar the action bar is left as it was,
                // and without a drawer nothing is locked.
                if (toolbar != null) {
                    ((BaseActivity) this.activity).setSupportActionBar(toolbar);
                }

                int idDrawer = ((BaseActivity) this.activity).getResources().getIdentifier(
                        "drawer_layout",
                        "id",
                        ((BaseActivity) this.activity).getPackageName()
                );
                // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and stops it being opened by a
                // swipe.
                DrawerLayout drawer = ((DrawerLayout) ((BaseActivity) this.activity).findViewById(idDrawer));
                if (drawer != null)
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                super.setup();

                break;
            default:
                // Same lookups as mode 0; this branch differs only in the action bar changes made
                // after the base setup.
                idToolbar = ((BaseActivity) this.activity).getResources().getIdentifier(
                        "toolbar",
                        "id",
                        ((BaseActivity) this.activity).getPackageName()
                );
                final Toolbar toolbar1 = ((Toolbar) ((BaseActivity) this.activity).findViewById(idToolbar));
                if (toolbar1 != null) ((BaseActivity) this.activity).setSupportActionBar(toolbar1);

                idDrawer = ((BaseActivity) this.activity).getResources().getIdentifier(
                        "drawer_layout",
                        "id",
                        ((BaseActivity) this.activity).getPackageName()
                );
                final DrawerLayout drawerLayout = (DrawerLayout) ((BaseActivity) this.activity).findViewById(idDrawer);
                if (drawerLayout != null)
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                super.setup();

                ((BaseActivity) this.activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((BaseActivity) this.activity).getSupportActionBar().setDisplayShowTitleEnabled(false);

        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (this.mode) {
            // Mode 1 intercepts the home (up) button; other items, and all items in other modes,
            // go to the base presenter.
            case 1:
                // see if the item menu selected was the back (a.k.a. UP) button:
                if (item.getItemId() == android.R.id.home) {
                    // The parent intent is fetched again after the null check, marked with the
                    // extra flag_navigate_parent_intent set to true, and given SINGLE_TOP and
                    // CLEAR_TOP so a running parent is reused and activities above it are removed.
                    // The current activity finishes even when no parent is declared, so up then
                    // just closes the screen.
                    Intent upIntent = ((BaseActivity) this.activity).getParentActivityIntent();
                    if (upIntent != null) {
                        upIntent = ((BaseActivity) this.activity).getParentActivityIntent();
                        upIntent.putExtra("flag_navigate_parent_intent", true);
                        upIntent.addFlags(
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        );

                        ((BaseActivity) this.activity).startActivity(upIntent);
                    }

                    ((BaseActivity) this.activity).finish();

                    return true;
                }
            // In mode 1 a non-home item falls through to here.
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public final boolean onBackPressed() {
        switch (this.mode) {
            case 1:
                // Top-level status comes from the manifest metadata key TELA_DE_PRIMEIRO_NIVEL,
                // which reads false when absent; if the lookup throws, for example because the
                // activity has no metadata bundle, the screen counts as not top-level.
                boolean isTopLevelScreen = false;
                try {
                    BaseActivity activity = ((BaseActivity) this.activity);
                    ActivityInfo info =
                            activity.getPackageManager().getActivityInfo(
                                    activity.getComponentName(),
                                    PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES
                            );
                    Bundle bundle = info.metaData;
                    isTopLevelScreen = bundle.getBoolean("TELA_DE_PRIMEIRO_NIVEL");
                } catch (Exception e) { e.printStackTrace(); }

                // A top-level screen handles back like up: it starts the parent with the same
                // extra and flags, finishes, and reports the press as handled.
                if (isTopLevelScreen) {
                    Intent upIntent = ((BaseActivity) this.activity).getParentActivityIntent();
                    if (upIntent != null) {
                        upIntent = ((BaseActivity) this.activity).getParentActivityIntent();
                        upIntent.putExtra("flag_navigate_parent_intent", true);
                        upIntent.addFlags(
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        );

                        ((BaseActivity) this.activity).startActivity(upIntent);
                    }
                    ((BaseActivity) this.activity).finish();

                    /* Nos indicamos que a tecla voltar foi tratada: */
                    return true;
                }

                /* nao tratamos a tecla voltar */
            default:
                // Non-top-level screens in mode 1 fall through to here, as do all other modes, so
                // the caller's default back handling applies.
                return false;
        }

    }

}
