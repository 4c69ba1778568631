/*
 * Click handler shared by the drawer's toolbar icon and the account button in the drawer header,
 * told apart by the action code given at construction. Action 0 opens the owning presenter's
 * drawer. Any other code starts the account screen when a session exists, or the sign-up screen
 * otherwise, then finishes the current activity unless it is a DestaquesActivity.
 */
package app.nav;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;

import br.com.ralratro.mobitsplaza.CadastrarContaActivity;
import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.MinhaContaActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.BaseActivity;

import app.cookie.SessaoUtil;

public final class NavClickListener implements View.OnClickListener {

    /**
     * 0 for the toolbar navigation click; NavDrawerPresenter passes 1 for the header button, but
     * every nonzero value takes the account branch.
     */
    public final int action;
    public final NavDrawerPresenter presenter;

    // construtores

    public NavClickListener(NavDrawerPresenter presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    // interfaces

    @Override
    public final void onClick(View v) {

        // 0: clique na navegacao da toolbar; demais: botao de conta do cabecalho
        switch (action) {
            case 0:
                // Opens the start-side drawer; drawerLayout must already have been set by the
                // presenter's setup.
                this.presenter.drawerLayout.openDrawer(GravityCompat.START);
                break;
            default:
                // The target class is the runtime class of what sdkClient.instanceFor returns for
                // the requested activity, not the requested class literal itself.
                if (SessaoUtil.isLoggedIn((BaseActivity) this.presenter.activity)) {
                    Intent intent = new Intent(
                            ((BaseActivity) this.presenter.activity).getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.instanceFor(MinhaContaActivity.class).getClass()
                    );
                    ((BaseActivity) this.presenter.activity).startActivityForResult(intent, 2);
                } else {
                    // Request code 1 here and 2 above tell the two screens apart when a result
                    // comes back.
                    Intent intent = new Intent(
                            ((BaseActivity) this.presenter.activity).getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.instanceFor(CadastrarContaActivity.class).getClass()
                    );
                    ((BaseActivity) this.presenter.activity).startActivityForResult(intent, 1);
                }
                // Every activity other than a DestaquesActivity is finished after the launch, so
                // it is removed from the back stack; a DestaquesActivity stays.
                BaseActivity baseMenuActivity = (BaseActivity) this.presenter.activity;
                if (!(baseMenuActivity instanceof DestaquesActivity)) {
                    baseMenuActivity.finish();
                }
                break;

        }

    }

}
