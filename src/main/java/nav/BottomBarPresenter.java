/*
 * Sets up bottom-bar navigation for a screen. setup installs the toolbar as the action bar, runs
 * the base setup, then finds the bottom bar. It marks the screen's own entry and only afterwards
 * starts listening. Selecting another entry goes through DispatchingListener.abrirItemMenu;
 * selecting the current one is swallowed. Entries are matched by resource ids resolved by name, so
 * a screen or layout without a matching id simply has nothing marked.
 */
package nav;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.EstacionamentoActivity;
import br.com.ralratro.mobitsplaza.ListarCuponsActivity;
import br.com.ralratro.mobitsplaza.ListarEspetaculosActivity;
import br.com.ralratro.mobitsplaza.ListarEventosActivity;
import br.com.ralratro.mobitsplaza.ListarFilmesActivity;
import br.com.ralratro.mobitsplaza.ListarLojasActivity;
import br.com.ralratro.mobitsplaza.ListarLojasAlimentacaoActivity;
import br.com.ralratro.mobitsplaza.ListarNoticiasActivity;
import br.com.ralratro.mobitsplaza.ListarPromocoesActivity;
import br.com.ralratro.mobitsplaza.MenuActivity;
import br.com.ralratro.mobitsplaza.ShoppingActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import listener.DispatchingListener;

import presenter.BasePresenter;

/**
 * Bottom-bar navigation (config_menu_bottom_bar): the toolbar becomes the action bar and the
 * screen's "bottom_navigation" bar, when the layout has one, marks the screen's own entry and
 * opens the screen of any other entry through the menu dispatch (menu_* ids, looked up by name).
 */
public final class BottomBarPresenter extends BasePresenter implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Null when the layout has no "bottom_navigation" view; later code checks for that.
     */
    public BottomNavigationView bottomNavigation;
    /** Id of the entry of the screen shown, 0 when the screen has none. */
    public int itemAtual;

    public BottomBarPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void setup() {
        Toolbar toolbar = activity.findViewById(id("toolbar"));
        // A layout without a "toolbar" view keeps whatever action bar it already has.
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
        }
        super.setup();

        bottomNavigation = activity.findViewById(id("bottom_navigation"));
        // Everything bar-related is skipped when the layout has no bar.
        if (bottomNavigation != null) {
            bottomNavigation.setVisibility(View.VISIBLE);
            // Works out the screen's own entry by its activity type.
            itemAtual = itemDaTela();
            // The entry is marked only when it has a non-zero id and the bar's menu contains it,
            // so a menu missing that entry still shows.
            if (itemAtual != 0 && bottomNavigation.getMenu().findItem(itemAtual) != null) {
                bottomNavigation.setSelectedItemId(itemAtual);
            }
            // The listener is attached after the mark is set, so marking the screen's own entry
            // does not trigger a dispatch.
            bottomNavigation.setOnNavigationItemSelectedListener(this);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The entry already shown is left as it is; another entry opens its screen and stays
        // unmarked here, so this screen keeps its own entry marked when shown again.
        if (item.getItemId() != itemAtual) {
            DispatchingListener.abrirItemMenu(activity, item.getItemId());
        }
        // Returning false for other entries keeps the mark where it was, while their screen opens.
        return item.getItemId() == itemAtual;
    }

    /**
     * Maps the screen's class to its entry name and resolves it, yielding 0 for unlisted screens
     * or names the app lacks.
     */
    private int itemDaTela() {
        String nome = "";
        if (activity instanceof DestaquesActivity) {
            nome = "menu_destaques";
        } else if (activity instanceof ListarLojasAlimentacaoActivity) {
            nome = "menu_alimentacao";
        } else if (activity instanceof ListarLojasActivity) {
            nome = "menu_lojas";
        } else if (activity instanceof ListarCuponsActivity) {
            nome = "menu_cupons";
        } else if (activity instanceof ListarEventosActivity) {
            nome = "menu_eventos";
        } else if (activity instanceof ListarPromocoesActivity) {
            nome = "menu_promocoes";
        } else if (activity instanceof ListarNoticiasActivity) {
            nome = "menu_noticias";
        } else if (activity instanceof ListarFilmesActivity) {
            nome = "menu_filmes";
        } else if (activity instanceof ListarEspetaculosActivity) {
            nome = "menu_espetaculos";
        } else if (activity instanceof EstacionamentoActivity) {
            nome = "menu_estacionamento";
        } else if (activity instanceof ShoppingActivity) {
            nome = "menu_shopping";
        } else if (activity instanceof MenuActivity) {
            nome = "menu_menu";
        }
        // An empty name returns 0 without a lookup, which keeps setup from marking anything.
        return nome.isEmpty() ? 0 : id(nome);
    }

    /**
     * getIdentifier returns 0 when the name is not an id in this package.
     */
    private int id(String nome) {
        return activity.getResources().getIdentifier(nome, "id", activity.getPackageName());
    }
}
