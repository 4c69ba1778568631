/*
 * Shared base for the app's screens. In onCreate it creates the Firebase analytics instance and a
 * MetodosCompartilhados helper. It also builds a navigation presenter, chosen from the activity's
 * manifest meta-data, on the first setContentView and refreshes it on each onResume. Back presses,
 * option menus and titles go to that presenter first. Helper methods switch between the content,
 * empty-list and no-internet views by view id, and subclasses supply the empty-list texts and icon
 * through overridable getters.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import nav.BottomBarPresenter;
import app.nav.ListPresenter;
import app.nav.NavDrawerPresenter;
import app.nav.ToggleDrawerPresenter;
import app.nav.ToolbarPresenter;

import navigation.NavigationPresenter;

import app.util.MetodosCompartilhados;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate. Listeners such as the click handlers in this package log events through
     * this field directly.
     */
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Created after super.onCreate, so calling the tracking setters before that throws
     * NullPointerException.
     */
    public MetodosCompartilhados trackingHelper;

    /**
     * Read once in onCreate before the window is set up, so a subclass must set it before calling
     * super.onCreate.
     */
    public boolean indeterminateProgress = false;

    /**
     * Null until setupNavigationMenu first runs. Back and options handling dereference it without
     * a check.
     */
    public NavigationPresenter navigationMenu;

    /**
     * Every layout set by resource id creates or refreshes the navigation presenter right after
     * the layout is inflated.
     */
    @Override
    public final void setContentView(final int layout) {
        super.setContentView(layout);
        setupNavigationMenu();
    }

    public final void hideEmptyList() {
        // Throws if the layout has no empty-list view.
        findViewById(R.id.lista_vazia_layout).setVisibility(View.GONE);
    }

    /**
     * Null or 0 skips showing a content view. The no-internet view is hidden only if the current
     * layout has one.
     */
    public final void showContentView(final Integer resContentView) {
        if (resContentView != null && resContentView != 0) {
            findViewById(resContentView).setVisibility(View.VISIBLE);
        }
        final View container = findViewById(R.id.sem_internet_layout);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Calls showContentView(null) only to hide the no-internet view. It then hides the content and
     * shows the empty-list view, which must exist.
     */
    public final void showEmptyList(final Integer resContentView) {
        showContentView(null);
        if (resContentView != null && resContentView != 0) {
            findViewById(resContentView).setVisibility(View.GONE);
        }
        findViewById(R.id.lista_vazia_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showContentView, this does not null-check the no-internet view, so the layout must
     * contain it.
     */
    public final void showNoInternet(final Integer resContentView) {
        if (resContentView != null && resContentView != 0) {
            findViewById(resContentView).setVisibility(View.GONE);
        }
        findViewById(R.id.sem_internet_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Returning 0 means no icon: bindEmptyListViews passes it to setBackgroundResource, which then
     * leaves the icon view with no background.
     */
    public int getEmptyIconRes() {
        return 0;
    }

    /**
     * Returning 0 keeps the layout's own empty-list text.
     */
    public int getEmptyTextRes() {
        return 0;
    }

    /**
     * Returning 0 hides the subtitle view instead of setting its text.
     */
    public int getEmptySubtitleRes() {
        return 0;
    }

    /**
     * Opens the highlights screen from the given context, the same as irParaInicio, and stores
     * nothing.
     */
    public final void initTrackingContext(final Context context) {
        MetodosCompartilhados.openHighlights(context);
    }

    /**
     * Back to the start screen (highlights), as the fragments' irParaInicio does.
     */
    public void irParaInicio(final Context context) {
        MetodosCompartilhados.openHighlights(context);
    }

    /**
     * Opens the account screen to sign in again (e.g. after the session expired) and closes this
     * screen, whose result the caller has already been given.
     */
    public void irParaLogin(final Context context) {
        // The target class is the runtime class of whatever sdkClient.resolve returns for
        // CadastrarContaActivity. finish() runs right after the start request.
        startActivity(new Intent(context, RalratroPlazaApplication.sdkClient.resolve(CadastrarContaActivity.class).getClass()));
        finish();
    }

    /**
     * Each view is optional, and a missing one is skipped. Call this after the layout is set,
     * because the lookups run against the current content.
     */
    public final void bindEmptyListViews() {
        final TextView emptyText = findViewById(R.id.lista_vazia_texto);
        final TextView emptySubText = findViewById(R.id.lista_vazia_sub_texto);

        if (emptyText != null && getEmptyTextRes() != 0) {
            emptyText.setText(getEmptyTextRes());
        }
        if (emptySubText != null) {
            final int subText = getEmptySubtitleRes();
            if (subText == 0) {
                emptySubText.setVisibility(View.GONE);
            } else {
                emptySubText.setText(subText);
            }
        }

        final View emptyIcon = findViewById(R.id.lista_vazia_img);
        if (emptyIcon != null) {
            emptyIcon.setBackgroundResource(getEmptyIconRes());
        }
    }

    /**
     * Ignored until the presenter exists, so a title set before the first setContentView is
     * dropped.
     */
    public final void setMenuTitle(String title) {
        if (navigationMenu != null) {
            navigationMenu.setTitle(title);
        }
    }

    /**
     * The type is compared against five integer resources in order, and the first match picks the
     * presenter; any other value gets ToolbarPresenter with 0. For example, a type equal to
     * config_menu_lateral builds a NavDrawerPresenter and calls setup() once. Later calls, such as
     * the one from onResume, only call refresh().
     */
    public final void setupNavigationMenu() {
       if (navigationMenu == null) {
            final int navigationType = readNavigationType();
            if (navigationType == getResources().getInteger(R.integer.config_sem_menu_com_up)) {
                navigationMenu = new ToolbarPresenter(this, 1);
            } else if (navigationType == getResources().getInteger(R.integer.config_menu_drop_down)) {
                navigationMenu = new ListPresenter(this);
            } else if (navigationType == getResources().getInteger(R.integer.config_menu_lateral)) {
                navigationMenu = new NavDrawerPresenter(this);
            } else if (navigationType == getResources().getInteger(R.integer.config_menu_lateral_direita)) {
                navigationMenu = new ToggleDrawerPresenter(this);
            } else if (navigationType == getResources().getInteger(R.integer.config_menu_bottom_bar)) {
                navigationMenu = new BottomBarPresenter(this);
            } else {
                navigationMenu = new ToolbarPresenter(this, 0);
            }
            navigationMenu.setup();
        } else {
            navigationMenu.refresh();
        }
    }

    // Keeps at most the first 100 characters.
    public final String truncateFirebaseParam(final String value) {
        // Example: a 150-character value yields its first 100 characters, a 40-character value
        // comes back whole, and null stays null.
        return value == null ? null : value.substring(0, value.length() < 100 ? value.length() : 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies only to the dialog action-bar theme. It requests the action-bar feature and sizes
     * the window before super applies the theme. The width is dialog_largura read as dp and
     * converted to pixels, so 400 at density 2.0 gives 800 px. The height fills the parent and the
     * content behind is dimmed by half.
     */
    @Override
    public final void onApplyThemeResource(final Resources.Theme theme, final int resid, final boolean first) {
        if (resid == R.style.Theme_Mobitsplaza_Dialog_ActionBar) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            final WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dialog_largura), getResources().getDisplayMetrics());
            params.alpha = 1.0f;
            params.dimAmount = 0.5f;
            getWindow().setAttributes(params);
        }
        super.onApplyThemeResource(theme, resid, first);
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the first chance, and the default back behaviour runs only when it
        // returns false.
        if (!navigationMenu.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before content is set, which is why this runs before
        // super.onCreate.
        if(indeterminateProgress) {
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        }
        // Window enter and exit animations come from the Transition style.
        getWindow().getAttributes().windowAnimations = (R.style.Transition);

        // Obtain the firebase analytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        super.onCreate(savedInstanceState);
        trackingHelper = new MetodosCompartilhados(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // When the presenter builds the menu it returns true, and the default menu creation is
        // skipped.
        if (navigationMenu.onCreateOptionsMenu(menu)) {
            return true;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Presenter items take priority over the activity's own item handling.
        if (navigationMenu.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Creates the presenter if no layout has been set yet; otherwise refreshes it on every
        // return to the screen.
        setupNavigationMenu();
    }

    /**
     * Passes both values to trackingHelper.openInternalSiteWithTitle, so onCreate must have run
     * first.
     */
    public final void setTrackingProperty(final String key, final String value) {
        trackingHelper.openInternalSiteWithTitle(key, value);
    }

    /**
     * Passes the URL to trackingHelper.openWebPage. The show and coupon listeners open their pages
     * through this call.
     */
    public final void setTrackingScreen(final String url) {
        trackingHelper.openWebPage(url);
    }

    /**
     * Reads the integer meta-data TIPO_NAVEGACAO from this activity's manifest entry. Any
     * exception, such as when the entry has no meta-data bundle, is printed and treated as 0.
     */
    public int readNavigationType() {
        int navigationType = 0;
        try {
            final ActivityInfo ai = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            navigationType = ai.metaData.getInt("TIPO_NAVEGACAO");
        } catch (Exception e) {
            e.printStackTrace();
            navigationType = 0;
        }
        // A 0 means unset and becomes config_sem_menu, which setupNavigationMenu then compares
        // like any other value.
        return (navigationType == 0) ? getResources().getInteger(R.integer.config_sem_menu) : navigationType;
    }

}
