/*
 * Turns a chosen navigation entry into the screen, app or site it stands for.
 * onNavigationItemSelected casts target to the drawer presenter, closes the drawer and passes the
 * entry id to abrirItemMenu. ListController and BottomBarPresenter call abrirItemMenu as well. It
 * compares the id against resource ids looked up by menu_* name and builds an Intent through tela,
 * or opens an outside target and logs an analytics event. After starting a screen it decides
 * whether the calling screen finishes.
 */
package listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.NavUtils;

import app.cookie.SessaoUtil;
import app.nav.NavDrawerPresenter;
import app.util.MetodosCompartilhados;

import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.ContatoActivity;
import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.EstacionamentoActivity;
import br.com.ralratro.mobitsplaza.GuardarVagaActivity;
import br.com.ralratro.mobitsplaza.ListarCuponsActivity;
import br.com.ralratro.mobitsplaza.ListarEspetaculosActivity;
import br.com.ralratro.mobitsplaza.ListarEventosActivity;
import br.com.ralratro.mobitsplaza.ListarFavoritosActivity;
import br.com.ralratro.mobitsplaza.ListarFilmesActivity;
import br.com.ralratro.mobitsplaza.ListarLojasActivity;
import br.com.ralratro.mobitsplaza.ListarLojasAlimentacaoActivity;
import br.com.ralratro.mobitsplaza.ListarLojasAlimentacaoAreaExpansaoActivity;
import br.com.ralratro.mobitsplaza.ListarLojasAreaExpansaoActivity;
import br.com.ralratro.mobitsplaza.ListarMidiasSociaisActivity;
import br.com.ralratro.mobitsplaza.ListarMeusCuponsActivity;
import br.com.ralratro.mobitsplaza.ListarNoticiasActivity;
import br.com.ralratro.mobitsplaza.ListarPromocoesActivity;
import br.com.ralratro.mobitsplaza.ListarServicosDoShoppingActivity;
import br.com.ralratro.mobitsplaza.LoginFidelidadeActivity;
import br.com.ralratro.mobitsplaza.MenuActivity;
import br.com.ralratro.mobitsplaza.NavigationHelper;
import br.com.ralratro.mobitsplaza.ProgramaDeFidelidadeActivity;
import br.com.ralratro.mobitsplaza.QRCodeActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.ShoppingActivity;
import br.com.ralratro.mobitsplaza.SobreActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item dispatch of the navigation menus; kind picks the menu. Kind 17 is the side drawer of
 * NavDrawerPresenter: the drawer closes, the entry of the screen already shown does nothing, and
 * any other entry opens its screen (abrirItemMenu).
 */
public final class DispatchingListener implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Only the default branch exists, so every kind is handled as the side drawer.
     */
    public final int kind;
    /**
     * Must be a NavDrawerPresenter; the cast in onNavigationItemSelected fails for any other
     * object.
     */
    public final Object target;

    public DispatchingListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (kind) {
            case 17:
            default:
                NavDrawerPresenter presenter = (NavDrawerPresenter) target;
                // The drawer closes first, so it also closes when the entry picked is the current
                // one.
                presenter.drawerLayout.closeDrawer(presenter.navigationView);
                // A null checkedItem means no screen entry is marked, so every entry is
                // dispatched.
                if (presenter.checkedItem != null && presenter.checkedItem.getItemId() == item.getItemId()) {
                    return true;
                }
                // Returning true in both paths tells the NavigationView the selection was handled.
                abrirItemMenu(presenter.activity, item.getItemId());
                return true;
        }
    }

    /**
     * Opens the screen of a menu entry. Entries are told apart by their resource name (menu_*),
     * as in the bottom bar, so a menu that lacks an entry simply never offers it. Entries that
     * open another app, a site or a map start nothing here; any unknown entry goes up to the
     * parent screen. After a screen is started the current one is closed, except the home screen
     * and screens shown as dialogs.
     */
    public static void abrirItemMenu(BaseActivity activity, int itemId) {
        // Created up front because the map, social and site branches need it. Screen branches
        // never use it.
        MetodosCompartilhados metodos = new MetodosCompartilhados(activity);
        Intent intent;
        // Every id() call is a resource lookup by name, so a late entry costs one lookup per
        // earlier branch. A name missing from the app resolves to 0.
        if (itemId == id(activity, "menu_lojas")) {
            intent = tela(activity, ListarLojasActivity.class);
        } else if (itemId == id(activity, "menu_lojas_expansao")) {
            intent = tela(activity, ListarLojasAreaExpansaoActivity.class);
            // The expansion-area screens also receive their area label as the "area" extra.
            intent.putExtra("area", activity.getString(R.string.area_loja_expansao));
        } else if (itemId == id(activity, "menu_alimentacao")) {
            intent = tela(activity, ListarLojasAlimentacaoActivity.class);
        } else if (itemId == id(activity, "menu_alimentacao_expansao")) {
            intent = tela(activity, ListarLojasAlimentacaoAreaExpansaoActivity.class);
            intent.putExtra("area", activity.getString(R.string.area_alimentacao_expansao));
        } else if (itemId == id(activity, "menu_fidelidade")) {
            // Picks between two screens at click time, depending on the stored session and client
            // data.
            intent = tela(activity, possuiModalidade(activity) ? ProgramaDeFidelidadeActivity.class : LoginFidelidadeActivity.class);
        } else if (itemId == id(activity, "menu_filmes")) {
            intent = tela(activity, ListarFilmesActivity.class);
        } else if (itemId == id(activity, "menu_espetaculos")) {
            intent = tela(activity, ListarEspetaculosActivity.class);
        } else if (itemId == id(activity, "menu_estacionamento")) {
            intent = tela(activity, EstacionamentoActivity.class);
        } else if (itemId == id(activity, "menu_guardar_vaga")) {
            intent = tela(activity, GuardarVagaActivity.class);
        } else if (itemId == id(activity, "menu_shopping")) {
            intent = tela(activity, ShoppingActivity.class);
        } else if (itemId == id(activity, "menu_servicos_shopping")) {
            intent = tela(activity, ListarServicosDoShoppingActivity.class);
        } else if (itemId == id(activity, "menu_planta")) {
            // createPlantaIntent may return null; then nothing is started and the current screen
            // stays open.
            intent = NavigationHelper.createPlantaIntent((Activity) activity);
            if (intent == null) {
                return;
            }
        } else if (itemId == id(activity, "menu_como_chegar")) {
            // The shopping centre's coordinates are stored as strings and parsed here. A
            // non-numeric resource would throw NumberFormatException.
            metodos.openMap(Double.parseDouble(activity.getString(R.string.latitude_shopping)),
                    Double.parseDouble(activity.getString(R.string.longitude_shopping)),
                    activity.getString(R.string.endereco_shopping));
            return;
        } else if (itemId == id(activity, "menu_eventos")) {
            intent = tela(activity, ListarEventosActivity.class);
        } else if (itemId == id(activity, "menu_promocoes")) {
            intent = tela(activity, ListarPromocoesActivity.class);
        } else if (itemId == id(activity, "menu_noticias")) {
            intent = tela(activity, ListarNoticiasActivity.class);
        } else if (itemId == id(activity, "menu_favoritos")) {
            intent = tela(activity, ListarFavoritosActivity.class);
        } else if (itemId == id(activity, "menu_meus_cupons")) {
            intent = tela(activity, ListarMeusCuponsActivity.class);
        } else if (itemId == id(activity, "menu_cupons")) {
            intent = tela(activity, ListarCuponsActivity.class);
        } else if (itemId == id(activity, "menu_facebook")) {
            // The analytics event is logged before the outside app is opened.
            registrarApp(activity, R.string.ga_facebook);
            metodos.openFacebook();
            return;
        } else if (itemId == id(activity, "menu_instagram")) {
            registrarApp(activity, R.string.ga_instagram);
            metodos.openInstagram();
            return;
        } else if (itemId == id(activity, "menu_twitter")) {
            registrarApp(activity, R.string.ga_twitter);
            metodos.openTwitter();
            return;
        } else if (itemId == id(activity, "menu_youtube")) {
            registrarApp(activity, R.string.ga_youtube);
            metodos.openYoutube();
            return;
        } else if (itemId == id(activity, "menu_site")) {
            // The boolean resource decides whether the site opens outside the app or in the in-app
            // browser.
            abrirSite(activity, metodos, R.string.ga_site, R.string.site_url, R.string.menu_site,
                    activity.getResources().getBoolean(R.bool.site_url_externo));
            return;
        } else if (itemId == id(activity, "menu_site_2")) {
            abrirSite(activity, metodos, R.string.ga_site2, R.string.site_url_2, R.string.menu_site_2,
                    activity.getResources().getBoolean(R.bool.site_url_2_externo));
            return;
        } else if (itemId == id(activity, "menu_qrcode")) {
            intent = tela(activity, QRCodeActivity.class);
        } else if (itemId == id(activity, "menu_contato")) {
            intent = tela(activity, ContatoActivity.class);
        } else if (itemId == id(activity, "menu_redes_sociais")) {
            intent = tela(activity, ListarMidiasSociaisActivity.class);
        } else if (itemId == id(activity, "menu_sobre")) {
            intent = tela(activity, SobreActivity.class);
        } else if (itemId == id(activity, "menu_menu")) {
            intent = tela(activity, MenuActivity.class);
        } else {
            // Any other entry (the home entry among them) goes up to the parent screen, reusing
            // it and clearing the screens above it.
            Intent parentIntent = NavUtils.getParentActivityIntent(activity);
            if (parentIntent != null) {
                parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                NavUtils.navigateUpTo(activity, parentIntent);
            }
            return;
        }
        // Reached only by branches that built an intent; every other branch has already returned.
        activity.startActivity(intent);
        // The target activity's info is resolved only to read its theme.
        ActivityInfo info = intent.resolveActivityInfo(activity.getPackageManager(), 129);
        // A null info, meaning the activity could not be resolved, counts as not a dialog, so the
        // caller is finished.
        boolean dialogo = info != null && info.theme == R.style.Theme_Mobitsplaza_Dialog_ActionBar;
        // Finishing the caller stops screens piling up as the user hops between menu entries. The
        // home screen and dialog screens stay underneath.
        if (!(activity instanceof DestaquesActivity) && !dialogo) {
            activity.finish();
        }
    }

    /**
     * getIdentifier returns 0 when no id has that name in this package.
     */
    private static int id(Activity activity, String nome) {
        return activity.getResources().getIdentifier(nome, "id", activity.getPackageName());
    }

    private static Intent tela(Activity activity, Class<?> classe) {
        // The Intent's class is the runtime class of the object resolveActivity returns, not
        // necessarily classe itself.
        return new Intent(activity, RalratroPlazaApplication.sdkClient.resolveActivity(classe).getClass());
    }

    /**
     * The loyalty programme opens only for a signed-in client with a loyalty modality; everyone
     * else gets the loyalty login.
     */
    private static boolean possuiModalidade(Activity activity) {
        // An empty stored cookie returns false at once, without reading client data.
        if (SessaoUtil.getStoredCookie(activity).equalsIgnoreCase("")) {
            return false;
        }
        SharedPreferences preferences = activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
        try {
            // If "cliente_objeto" is missing, the empty default fails to parse, and the
            // JSONException below yields false.
            JSONObject cliente = new JSONObject(preferences.getString("cliente_objeto", ""));
            // isNull is true for a missing key or a JSON null, so both count as having no
            // modality, as does an empty code.
            return !cliente.isNull("codigo_modalidade") && !cliente.getString("codigo_modalidade").equalsIgnoreCase("");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Logs "abrir_aplicativo" with the home-screen category and the app's name, each passed
     * through truncateFirebaseParam.
     */
    private static void registrarApp(BaseActivity activity, int aplicativo) {
        Bundle bundle = new Bundle();
        bundle.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_tela_inicial)));
        bundle.putString("aplicativo", activity.truncateFirebaseParam(activity.getString(aplicativo)));
        activity.firebaseAnalytics.logEvent("abrir_aplicativo", bundle);
    }

    private static void abrirSite(BaseActivity activity, MetodosCompartilhados metodos, int nomeGa, int url, int titulo, boolean externo) {
        Bundle bundle = new Bundle();
        bundle.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_tela_inicial)));
        bundle.putString("item_nome", activity.truncateFirebaseParam(activity.getString(nomeGa)));
        // The mini_browser parameter records which way the site was opened: the "nao" string for
        // outside, "sim" for in-app.
        if (externo) {
            bundle.putString("mini_browser", activity.truncateFirebaseParam(activity.getString(R.string.ga_sucesso_nao)));
            metodos.openWebPage(activity.getString(url));
        } else {
            bundle.putString("mini_browser", activity.truncateFirebaseParam(activity.getString(R.string.ga_sucesso_sim)));
            metodos.openInternalSiteWithTitle(activity.getString(url), activity.getString(titulo));
        }
        // Logged after the open call, so the event is still sent even if the open itself did
        // nothing.
        activity.firebaseAnalytics.logEvent("abrir_navegador", bundle);
    }
}
