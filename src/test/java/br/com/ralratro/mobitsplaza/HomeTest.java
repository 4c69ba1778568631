/*
 * Drives the app's screens under Robolectric against the stubbed backend. Each test builds
 * activities, taps views or menu items, and checks which screen the app starts next by reading the
 * started intents the shadows record. The helpers set state that screens read when they are
 * created: the first-access preference and manifest meta-data. So they must run before the
 * activity is built. setUp and tearDown bracket every test, and tests that launch several splashes
 * stop the backend and prepare the device again between launches. Search tests wait for a request
 * in the backend log, then pause before idling the main looper.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.nav.NavDrawerPresenter;
import br.com.ralratro.mobitsplaza.app.DestaquesActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Instrucao;
import br.com.ralratro.mobitsplaza.notificacao.RalratroPlazaFirebaseMessagingService;
import nav.BottomBarPresenter;
import stubs.backend.Backend;

/** The home screen, its menus, search and links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from the device state AppDriver prepares
        // rather than from the previous test's leftovers.
        AppDriver.prepareDevice();
    }

    @After
    public void tearDown() {
        // Stops the backend after every test; tests that restart it midway also call stop
        // themselves before preparing the device again.
        Backend.stop();
    }

    /** The home as a returning user opens it (the onboarding already seen). */
    private static Activity home() throws Exception {
        // Marks the first access as done so DestaquesActivity skips the onboarding;
        // onboardingPagesSkipAndFinish shows that without this flag the home starts
        // InstrucoesContaActivity instead.
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the activity below is created
        // and reads it; an apply could still be pending.
        app.getSharedPreferences(app.getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE)
                .edit().putBoolean("primeiroAcesso", false).commit();
        Activity home = Robolectric.buildActivity(DestaquesActivity.class).setup().get();
        // The home loads its feed from this endpoint; waiting for the request and then idling lets
        // the answer fill the carousels before callers look for items.
        AppDriver.waitForRequest("GET /api/v1/destaques/");
        AppDriver.idle(home);
        return home;
    }

    /** Taps the item at a position of a carousel, as a finger does (down and up on it). */
    private static void tapItem(Activity activity, int recyclerId, int position) throws Exception {
        // Fails at once with a clear assertion when the layout lacks this carousel, rather than
        // with a null pointer later.
        RecyclerView list = activity.findViewById(recyclerId);
        assertNotNull(list);
        // Robolectric does not lay views out by itself. Measuring at 1080 pixels wide and at most
        // 800 high, then laying out, makes the layout manager create item views so that
        // findViewByPosition can return one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View item = list.getLayoutManager().findViewByPosition(position);
        // Null here means the item at this position was not laid out, for example because the
        // carousel holds fewer than position + 1 items.
        assertNotNull("no item " + position, item);
        // Taps the centre of the item, with coordinates relative to the list, because the events
        // are dispatched to the list and it routes them to the child under the point.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart reads as a tap, with no movement for a scroll
        // and too short for a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle(activity);
    }

    /** Sets a meta-data integer on an activity of the manifest, as another build flavour would. */
    private static void metaData(Class<?> cls, String name, int value) throws Exception {
        // Patches the activity's manifest entry in the shadow package manager, so the value is
        // seen only by activities built after this call.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), PackageManager.GET_META_DATA);
        // Activities declared without meta-data have a null bundle, so one is created before the
        // integer is added.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putInt(name, value);
        shadowOf(pm).addOrUpdateActivity(info);
    }

    /**
     * Takes the next intent the activity started and returns its target class name. A test that
     * checks several taps in a row calls this once per tap.
     */
    private static String opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void dynamicHomeTapsOpenEachDetail() throws Exception {
        Activity home = home();
        assertTrue(AppDriver.texts(home.getWindow().getDecorView()).contains("Noite de Jazz"));
        // Each carousel is tapped at position 0 and the started screen is checked before the next
        // tap, so every assertion sees the intent from its own tap.
        tapItem(home, R.id.destaques_recyclerView_banner, 0);
        assertEquals(EventoActivity.class.getName(), opened(home));
        tapItem(home, R.id.destaques_recyclerView_eventos, 0);
        assertEquals(EventoActivity.class.getName(), opened(home));
        tapItem(home, R.id.destaques_recyclerView_cupons, 0);
        assertEquals(VerCupomActivity.class.getName(), opened(home));
        tapItem(home, R.id.destaques_recyclerView_filmes, 0);
        assertEquals(FilmeActivity.class.getName(), opened(home));
        tapItem(home, R.id.destaques_recyclerView_noticias, 0);
        assertEquals(NoticiaActivity.class.getName(), opened(home));
        // a showcase or menu offer opens its page, under the name of its store
        tapItem(home, R.id.destaques_recyclerView_vitrine, 0);
        // These two taps are followed by opening the started screen rather than checking its
        // class, because the test checks the store name on the page that opens.
        Activity vitrine = AppDriver.open(shadowOf(home).getNextStartedActivity());
        assertTrue(AppDriver.texts(vitrine.getWindow().getDecorView()).contains("Livraria Central"));
        tapItem(home, R.id.destaques_recyclerView_cardapio, 0);
        Activity cardapio = AppDriver.open(shadowOf(home).getNextStartedActivity());
        assertTrue(AppDriver.texts(cardapio.getWindow().getDecorView()).contains("Café Aroma"));
        tapItem(home, R.id.destaques_recyclerView_promos, 0);
        assertEquals(PromocaoActivity.class.getName(), opened(home));
        tapItem(home, R.id.destaques_recyclerView_espetaculos, 0);
        assertEquals(EspetaculoActivity.class.getName(), opened(home));
    }

    @Test
    public void staticHomeShowsItsHighlightAndOpensIt() throws Exception {
        // With this meta-data set to 1, the home loads the padrao.json feed and shows the single
        // highlight view checked below. It must be set before home() builds the activity.
        metaData(DestaquesActivity.class, "TIPO_TELA_DESTAQUE", 1);
        Activity home = home();
        assertTrue(Backend.log.contains("GET /api/v1/destaques/padrao.json"));
        View destaque = home.findViewById(R.id.destaque);
        assertEquals(View.VISIBLE, destaque.getVisibility());
        // the feed's last kind present (the coupon) is the one in front
        assertEquals("10% de desconto em livros", ((TextView) home.findViewById(R.id.destaque_titulo)).getText().toString());
        // Clicking the highlight opens the coupon screen, matching the coupon kind shown in front.
        destaque.performClick();
        assertEquals(VerCupomActivity.class.getName(), opened(home));
        tapItem(home, R.id.destaques_recyclerView_banner, 0);
        assertEquals(EventoActivity.class.getName(), opened(home));
    }

    /** The static home's buttons, tapped as a user does, each open their screen. */
    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        metaData(DestaquesActivity.class, "TIPO_TELA_DESTAQUE", 1);
        Activity home = home();
        // Each pair holds the text or view name that AppDriver.find looks up and the screen class
        // that tapping it must open.
        Object[][] cases = {
                {"Lojas", ListarLojasActivity.class}, {"Moda", ListarLojasComTagActivity.class},
                {"destaques_botao_alimentacao", ListarLojasAlimentacaoActivity.class},
                {"destaques_botao_area_expansao", ListarLojasActivity.class},
                {"destaques_botao_cinema", ListarFilmesActivity.class}, {"destaques_botao_cupons", ListarCuponsActivity.class},
                {"destaques_botao_estacionamento", EstacionamentoActivity.class}, {"destaques_botao_eventos", ListarEventosActivity.class},
                {"destaques_botao_fidelidade", LoginFidelidadeActivity.class}, {"destaques_botao_guardar_vaga", GuardarVagaActivity.class},
                {"destaques_botao_noticias", ListarNoticiasActivity.class}, {"destaques_botao_promocoes", ListarPromocoesActivity.class},
                {"destaques_botao_servicos", ListarServicosDoShoppingActivity.class}, {"destaques_botao_teatro", ListarEspetaculosActivity.class},
                {"destaques_botao_shopping", ShoppingActivity.class}};
        for (Object[] c : cases) {
            AppDriver.tap(AppDriver.find(home.getWindow().getDecorView(), (String) c[0]));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull(c[0] + " opened nothing", next);
            // isAssignableFrom also accepts a subclass of the expected screen, so a flavour may
            // start a subclass and still pass.
            assertTrue(c[0] + " opened " + next.getComponent().getClassName(),
                    ((Class<?>) c[1]).isAssignableFrom(Class.forName(next.getComponent().getClassName())));
            // The Moda button reuses the tagged store list, so the tag it passes is checked as
            // well: "moda".
            if (c[1] == ListarLojasComTagActivity.class) {
                assertEquals("moda", next.getStringExtra("tag"));
            }
        }
        AppDriver.tap(AppDriver.find(home.getWindow().getDecorView(), "destaques_botao_site"));
        Intent site = shadowOf(home).getNextStartedActivity();
        assertNotNull("the site button opened nothing", site);
        // The site button opens an address rather than a screen, so the intent's data is compared
        // with the site_url string resource.
        assertEquals(home.getString(R.string.site_url), String.valueOf(site.getData()));
    }

    @Test
    public void drawerAndBottomBarOpenTheirEntries() throws Exception {
        // No TIPO_NAVEGACAO is set for this screen in this test, and its navigationMenu is cast to
        // the drawer presenter below.
        Activity eventos = Robolectric.buildActivity(ListarEventosActivity.class).setup().get();
        AppDriver.idle(eventos);
        NavDrawerPresenter drawer = (NavDrawerPresenter) ((BaseActivity) eventos).navigationMenu;
        // performIdentifierAction runs the menu item's handler directly, without opening the
        // drawer.
        drawer.navigationView.getMenu().performIdentifierAction(R.id.menu_lojas, 0);
        assertEquals(ListarLojasActivity.class.getName(), opened(eventos));
        drawer.navigationView.getMenu().performIdentifierAction(R.id.menu_sobre, 0);
        assertEquals(SobreActivity.class.getName(), opened(eventos));
        // The sign-in button sits in the drawer's header view, at index 0, not in its menu.
        AppDriver.tap(drawer.navigationView.getHeaderView(0).findViewById(R.id.entrar_minha_conta_button));
        assertEquals(CadastrarContaActivity.class.getName(), opened(eventos));

        // With TIPO_NAVEGACAO set to 6, the screen uses BottomBarPresenter, as the cast and the
        // visibility check below show.
        metaData(SobreActivity.class, "TIPO_NAVEGACAO", 6);
        Activity sobre = Robolectric.buildActivity(SobreActivity.class).setup().get();
        BottomBarPresenter bar = (BottomBarPresenter) ((BaseActivity) sobre).navigationMenu;
        assertEquals(View.VISIBLE, bar.bottomNavigation.getVisibility());
        // Selecting an item through setSelectedItemId fires the bar's selection listener, which
        // starts the entry's screen as a tap would.
        bar.bottomNavigation.setSelectedItemId(R.id.menu_cupons);
        assertEquals(ListarCuponsActivity.class.getName(), opened(sobre));
        bar.bottomNavigation.setSelectedItemId(R.id.menu_menu);
        assertEquals(MenuActivity.class.getName(), opened(sobre));

        // Each pair is a TIPO_NAVEGACAO value and an index into presenters. For example, {5, 1}
        // expects ToggleDrawerPresenter, and both 2 and 1 expect ToolbarPresenter.
        int[][] modes = {{3, 0}, {5, 1}, {2, 2}, {1, 2}};
        Class<?>[] presenters = {app.nav.ListPresenter.class, app.nav.ToggleDrawerPresenter.class, app.nav.ToolbarPresenter.class};
        for (int[] mode : modes) {
            metaData(SobreActivity.class, "TIPO_NAVEGACAO", mode[0]);
            // Each screen is built after its meta-data is set, so every build sees the mode of its
            // own pair.
            BaseActivity screen = Robolectric.buildActivity(SobreActivity.class).setup().get();
            assertEquals(presenters[mode[1]], screen.navigationMenu.getClass());
        }
    }

    /** In bottom-bar mode the home shows the bar; two entries open their screens, each with its entry marked. */
    @Test
    public void homeBottomBarOpensEntriesMarked() throws Exception {
        // The mode is set on the destination screens too, so the screens opened below also show
        // the bar.
        for (Class<?> screen : new Class<?>[] {DestaquesActivity.class, ListarLojasActivity.class, ListarCuponsActivity.class}) {
            metaData(screen, "TIPO_NAVEGACAO", 6);
        }
        Activity home = home();
        BottomNavigationView bar = home.findViewById(R.id.bottom_navigation);
        assertEquals(View.VISIBLE, bar.getVisibility());
        Object[][] cases = {{"menu_lojas", ListarLojasActivity.class, R.id.menu_lojas}, {"menu_cupons", ListarCuponsActivity.class, R.id.menu_cupons}};
        for (Object[] c : cases) {
            AppDriver.tap(AppDriver.find(home.getWindow().getDecorView(), (String) c[0]));
            // Tapping an entry starts its screen, but the home's bar still marks the home entry.
            assertEquals(R.id.menu_destaques, bar.getSelectedItemId());
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            // Opens the started intent as a screen, to check that the destination shows the bar
            // with its own entry marked, for example menu_cupons for the coupon list.
            BottomNavigationView opened = AppDriver.open(next).findViewById(R.id.bottom_navigation);
            assertEquals(View.VISIBLE, opened.getVisibility());
            assertEquals(c[2], opened.getSelectedItemId());
        }
    }

    @Test
    public void smartSearchGroupsResultsAndOpensOne() throws Exception {
        DestaquesActivity home = (DestaquesActivity) home();
        // The search view exists only after the search menu item is expanded, so this comes before
        // any query.
        home.menuItemBusca.expandActionView();
        home.searchView.setQuery("fe", false);
        AppDriver.idle(home);
        // A two-letter term shows the notice layout instead of searching.
        assertEquals(View.VISIBLE, home.layoutAviso.getVisibility());
        home.searchView.setQuery("feira", false);
        AppDriver.waitForRequest("GET /busca.json");
        // The request appearing in the log does not mean its answer has reached the list, so a
        // short pause comes before idling the main looper.
        Thread.sleep(300);
        AppDriver.idle(home);
        // At least two rows are needed because the click below uses position 1.
        assertTrue(home.listaResultados.getAdapter().getCount() >= 2);
        assertTrue(AppDriver.texts(home.listaResultados).contains("Feira de Natal"));
        home.listaResultados.performItemClick(null, 1, 0);
        assertEquals(EventoActivity.class.getName(), opened(home));

        // a mall service found opens the services list
        Backend.log.clear();
        home.searchView.setQuery("fral", false);
        AppDriver.waitForRequest("GET /busca.json");
        Thread.sleep(300);
        AppDriver.idle(home);
        assertTrue(AppDriver.texts(home.listaResultados).contains("Fraldário"));
        home.listaResultados.performItemClick(null, 1, 0);
        assertEquals(ListarServicosDoShoppingActivity.class.getName(), opened(home));
    }

    @Test
    public void launchLinksOpenTheirScreenOverHome() throws Exception {
        // A browsable VIEW link, resolved through the package manager as the system would resolve
        // it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maxi.page.link/?t=evento&ccv=feira-natal")).addCategory(Intent.CATEGORY_BROWSABLE);
        // the system hands the app's links to the splash, as its manifest declares
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // the link's screen is started on top of the home screen
        Intent top = AppDriver.waitForStartedActivity(splash);
        assertEquals(EventoActivity.class.getName(), top.getComponent().getClassName());
        assertTrue(top.getBooleanExtra("veioDeDeep", false));
        assertEquals(DestaquesActivity.class.getName(), opened(splash));
        Backend.stop();

        AppDriver.prepareDevice();
        // The url parameter is percent-encoded; the splash decodes it into the url extra checked
        // below, and modo=interno opens it in ExibirSiteActivity.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maxi.page.link/?url=http%3A%2F%2F127.0.0.1%3A8765%2Fpaginas%2Fnatal.html&modo=interno"));
        splash = Robolectric.buildActivity(SplashActivity.class, page).setup().get();
        top = AppDriver.waitForStartedActivity(splash);
        assertEquals(ExibirSiteActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/paginas/natal.html", top.getStringExtra("url"));
        assertEquals(DestaquesActivity.class.getName(), opened(splash));
        Backend.stop();

        // a Firebase Dynamic Link carries the app's link in its "link" parameter
        AppDriver.prepareDevice();
        // The nested link is decoded first, and its t=filme and ccv parameters then pick
        // FilmeActivity, as a direct link would.
        Intent dynamic = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maxi.page.link/?link=https%3A%2F%2Fmaxi.example%2Fl%3Ft%3Dfilme%26ccv%3Dgrande-verao"));
        splash = Robolectric.buildActivity(SplashActivity.class, dynamic).setup().get();
        top = AppDriver.waitForStartedActivity(splash);
        assertEquals(FilmeActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(DestaquesActivity.class.getName(), opened(splash));
    }

    @Test
    public void pushMessageShowsNotificationOpeningItsTarget() throws Exception {
        RalratroPlazaFirebaseMessagingService service = Robolectric.buildService(RalratroPlazaFirebaseMessagingService.class).create().get();
        // The token the service receives is stored and read back through the application.
        service.onNewToken("token-123");
        assertEquals("token-123", RalratroPlazaApplication.getGcmToken(service));
        Map<String, String> data = new HashMap<>();
        data.put("titulo", "Feira de Natal");
        data.put("mensagem", "Começa hoje");
        data.put("t", "evento");
        data.put("ccv", "feira-natal");
        // The data keys match the link parameters: titulo and mensagem fill the notification,
        // while t and ccv pick the target.
        service.onMessageReceived(new RemoteMessage("mall", data));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification posted; the test posts only one.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Feira de Natal", shadowOf(shown).getContentTitle().toString());
        // The notification's pending intent opens the splash, and building a splash from it below
        // proves that the same data reaches EventoActivity.
        Intent target = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, target).setup().get();
        assertEquals(EventoActivity.class.getName(), AppDriver.waitForStartedActivity(splash).getComponent().getClassName());
    }

    @Test
    public void shoppingAndAboutScreensShowTheMall() throws Exception {
        Activity shopping = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        AppDriver.waitForRequest("GET /api/v1/conf/shopping");
        AppDriver.idle(shopping);
        // The texts are joined because the address may be only part of a longer text view.
        assertTrue(String.join("\n", AppDriver.texts(shopping.getWindow().getDecorView())).contains("Av. Central, 1000"));
        Activity sobre = Robolectric.buildActivity(SobreActivity.class).setup().get();
        assertTrue(AppDriver.texts(sobre.getWindow().getDecorView()).contains("Versão 1.0"));
    }

    @Test
    public void onboardingPagesSkipAndFinish() throws Exception {
        // No first-access flag is set here, so the home starts the onboarding tour.
        Activity home = Robolectric.buildActivity(DestaquesActivity.class).setup().get();
        Intent tour = shadowOf(home).getNextStartedActivity();
        assertEquals(InstrucoesContaActivity.class.getName(), tour.getComponent().getClassName());
        ArrayList<Instrucao> pages = tour.getParcelableArrayListExtra("instrucoes");
        Instrucao last = pages.get(pages.size() - 1);
        // Appends a copy of the last page with exibirCancelar false. Each page carries its own
        // skip setting, so the new last page is where skip must hide.
        Instrucao extra = new Instrucao();
        extra.ordem = pages.size();
        extra.imagem = last.imagem;
        extra.titulo = last.titulo;
        extra.descricao = last.descricao;
        extra.corFundo = last.corFundo;
        extra.exibirCancelar = false;
        pages.add(extra);
        tour.putParcelableArrayListExtra("instrucoes", pages);

        InstrucoesContaActivity conta = Robolectric.buildActivity(InstrucoesContaActivity.class, tour).setup().get();
        assertEquals("Mais tarde", conta.cancelarView.getText().toString());
        // Taps next once per page after the first. With n pages, i runs from 1 to n - 1 and the
        // pager must follow, ending on index n - 1, the last page.
        for (int i = 1; i < pages.size(); i++) {
            AppDriver.tap(conta.proximoView);
            AppDriver.idle(conta);
            assertEquals(i, conta.pager.getCurrentItem());
        }
        // the last page is the one that hides "skip": each page shows its own setting
        assertEquals(View.INVISIBLE, conta.cancelarView.getVisibility());
        assertEquals(conta.getConcluirLabel(), conta.proximoView.getText().toString());
        // Next on the last page finishes the tour with RESULT_OK.
        AppDriver.tap(conta.proximoView);
        assertTrue(conta.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(conta).getResultCode());
        // Hands the tour's result back to the home, which on OK goes on to CadastrarContaActivity.
        shadowOf(home).receiveResult(tour, Activity.RESULT_OK, null);
        assertEquals(CadastrarContaActivity.class.getName(), opened(home));

        // The same tour intent builds a fresh tour that starts on page 0, where skip shows.
        InstrucoesContaActivity skip = Robolectric.buildActivity(InstrucoesContaActivity.class, tour).setup().get();
        AppDriver.tap(skip.cancelarView);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(skip).getResultCode());
        shadowOf(home).receiveResult(tour, Activity.RESULT_CANCELED, null);
        // After a cancelled tour the home stores primeiroAcesso false, so the tour does not start
        // again.
        assertTrue(!home.getSharedPreferences(home.getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE)
                .getBoolean("primeiroAcesso", true));
    }

    /** The screen a launch link opens over the home screen, or null when it opens the home screen alone. */
    private static String linkTarget(String uri) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        Intent top = AppDriver.waitForStartedActivity(splash);
        // When the splash starts only the home, nothing else may have been started after it, and
        // the link counts as having no target.
        if (top.getComponent() != null && top.getComponent().getClassName().equals(DestaquesActivity.class.getName())) {
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
            return null;
        }
        assertEquals(DestaquesActivity.class.getName(), opened(splash));
        // A link to a page in the browser starts an intent with no component, so its action is
        // returned instead. The browser-mode case below expects ACTION_VIEW.
        return top.getComponent() == null ? top.getAction() : top.getComponent().getClassName();
    }

    @Test
    public void linkAndSearchRules() throws Exception {
        // a coupon link needs both its code and its kind; unknown kinds and non-web addresses open the home alone
        assertEquals(null, linkTarget("https://maxi.page.link/?t=cupom&ccv=CAFE2"));
        assertEquals(VerCupomActivity.class.getName(), linkTarget("https://maxi.page.link/?t=cupom&ccv=CAFE2&cf=normal"));
        assertEquals(null, linkTarget("https://maxi.page.link/?t=loja&ccv=1"));
        assertEquals(null, linkTarget("https://maxi.page.link/?url=ftp%3A%2F%2F127.0.0.1%2Fa"));
        assertEquals(Intent.ACTION_VIEW, linkTarget("https://maxi.page.link/?url=https%3A%2F%2F127.0.0.1%2Fa&modo=browser"));

        // the search waits for three characters and a term with no match shows "no results"
        DestaquesActivity home = (DestaquesActivity) home();
        home.menuItemBusca.expandActionView();
        home.searchView.setQuery("no", false);
        // The long pause leaves time for any request to reach the log, so its absence below means
        // the two-letter term sent none.
        Thread.sleep(800);
        AppDriver.idle(home);
        assertTrue(!Backend.log.contains("GET /busca.json"));
        home.searchView.setQuery("zzzz", false);
        AppDriver.waitForRequest("GET /busca.json");
        Thread.sleep(300);
        AppDriver.idle(home);
        // A term with no match shows the no-results text and leaves the list empty.
        assertEquals(View.VISIBLE, home.textoSemResultado.getVisibility());
        assertEquals(0, home.listaResultados.getCount());
    }

    @Test
    public void loyaltyMigrationKeepsTheSession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A loyalty session is stored in the old fidelidade preferences, which makes the home
        // start the migration tour instead of the onboarding.
        context.getSharedPreferences("fidelidade", Context.MODE_PRIVATE).edit().putString("cookie_fidelidade", "sessao-fidelidade").commit();
        Activity home = Robolectric.buildActivity(DestaquesActivity.class).setup().get();
        Intent tour = shadowOf(home).getNextStartedActivity();
        assertEquals(InstrucoesMigracaoActivity.class.getName(), tour.getComponent().getClassName());
        InstrucoesMigracaoActivity migracao = Robolectric.buildActivity(InstrucoesMigracaoActivity.class, tour).setup().get();
        // The next button is enabled only after the terms check is ticked.
        migracao.termoCheck.performClick();
        assertTrue(migracao.proximoButton.isEnabled());
        migracao.proximoButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(migracao).getResultCode());
        // On an OK result the session moves to SessaoUtil, and the old preference is left empty,
        // which the default of "" cannot tell apart from a removed key.
        shadowOf(home).receiveResult(tour, Activity.RESULT_OK, null);
        assertEquals("sessao-fidelidade", app.cookie.SessaoUtil.getStoredCookie(home));
        assertEquals("", context.getSharedPreferences("fidelidade", Context.MODE_PRIVATE).getString("cookie_fidelidade", ""));
    }
}
