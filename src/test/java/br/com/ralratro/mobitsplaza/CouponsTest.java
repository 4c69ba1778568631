/*
 * Exercises the coupon screens against the test backend: browsing the coupon list and its
 * category, campaign and store filters, paging and search, opening a coupon from a list object, by
 * key or by id, taking it signed out or signed in, my coupons, and the QR reader. signIn seeds a
 * backend account, stores its session cookie in shared preferences and saves the customer data in
 * the app, after which the tests see the coupon screens behave as signed in. browse and coupon
 * return Cupom objects the list itself parsed, so later screens get the same data the app would
 * pass. Every test runs on a 360dp by 1400dp screen, so lists lay out more rows at once.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.camera.core.ImageAnalysis;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.data.CustomerData;
import br.com.ralratro.mobitsplaza.model.Cupom;
import stubs.backend.Backend;

/** Browsing, seeing, taking and showing coupons, my coupons and the QR reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CouponsTest {

    /**
     * Runs before every test, giving each one the state AppDriver.prepareDevice sets up.
     */
    @Before
    public void startBackend() throws Exception {
        AppDriver.prepareDevice();
    }

    @After
    public void stopBackend() {
        // Stopping the backend after each test keeps accounts, sessions and logged requests from
        // reaching the next test.
        Backend.stop();
    }

    /** A signed-in customer: an account on the backend, its session cookie and data stored in the app. */
    static JSONObject signIn(String email) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The id is the account count plus one: the first sign-in gets 1, the second 2. Signing in
        // an email that is already stored reuses the count and replaces the entry.
        JSONObject account = new JSONObject().put("email", email).put("nome", "Ana Souza").put("cpf", "52998224725")
                .put("id", Backend.accounts.size() + 1).put("uuid", "uuid-" + email).put("termo_aceito", true);
        Backend.accounts.put(email, account);
        // commit writes synchronously, so a screen started right after this sees the session
        // cookie.
        app.getSharedPreferences("conta_shopping", 0).edit()
                .putString("cookie_conta_shopping", Backend.openSession(email)).commit();
        // The customer data is saved in the app as well, alongside the cookie.
        new CustomerData(account).save(app);
        // Returns the stored JSON, so callers can change fields the backend will then see.
        return account;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass overrides any component already on the intent, so callers pass only extras and
        // setup() takes the screen to resumed.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static List<String> texts(Activity a) {
        return AppDriver.texts(a.getWindow().getDecorView());
    }

    static ListarCuponsActivity browse() throws Exception {
        ListarCuponsActivity list = start(ListarCuponsActivity.class, new Intent());
        // The list screen is read only after its coupons request has been seen and the looper
        // drained.
        AppDriver.waitForRequest("GET /api/v3/cupons.json");
        AppDriver.idle(list);
        return list;
    }

    /** The coupon of the list with that description, as the list hands it to the coupon screen. */
    static Cupom coupon(ListarCuponsActivity list, String description) {
        // This is a linear search over the list's own objects, and the first coupon with a
        // matching description wins.
        for (Object o : list.cupons) {
            if (description.equals(((Cupom) o).descricao)) {
                return (Cupom) o;
            }
        }
        // A missing coupon throws AssertionError, so the test fails here and is not handed a null.
        throw new AssertionError("no coupon " + description + " in the list");
    }

    @Test
    public void browseListsCouponsCategoriesAndOpensOne() throws Exception {
        ListarCuponsActivity list = browse();
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.contains("Livros e papelaria"));
        // The first page must hold at least ten coupons.
        assertTrue(list.cupons.size() >= 10);
        // abrirListaCategoria is called directly with the first category's index, so no category
        // row is tapped.
        list.abrirListaCategoria(0);
        Intent category = shadowOf(list).getNextStartedActivity();
        assertEquals(ListarCuponsTipoActivity.class.getName(), category.getComponent().getClassName());
        Activity tipo = AppDriver.open(category);
        AppDriver.waitForRequest("GET /api/v3/cupons.json");
        AppDriver.idle(tipo);
        assertTrue(texts(tipo).toString(), texts(tipo).contains("Agenda 2027 com 20% de desconto"));
        // The category screen excludes coupons of other categories, so filtering happens and not
        // just listing.
        assertTrue(!texts(tipo).contains("Segundo café expresso grátis"));

        // The campaigns carousel opens the campaign's coupons; one of them opens.
        Backend.log.clear();
        // The campaign item is looked up inside the view pager only, by its item id.
        AppDriver.tap(AppDriver.find(list.obterViewPager(), "campanha_pager_item_id"));
        Activity campanha = AppDriver.open(AppDriver.waitForStartedActivity(list));
        // The log was cleared just before the tap, so this wait matches the campaign screen's own
        // request, not the earlier list request.
        AppDriver.waitForRequest("GET /api/v3/cupons.json");
        AppDriver.idle(campanha);
        assertTrue(texts(campanha).toString(), texts(campanha).contains("Natal Maxi"));
        assertTrue(texts(campanha).toString(), texts(campanha).contains("Segundo café expresso grátis"));
        assertTrue(!texts(campanha).contains("Agenda 2027 com 20% de desconto"));
        AppDriver.tap(AppDriver.find(campanha.getWindow().getDecorView(), "Segundo café expresso grátis"));
        assertEquals(VerCupomActivity.class.getName(), AppDriver.waitForStartedActivity(campanha).getComponent().getClassName());

        // So does a store of the stores row.
        Backend.log.clear();
        // The store is found by its text inside the stores RecyclerView only, so a coupon text
        // elsewhere cannot match.
        AppDriver.tap(AppDriver.find(list.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.lojas_recycle_view), "Moda Verão"));
        Activity loja = AppDriver.open(AppDriver.waitForStartedActivity(list));
        // As with the campaign, the cleared log makes this wait match the store screen's request.
        AppDriver.waitForRequest("GET /api/v3/cupons.json");
        AppDriver.idle(loja);
        assertTrue(texts(loja).toString(), texts(loja).contains("30% em bermudas") && !texts(loja).contains("10% de desconto em livros"));
    }

    @Test
    public void searchFromThreeLettersAndNextPage() throws Exception {
        ListarCuponsActivity list = browse();
        int first = list.cupons.size();
        // carregarPagina(2) asks for the second page. The result arrives later and is appended to
        // list.cupons.
        list.carregarPagina(2);
        // Polls for up to ten wall-clock seconds, idling each round, until the list grows past the
        // first page's size.
        long end = System.currentTimeMillis() + 10000;
        while (list.cupons.size() == first && System.currentTimeMillis() < end) {
            AppDriver.idle(list);
        }
        assertTrue(list.cupons.size() > first);

        androidx.appcompat.widget.Toolbar toolbar = list.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.toolbar);
        android.view.MenuItem item = toolbar.getMenu().findItem(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.menu_bt_busca);
        // The search view exists only once its menu item is expanded.
        item.expandActionView();
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView) item.getActionView();
        // Passing true submits the query as well as setting its text.
        search.setQuery("café", true);
        // Advances the main looper's clock by 600 ms, so delayed work posted by the query runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        end = System.currentTimeMillis() + 10000;
        // Polls until the matching coupon shows, since the search result arrives asynchronously.
        while (!texts(list).contains("Segundo café expresso grátis") && System.currentTimeMillis() < end) {
            AppDriver.idle(list);
        }
        assertTrue(texts(list).toString(), texts(list).contains("Segundo café expresso grátis"));
        assertTrue(texts(list).toString(), !texts(list).contains("10% de desconto em livros"));

        // A term of two words is searched whole.
        Backend.log.clear();
        // The log was cleared before this query, so the wait below matches the new search request.
        search.setQuery("café expresso", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppDriver.waitForRequest("GET /api/v3/cupons.json");
        AppDriver.idle(list);
        assertTrue(texts(list).toString(), texts(list).contains("Segundo café expresso grátis"));
        // A coupon containing "café" but not "café expresso" is excluded, so the phrase is matched
        // whole and not word by word.
        assertTrue(texts(list).toString(), !texts(list).contains("Pão de queijo grátis no café da manhã"));
    }

    @Test
    public void seeCouponCountsViewAndShowsRelated() throws Exception {
        Cupom cupom = coupon(browse(), "10% de desconto em livros");
        VerCupomActivity ver = start(VerCupomActivity.class, new Intent().putExtra("cupom", cupom));
        // Advances the looper one second, so delayed loads on the coupon screen are posted before
        // their requests are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.waitForRequest("GET /api/v3/cupons/1/relacionados.json");
        // Opening a coupon both loads its related coupons and records a view through the pixel
        // endpoint, both for id 1.
        AppDriver.waitForRequest("GET /api/v1/pixel/cupons/1.json");
        AppDriver.idle(ver);
        List<String> texts = texts(ver);
        assertTrue(texts.toString(), texts.contains("10% de desconto em livros"));
        assertTrue(texts.toString(), texts.contains("Agenda 2027 com 20% de desconto"));
    }

    @Test
    public void linkAndPushOpenTheCouponByKeyAndById() throws Exception {
        Cupom link = new Cupom();
        // Only the short key is set. With "veioDeDeep" the screen fetches the coupon by that key.
        link._short = "cafe-em-dobro";
        VerCupomActivity byKey = start(VerCupomActivity.class, new Intent().putExtra("cupom", link).putExtra("veioDeDeep", true));
        AppDriver.waitForRequest("GET /api/v1/cupons/chave/cafe-em-dobro.json");
        AppDriver.idle(byKey);
        assertTrue(texts(byKey).toString(), texts(byKey).contains("Segundo café expresso grátis"));

        Cupom push = new Cupom();
        push.id = 6;
        // Only the id is set. With "veioDePush" the screen fetches the coupon by id.
        VerCupomActivity byId = start(VerCupomActivity.class, new Intent().putExtra("cupom", push).putExtra("veioDePush", true));
        AppDriver.waitForRequest("GET /api/v1/cupons/6.json");
        AppDriver.idle(byId);
        assertTrue(texts(byId).toString(), texts(byId).contains("30% em bermudas"));
    }

    @Test
    public void takeCouponSignedOutAsksToSignUpSignedInShowsQr() throws Exception {
        Cupom cupom = coupon(browse(), "10% de desconto em livros");
        VerCupomActivity ver = start(VerCupomActivity.class, new Intent().putExtra("cupom", cupom));
        AppDriver.idle(ver);
        // Tapping take while signed out must not emit a coupon. It starts sign-up instead.
        AppDriver.tap(ver.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.resgatar_cupom));
        Intent signUp = shadowOf(ver).getNextStartedActivity();
        assertEquals(CadastrarContaActivity.class.getName(), signUp.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing screen index fails this check.
        assertEquals(108, signUp.getIntExtra("index_tela", 0));

        // The customer signs in while the coupon screen stays open, and the next tap sees the
        // session.
        signIn("ana@example.com");
        // A related coupon opened from here leaves this screen's coupon as it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.waitForRequest("GET /api/v3/cupons/1/relacionados.json");
        AppDriver.idle(ver);
        // Opening a related coupon starts a new screen. The current screen's coupon must stay the
        // one it showed.
        AppDriver.tap(AppDriver.find(ver.getWindow().getDecorView(), "Agenda 2027 com 20% de desconto"));
        assertEquals(VerCupomActivity.class.getName(), AppDriver.waitForStartedActivity(ver).getComponent().getClassName());
        AppDriver.tap(ver.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.resgatar_cupom));
        Intent shown = AppDriver.waitForStartedActivity(ver);
        // The emission POST has been logged by the time the card screen is started.
        assertTrue(Backend.log.contains("POST /api/v2/cupons_emitidos.json"));
        assertEquals(CupomActivity.class.getName(), shown.getComponent().getClassName());
        Activity cupomActivity = AppDriver.open(shown);
        // The card screen loads its QR code image from the backend.
        AppDriver.waitForRequest("GET /qrcode");
        AppDriver.idle(cupomActivity);
        // The card shows the original coupon, not the related one opened earlier.
        assertTrue(texts(cupomActivity).toString(), texts(cupomActivity).contains("10% de desconto em livros"));
    }

    /** Takes the coupon with that id, opened as a push opens it, and opens the screen that shows it. */
    static Activity take(int id) throws Exception {
        Cupom push = new Cupom();
        push.id = id;
        VerCupomActivity ver = start(VerCupomActivity.class, new Intent().putExtra("cupom", push).putExtra("veioDePush", true));
        AppDriver.waitForRequest("GET /api/v1/cupons/" + id + ".json");
        AppDriver.idle(ver);
        // emitirCupom is called directly, skipping the take button and any confirmation it could
        // show.
        ver.emitirCupom();
        // The emission starts the card screen, which is opened and idled for the caller.
        Activity shown = AppDriver.open(AppDriver.waitForStartedActivity(ver));
        AppDriver.idle(shown);
        return shown;
    }

    @Test
    public void takenCouponShowsACopyableCodeOrHandsOverToParking() throws Exception {
        signIn("gui@example.com");
        Activity code = take(2);
        View copy = code.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.codigo_bt_copiar);
        // A coupon with a code shows the copy button.
        assertEquals(View.VISIBLE, copy.getVisibility());
        AppDriver.tap(copy);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) code.getSystemService(Activity.CLIPBOARD_SERVICE);
        // The copied text is the first item of the primary clip.
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied code must be non-empty and match a text shown on the card.
        assertTrue(copied, !copied.isEmpty() && texts(code).contains(copied));

        Activity parking = take(12);
        // Coupon 12's card offers to open parking and no copy action is checked for it.
        AppDriver.tap(parking.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.bt_abrir_estacionamento));
        Intent next = AppDriver.waitForStartedActivity(parking);
        assertEquals(FrameworkEstacionamentoFragmentActivity.class.getName(), next.getComponent().getClassName());
        // The parking screen receives the taken coupon under "CupomEmitido".
        assertNotNull(next.getParcelableExtra("CupomEmitido"));
    }

    @Test
    public void couponCostingPointsAsksToConfirm() throws Exception {
        LoyaltyTest.member("lia@example.com");
        // Marking the rules as accepted on the backend account keeps that step from coming up
        // before the points confirmation.
        Backend.accounts.get("lia@example.com").put("regulamento_aceito", true);
        Cupom push = new Cupom();
        push.id = 13;
        VerCupomActivity ver = start(VerCupomActivity.class, new Intent().putExtra("cupom", push).putExtra("veioDePush", true));
        AppDriver.waitForRequest("GET /api/v1/cupons/13.json");
        AppDriver.idle(ver);
        AppDriver.tap(ver.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.resgatar_cupom));
        // Tapping take shows a dialog instead of emitting, and it is the latest dialog shown.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).toString(),
                AppDriver.texts(confirm.getWindow().getDecorView()).contains("Usar 150 pontos"));
        // Nothing is emitted until the customer confirms.
        assertTrue(!Backend.log.contains("POST /api/v2/cupons_emitidos.json"));
        // Only the positive button leads to the emission and the card screen.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent shown = AppDriver.waitForStartedActivity(ver);
        assertEquals(CupomActivity.class.getName(), shown.getComponent().getClassName());
    }

    @Test
    public void soldOutCouponIsRefusedToTheNextCustomer() throws Exception {
        Cupom cupom = coupon(browse(), "Leve 2 camisetas, pague 1");
        signIn("caio@example.com");
        VerCupomActivity first = start(VerCupomActivity.class, new Intent().putExtra("cupom", cupom));
        // The first customer takes the coupon, and the wait confirms the card screen was started.
        first.emitirCupom();
        AppDriver.waitForStartedActivity(first);
        Backend.log.clear();
        // Signing in again replaces the stored cookie and customer data, so the second screen acts
        // as another customer.
        signIn("davi@example.com");
        VerCupomActivity second = start(VerCupomActivity.class, new Intent().putExtra("cupom", cupom));
        second.emitirCupom();
        AppDriver.waitForRequest("POST /api/v2/cupons_emitidos.json");
        // The refusal is shown as text on the coupon screen.
        assertTrue(texts(second).toString(), AppDriver.waitForText(second, "Cupom esgotado"));
        // A refused coupon starts no screen, so getNextStartedActivity returns null.
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void myCouponsListsTakenOnesOrAsksToSignUp() throws Exception {
        Activity signedOut = start(ListarMeusCuponsActivity.class, new Intent());
        // Signed out, the my-coupons screen starts sign-up as soon as it is set up.
        Intent signUp = shadowOf(signedOut).getNextStartedActivity();
        assertEquals(109, signUp.getIntExtra("index_tela", 0));

        signIn("bia@example.com");
        Cupom cupom = coupon(browse(), "Segundo café expresso grátis");
        VerCupomActivity ver = start(VerCupomActivity.class, new Intent().putExtra("cupom", cupom));
        AppDriver.idle(ver);
        ver.emitirCupom();
        // The emission request must finish before my coupons is opened, or the list could miss the
        // coupon.
        AppDriver.waitForRequest("POST /api/v2/cupons_emitidos.json");
        Activity mine = start(ListarMeusCuponsActivity.class, new Intent());
        // My coupons reads emitted coupons with a GET on the same endpoint that emission posts to.
        AppDriver.waitForRequest("GET /api/v2/cupons_emitidos.json");
        AppDriver.idle(mine);
        assertTrue(texts(mine).toString(), texts(mine).contains("Segundo café expresso grátis"));
    }

    @Test
    public void qrReaderShowsScannedLinkWithItsAction() throws Exception {
        // Declaring a camera makes the QR screen go straight to the reader.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        QRCodeActivity qr = start(QRCodeActivity.class, new Intent());
        Intent reader = shadowOf(qr).getNextStartedActivity();
        assertEquals(BarcodeActivity.class.getName(), reader.getComponent().getClassName());
        // The reader is built from the QR screen's own intent, as the system would start it.
        Activity camera = Robolectric.buildActivity(BarcodeActivity.class, reader).setup().get();
        AppDriver.idle(camera);
        // Feeds the reader a frame carrying the address. The reader finishes by itself once it has
        // read it.
        assertTrue(ImageAnalysis.deliverFrame("https://www.example.com/cardapio.pdf") > 0);
        // Polls for up to ten seconds until the reader is finishing.
        long end = System.currentTimeMillis() + 10000;
        while (!camera.isFinishing() && System.currentTimeMillis() < end) {
            AppDriver.idle(camera);
        }
        assertTrue(camera.isFinishing());
        // Passes the reader's result code and intent back to the QR screen, as the system does
        // when a started activity finishes.
        shadowOf(qr).receiveResult(reader, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        View action = AppDriver.find(qr.getWindow().getDecorView(), "qrcode_botao_acao");
        assertNotNull(action);
        assertEquals(View.VISIBLE, action.getVisibility());
        // The scanned address is shown as text above its action button.
        assertTrue(texts(qr).contains("https://www.example.com/cardapio.pdf"));
        AppDriver.tap(action);
        Intent viewer = AppDriver.waitForStartedActivity(qr);
        // A scanned .pdf address opens through the document viewer, as in-app pages do.
        assertEquals("http://docs.google.com/gview?embedded=true&url=https://www.example.com/cardapio.pdf", viewer.getDataString());
    }
}
