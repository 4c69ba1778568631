/*
 * Drives the app's content screens through Robolectric against the test backend. Each test builds
 * a screen, waits until the backend has logged the request that feeds it, drains the main looper,
 * then checks the window's texts or the intents the screen starts. The static helpers chain a list
 * screen to its detail screen, a side-menu entry to its target screen, and a share action to the
 * text handed to the chooser. The other test classes reuse these helpers. Every test runs between
 * AppDriver.prepareDevice and Backend.stop, so each one starts from the same prepared state.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Filme;
import br.com.ralratro.mobitsplaza.model.Promocao;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;

/** News, events, shows, films, mall promotions, contact and in-app pages, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Runs before every test, so each test starts from the state AppDriver.prepareDevice sets up.
     */
    @Before
    public void startBackend() throws Exception {
        AppDriver.prepareDevice();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /**
     * Reads texts from the window's decor view, not one widget, so assertions cover everything the
     * window shows, toolbar and menu included.
     */
    static List<String> texts(Activity a) {
        return AppDriver.texts(a.getWindow().getDecorView());
    }

    /** Opens a list screen, waits for its request, and opens the screen its first row leads to. */
    static Activity listThenFirstRow(Class<? extends Activity> list, String request, String title, Class<?> detail) throws Exception {
        // setup() takes the activity through create, start and resume, and that is what makes it
        // issue its list request.
        Activity lista = Robolectric.buildActivity(list).setup().get();
        // The wait comes before the idle. Idling first could drain the looper before the response
        // arrives and leave the list empty.
        AppDriver.waitForRequest(request);
        AppDriver.idle(lista);
        // The failure message is the full text list, so a mismatch shows what the screen actually
        // displayed.
        assertTrue(texts(lista).toString(), texts(lista).contains(title));
        // Row 0 is the first row. tapRow returns the intent the tap started, not an activity.
        Intent next = StoresTest.tapRow(lista, 0);
        // Checking the target class here makes a wrong destination fail at the tap, not later in
        // the detail assertions.
        assertEquals(detail.getName(), next.getComponent().getClassName());
        // The detail screen is opened from the very intent the row produced, so it gets exactly
        // the extras the list passed.
        Activity tela = AppDriver.open(next);
        AppDriver.idle(tela);
        return tela;
    }

    @Test
    public void newsListOpensTheNewsItem() throws Exception {
        Activity noticia = listThenFirstRow(ListarNoticiasActivity.class, "GET /noticias.json", "Horário especial de fim de ano",
                NoticiaActivity.class);
        // The news screen fetches its own item by id after it opens, so texts are read only once
        // that request has been seen.
        AppDriver.waitForRequest("GET /noticias/1/noticia.json");
        assertTrue(texts(noticia).containsAll(Arrays.asList("Horário especial de fim de ano", "Compartilhar")));
        // clickMenuItem calls the activity's options-menu handling directly, without laying out or
        // tapping a toolbar.
        shadowOf(noticia).clickMenuItem(R.id.menu_bt_compartilhar);
        // The exact expected string pins the share format: two parts joined by " - ", both of
        // which are the title for this item.
        assertEquals("Horário especial de fim de ano - Horário especial de fim de ano", shared(noticia));
    }

    @Test
    public void eventsListOpensTheEvent() throws Exception {
        Activity evento = listThenFirstRow(ListarEventosActivity.class, "GET /eventos.json", "Feira de Natal", EventoActivity.class);
        // The event's start and end are shown as separate day/month texts, and both must be
        // present.
        assertTrue(texts(evento).toString(), texts(evento).containsAll(Arrays.asList("Feira de Natal",
                "Artesanato e comidas típicas na praça central.", "10/12", "24/12")));
    }

    @Test
    public void showsListOpensTheShow() throws Exception {
        Activity espetaculo = listThenFirstRow(ListarEspetaculosActivity.class, "GET /espetaculos.json", "Noite de Jazz",
                EspetaculoActivity.class);
        // Title, schedule, cast, director and duration each come from the show's own fields and
        // must all appear.
        assertTrue(texts(espetaculo).toString(), texts(espetaculo).containsAll(Arrays.asList("Noite de Jazz", "Sábado, 21h",
                "Quarteto Azul", "Carlos Mendes", "90 min")));
        // no ticket link of its own: the theatre ticket site
        AppDriver.tap(view(espetaculo, "espetaculo_bt_ingresso"));
        // String.valueOf turns a missing data URI into "null", so the assertion reports it instead
        // of throwing.
        assertEquals("https://www.ingresso.com/teatro", String.valueOf(AppDriver.waitForStartedActivity(espetaculo).getData()));
        shadowOf(espetaculo).clickMenuItem(R.id.menu_bt_compartilhar);
        // The share text for a show is the title, a fixed tagline with a hashtag, and the show's
        // page on the backend, joined by spaces.
        assertEquals("Noite de Jazz - Em cartaz no Maxi Shopping #MaxiShopping http://127.0.0.1:8765/espetaculos/noite-de-jazz", shared(espetaculo));
    }

    @Test
    public void filmsListOpensTheFilm() throws Exception {
        Activity filme = listThenFirstRow(ListarFilmesActivity.class, "GET /filmes.json", "O Grande Verão", FilmeActivity.class);
        // Both the local and the original title are expected, plus genre and rating joined by " -
        // ".
        assertTrue(texts(filme).toString(), texts(filme).containsAll(Arrays.asList("O Grande Verão", "The Big Summer",
                "Comédia - 12 anos", "14h, 16h30, 19h", "Uma família viaja para o litoral.")));
    }

    @Test
    public void mallPromotionsListOpensThePromotion() throws Exception {
        Activity promocao = listThenFirstRow(ListarPromocoesActivity.class, "GET /promos.json", "Natal Premiado", PromocaoActivity.class);
        // The validity date is shown in month/day/year order here, unlike the day/month texts on
        // the event screen.
        assertTrue(texts(promocao).toString(), texts(promocao).containsAll(Arrays.asList("Natal Premiado",
                "Compras acima de R$ 200 concorrem a prêmios.", "12/31/2026")));
        // Its store's page shows the floor and offers the floor plan, as from the store list.
        AppDriver.tap(view(promocao, "promocao_bt_loja"));
        // Opening the started intent follows the same handoff the real button makes, with its
        // extras intact.
        Activity loja = AppDriver.open(AppDriver.waitForStartedActivity(promocao));
        AppDriver.idle(loja);
        assertTrue(texts(loja).toString(), texts(loja).contains("Livros - Piso 1"));
        // The floor-plan button being enabled means the store page got a floor from the
        // promotion's store data.
        assertTrue(view(loja, "bt_ir_planta_loja").isEnabled());
    }

    @Test
    public void contactFormChecksTheFieldsAndSendsTheMessage() throws Exception {
        AppDriver.internetOn();
        Activity contato = fromSideMenu(R.id.menu_contato, ContatoActivity.class);
        // Only the name is filled, so email, subject and message stay empty.
        AppDriver.type(AppDriver.find(contato.getWindow().getDecorView(), "contato_nome"), "Ana");
        AppDriver.tap(AppDriver.find(contato.getWindow().getDecorView(), "bt_enviar_contato"));
        AppDriver.idle(contato);
        String erros = String.valueOf(((android.widget.TextView) AppDriver.find(contato.getWindow().getDecorView(), "contato_texto_erros")).getText());
        // Three empty fields give three newline-separated errors. The count would change if a
        // field stopped being checked or the errors were joined differently.
        assertTrue(erros, erros.split("\n").length == 3);
        // The validation failure must stop the send, so the backend has recorded no message.
        assertTrue(Backend.messages.isEmpty());

        AppDriver.type(AppDriver.find(contato.getWindow().getDecorView(), "contato_email"), "ana@example.com");
        AppDriver.type(AppDriver.find(contato.getWindow().getDecorView(), "contato_assunto"), "Horário");
        AppDriver.type(AppDriver.find(contato.getWindow().getDecorView(), "contato_mensagem"), "Abrem no domingo?");
        AppDriver.tap(AppDriver.find(contato.getWindow().getDecorView(), "bt_enviar_contato"));
        // The complete form posts to the contact endpoint, and the test waits for it before
        // checking the backend.
        AppDriver.waitForRequest("POST /api/v2/contato.json");
        AppDriver.idle(contato);
        assertEquals(1, Backend.messages.size());
        // The body's "mensagem" field carries exactly what was typed into the message field.
        assertEquals("Abrem no domingo?", Backend.messages.get(0).getString("mensagem"));
    }

    @Test
    public void mallServicesAreListedWithTheirContacts() throws Exception {
        Activity servicos = Robolectric.buildActivity(ListarServicosDoShoppingActivity.class).setup().get();
        // The services screen loads from a configuration endpoint, not from a list of its own.
        AppDriver.waitForRequest("GET /api/v1/conf/servicos.json");
        AppDriver.idle(servicos);
        assertTrue(texts(servicos).toString(), texts(servicos).containsAll(Arrays.asList("Fraldário", "Piso 1, ao lado dos sanitários",
                "(11) 3333-0001", "Achados e perdidos", "sac@shopping.example")));
        // The phone number is found by its visible text and tapped like a link.
        AppDriver.tap(AppDriver.find(servicos.getWindow().getDecorView(), "(11) 3333-0001"));
        Intent discar = AppDriver.waitForStartedActivity(servicos);
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        assertEquals(Intent.ACTION_DIAL, discar.getAction());
        // Stripping every non-digit lets formatting or a prefix vary. For example, "tel:(11)
        // 3333-0001" becomes "1133330001", which still ends with "33330001".
        assertTrue(String.valueOf(discar.getData()), String.valueOf(discar.getData()).replaceAll("\\D", "").endsWith("33330001"));
    }

    static String loadedUrl(String url) {
        // The site screen takes its address and title as extras, just as it would from another
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExibirSiteActivity.class)
                .putExtra("url", url).putExtra("titulo", "Regulamento");
        ExibirSiteActivity site = Robolectric.buildActivity(ExibirSiteActivity.class, intent).setup().get();
        // The WebView is read through its Robolectric shadow, which records the last URL passed to
        // loadUrl.
        return shadowOf(site.mWebView).getLastLoadedUrl();
    }

    @Test
    public void inAppPageLoadsTheAddressAndPdfsThroughTheViewer() throws Exception {
        // A plain page address is loaded unchanged.
        assertEquals("http://127.0.0.1:8765/paginas/livraria.html", loadedUrl("http://127.0.0.1:8765/paginas/livraria.html"));
        // An address ending in .pdf is wrapped in the document viewer's embedded URL, with the
        // original address appended as its url parameter.
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8765/regulamento.pdf",
                loadedUrl("http://127.0.0.1:8765/regulamento.pdf"));
        assertEquals("http://www.example.com", loadedUrl("www.example.com"));
    }

    @Test
    public void socialMediaListOpensTheNetwork() throws Exception {
        Activity midias = fromSideMenu(R.id.menu_redes_sociais, ListarMidiasSociaisActivity.class);
        // The social-media list is built without a request, so idling alone is enough before
        // reading it.
        AppDriver.idle(midias);
        assertTrue(texts(midias).toString(), texts(midias).containsAll(Arrays.asList("Facebook", "Instagram")));
        Intent rede = StoresTest.tapRow(midias, 0);
        assertEquals(Intent.ACTION_VIEW, rede.getAction());
        // The first network's row opens an app scheme, not a web address.
        assertTrue(String.valueOf(rede.getData()), String.valueOf(rede.getData()).startsWith("fb://"));
    }

    /** The screen a side-menu entry opens, from another screen's menu. */
    static Activity fromSideMenu(int item, Class<?> expected) throws Exception {
        // Any screen with the side menu can host the action. The events list is simply the one
        // used here.
        Activity eventos = Robolectric.buildActivity(ListarEventosActivity.class).setup().get();
        ((app.nav.NavDrawerPresenter) ((BaseActivity) eventos).navigationMenu).navigationView.getMenu().performIdentifierAction(item, 0);
        // getNextStartedActivity pops the intent and returns null if the menu item started
        // nothing, which would make the next line throw.
        Intent next = shadowOf(eventos).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Returns the opened target screen, not yet idled, so callers decide when to drain its
        // looper.
        return AppDriver.open(next);
    }

    /** The text a share started from the screen hands to the chooser. */
    static String shared(Activity a) throws Exception {
        Intent chooser = AppDriver.waitForStartedActivity(a);
        // The app wraps its send intent in a chooser, so the outer intent must be ACTION_CHOOSER.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent travels inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Returns null if the send carried no text, which makes the callers' equality checks fail.
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static View view(Activity a, String idOrText) {
        // AppDriver.find accepts either a view id name or a visible text, so buttons can be found
        // either way.
        return AppDriver.find(a.getWindow().getDecorView(), idOrText);
    }

    @Test
    public void eventOpensItsSiteAddsItToTheCalendarAndShares() throws Exception {
        // With calendar write permission already granted, the calendar button inserts directly
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_CALENDAR);
        Activity evento = listThenFirstRow(ListarEventosActivity.class, "GET /eventos.json", "Feira de Natal", EventoActivity.class);
        // "Programação" is found by its text and opens the event's page on the backend.
        AppDriver.tap(view(evento, "Programação"));
        assertEquals("http://127.0.0.1:8765/paginas/natal.html", String.valueOf(AppDriver.waitForStartedActivity(evento).getData()));

        AppDriver.tap(view(evento, "evento_bt_calendario"));
        // The confirmation text is waited for because the insert and its message may happen after
        // the tap returns.
        assertTrue(AppDriver.waitForText(evento, "Evento adicionado ao calendário"));
        List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserts = shadowOf(
                RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // Only the last insert is checked, since it is the one this tap made.
        android.content.ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
        // The insert goes to the calendar provider's events URI.
        assertEquals("content://com.android.calendar/events", inserts.get(inserts.size() - 1).getUri().toString());
        assertEquals("Feira de Natal", values.getAsString(android.provider.CalendarContract.Events.TITLE));
        // The end time must be strictly after the start, so an event with no duration fails.
        assertTrue(values.getAsLong(android.provider.CalendarContract.Events.DTEND) > values.getAsLong(android.provider.CalendarContract.Events.DTSTART));

        AppDriver.tap(view(evento, "evento_bt_compartilhar"));
        String texto = shared(evento);
        // Event shares end with the hashtag, a newline and the event page, unlike film and show
        // shares, which join with spaces.
        assertTrue(texto, texto.startsWith("Feira de Natal") && texto.endsWith("#MaxiShopping\nhttp://127.0.0.1:8765/paginas/natal.html"));
    }

    @Test
    public void filmPlaysItsTrailerOpensTicketsAndShares() throws Exception {
        // Connectivity is switched on before the film screen is built, ahead of the trailer and
        // ticket actions.
        AppDriver.internetOn();
        Activity filme = listThenFirstRow(ListarFilmesActivity.class, "GET /filmes.json", "O Grande Verão", FilmeActivity.class);

        AppDriver.tap(view(filme, "imagem_principal_trailer_filme"));
        Intent trailer = AppDriver.waitForStartedActivity(filme);
        // The trailer intent opens the app's own player activity, cast here to reach its WebView.
        YoutubeVideoPlayer player = (YoutubeVideoPlayer) AppDriver.open(trailer);
        // The player loads generated HTML with loadDataWithBaseURL, not a URL, so the test reads
        // the data string.
        String html = shadowOf(player.webView).getLastLoadDataWithBaseURL().data;
        // The embed address carries the film's video id followed by "?", so player parameters come
        // after it.
        assertTrue(html, html.contains("https://www.youtube.com/embed/abc123?"));

        AppDriver.tap(view(filme, "filme_bt_ingresso"));
        // The film's ticket button opens the ticket site's root address.
        assertEquals("https://www.ingresso.com/", String.valueOf(AppDriver.waitForStartedActivity(filme).getData()));

        shadowOf(filme).clickMenuItem(R.id.menu_bt_compartilhar);
        assertEquals("O Grande Verão - Em cartaz no Maxi Shopping #MaxiShopping http://127.0.0.1:8765/filmes/o-grande-verao", shared(filme));
    }

    /** Opens the screen as a link does (SplashActivity's handle*DeepLink): by the item's key only. */
    static Activity openByKey(Class<? extends Activity> screen, String extra, android.os.Parcelable keyOnly, String request) throws Exception {
        // Only the key is set. The "veioDeDeep" flag makes the screen fetch the full item, which
        // the request wait below confirms.
        Activity tela = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(extra, keyOnly).putExtra("veioDeDeep", true));
        AppDriver.waitForRequest(request);
        AppDriver.idle(tela);
        return tela;
    }

    @Test
    public void linksOpenEventShowFilmAndPromotionByKey() throws Exception {
        Evento evento = new Evento();
        evento.setKey("feira-natal");
        // Keyed fetches use the ".../chave/<key>.json" path of each content type.
        Activity a = openByKey(EventoActivity.class, "evento", evento, "GET /api/v1/eventos/chave/feira-natal.json");
        assertTrue(texts(a).toString(), texts(a).contains("Artesanato e comidas típicas na praça central."));
        Espetaculo espetaculo = new Espetaculo();
        espetaculo.setKey("noite-de-jazz");
        a = openByKey(EspetaculoActivity.class, "espetaculo", espetaculo, "GET /api/v1/espetaculos/chave/noite-de-jazz.json");
        assertTrue(texts(a).toString(), texts(a).contains("Quarteto Azul"));
        Filme filme = new Filme();
        filme.setKey("o-grande-verao");
        a = openByKey(FilmeActivity.class, "filme", filme, "GET /api/v1/filmes/chave/o-grande-verao.json");
        assertTrue(texts(a).toString(), texts(a).contains("The Big Summer"));
        Promocao promocao = new Promocao();
        promocao.setKey("natal-premiado");
        a = openByKey(PromocaoActivity.class, "promocao", promocao, "GET /api/v1/promos/chave/natal-premiado.json");
        assertTrue(texts(a).toString(), texts(a).contains("Compras acima de R$ 200 concorrem a prêmios."));

        // a promotion shown as a coupon goes straight to the coupon's card
        promocao.setKey("cupom-livraria");
        // The same Promocao object is reused with a new key, so only the key differs from the
        // previous open.
        a = openByKey(PromocaoActivity.class, "promocao", promocao, "GET /api/v1/promos/chave/cupom-livraria.json");
        // A promotion that is a coupon hands off to the coupon card instead of showing itself.
        Intent cartao = AppDriver.waitForStartedActivity(a);
        assertEquals(VerCupomActivity.class.getName(), cartao.getComponent().getClassName());
        assertEquals("10% de desconto em livros", ((Cupom) cartao.getParcelableExtra("cupom")).descricao);
        // The promotion screen finishes itself after the handoff, so back does not return to an
        // empty promotion.
        assertTrue(a.isFinishing());
    }

    @Test
    public void mallPromotionOpensSiteStoreZoomLoginAndTheReceiptPromotionModule() throws Exception {
        Activity lista = Robolectric.buildActivity(ListarPromocoesActivity.class).setup().get();
        AppDriver.waitForRequest("GET /promos.json");
        AppDriver.idle(lista);
        // a promotion with requirements (a receipt promotion) is handed over to its module
        Intent modulo = StoresTest.tapRow(lista, 1);
        // Row 1 leads to an activity in another package, not this app's PromocaoActivity.
        assertEquals(br.com.ralratro.zenvanex.PromocaoActivity.class.getName(), modulo.getComponent().getClassName());
        // The handoff carries the promotion as the other package's own Parcelable model, with its
        // id kept (2).
        assertEquals(2L, ((br.com.ralratro.zenvanex.modelo.Promocao) modulo.getParcelableExtra("promocao")).id);

        Activity promo = AppDriver.open(StoresTest.tapRow(lista, 0));
        // Row 0's screen is idled so its optional buttons have been shown or hidden before reading
        // texts.
        AppDriver.idle(promo);
        // no partner and no validity label of its own: only the buttons this promotion has
        assertEquals(Arrays.asList("Natal Premiado", "Compras acima de R$ 200 concorrem a prêmios.", "12/31/2026", "Regulamento",
                "Livraria Central"), texts(promo).subList(texts(promo).indexOf("Natal Premiado"), texts(promo).size()));
        // The rules button opens the promotion's page on the backend.
        AppDriver.tap(view(promo, "Regulamento"));
        assertEquals("http://127.0.0.1:8765/paginas/natal.html", String.valueOf(AppDriver.waitForStartedActivity(promo).getData()));
        AppDriver.tap(view(promo, "Livraria Central"));
        Intent loja = AppDriver.waitForStartedActivity(promo);
        assertEquals(LojaActivity.class.getName(), loja.getComponent().getClassName());
        // The store screen is told it came from a promotion through the "veioDaPromo" flag.
        assertTrue(loja.getBooleanExtra("veioDaPromo", false));
        AppDriver.tap(view(promo, "promocao_imagem"));
        Intent zoom = AppDriver.waitForStartedActivity(promo);
        assertEquals(FotoVitrineZoomActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen receives the image path as the promotion holds it, relative and
        // unprefixed.
        assertEquals("/imagens/promo-1.png", zoom.getStringExtra("urlFoto"));

        // taking part through a partner asks a signed-out customer to log in first
        Activity parceiro = AppDriver.open(StoresTest.tapRow(lista, 3));
        // Row 3 is a promotion taken part in through a partner.
        AppDriver.idle(parceiro);
        AppDriver.tap(view(parceiro, "promocao_bt_parceiro"));
        Intent entrar = AppDriver.waitForStartedActivity(parceiro);
        assertEquals(CadastrarContaActivity.class.getName(), entrar.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing screen index fails this check.
        assertEquals(103, entrar.getIntExtra("index_tela", 0));
    }
}
