/*
 * Exercises the store screens end to end under Robolectric: each test launches an activity, waits
 * for its request to appear in the backend log, then idles the looper before it reads the rendered
 * text. Small helpers collect a window's texts, find the first ListView depth-first, and tap rows
 * by position or by shown text, returning the intent the tap started so the test can open it.
 * Tests chain screens (store list, store page, then offers, coupons, promotion or floor plan),
 * sharing state through the backend's mutable data, its request log and the app's favourites
 * database.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The store screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Before
    public void startBackend() throws Exception {
        AppDriver.prepareDevice();
        // Each test starts on a fresh device: the database helper kept from the last one is let go.
        app.favorites.FavoritesDbHelper.instance = null;
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    static List<String> texts(Activity a) {
        return AppDriver.texts(a.getWindow().getDecorView());
    }

    /** Taps the row of the activity's (first) list at a position (headers count as rows). */
    static Intent tapRow(Activity a, int position) throws Exception {
        ListView list = firstList(a.getWindow().getDecorView());
        // The row view is built fresh from the adapter, not taken from the screen, so the tap
        // works even when the row isn't laid out; the position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppDriver.waitForStartedActivity(a);
    }

    /** Taps the row of the activity's (first) list that shows the text. */
    static Intent tapRow(Activity a, String text) throws Exception {
        ListView list = firstList(a.getWindow().getDecorView());
        // Each built row is searched for the text among all its texts, so the first row with a
        // match wins, headers included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppDriver.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return tapRow(a, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when the
     * tree has none; callers use the result without a null check.
     */
    static ListView firstList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = firstList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void storeListGroupsTheShopsOfTheAreaAndSearches() throws Exception {
        // The default list shows only the shops of its own area, under first-letter headers; the
        // food and expansion stores belong to other lists and must be absent.
        ListarLojasActivity lojas = Robolectric.buildActivity(ListarLojasActivity.class).setup().get();
        AppDriver.waitForRequest("GET /lojas.json");
        AppDriver.idle(lojas);
        List<String> t = texts(lojas);
        assertTrue(t.toString(), t.containsAll(Arrays.asList("B", "Brinquedos Alegria", "L", "Livraria Central")));
        assertFalse(t.contains("Café Aroma"));
        assertFalse(t.contains("Moda Verão"));

        // Setting the query without submitting it filters the shown rows; "livr" finds "Livraria
        // Central", so the match ignores the case of the first letter.
        lojas.searchView.setQuery("livr", false);
        AppDriver.idle(lojas);
        t = texts(lojas);
        assertTrue(t.contains("Livraria Central"));
        assertFalse(t.contains("Brinquedos Alegria"));
    }

    @Test
    public void storeListGroupsByFloorAndSegmentAndListsSavedStoresOffline() throws Exception {
        ListarLojasActivity lojas = Robolectric.buildActivity(ListarLojasActivity.class).setup().get();
        AppDriver.waitForRequest("GET /lojas.json");
        AppDriver.idle(lojas);
        // Simulates picking the floor ordering: the listener gets a one-entry array of sort types
        // read from resources and is clicked at index 0, with no dialog passed.
        new StoreChoiceListener(lojas, new int[] {
                lojas.getResources().getInteger(br.com.ralratro.mobitsplaza.app.maxishopping.R.integer.tipo_ordenacao_piso)}).onClick(null, 0);
        AppDriver.idle(lojas);
        List<String> t = texts(lojas);
        // Order is checked through indexOf: the Piso 1 header, then its store, then Piso 2, then
        // its store. A missing text gives -1, which fails the chain.
        assertTrue(t.toString(), t.indexOf("Piso 1") < t.indexOf("Livraria Central")
                && t.indexOf("Livraria Central") < t.indexOf("Piso 2") && t.indexOf("Piso 2") < t.indexOf("Brinquedos Alegria"));
        new StoreChoiceListener(lojas, new int[] {
                lojas.getResources().getInteger(br.com.ralratro.mobitsplaza.app.maxishopping.R.integer.tipo_ordenacao_segmento)}).onClick(null, 0);
        AppDriver.idle(lojas);
        t = texts(lojas);
        // Under segment ordering the Livros header must come after the store of the Brinquedos
        // group.
        assertTrue(t.toString(), t.indexOf("Brinquedos") >= 0 && t.indexOf("Livros") > t.indexOf("Brinquedos Alegria"));

        // Without the server the stores saved by the first visit are listed.
        Backend.stop();
        ListarLojasActivity offline = Robolectric.buildActivity(ListarLojasActivity.class).setup().get();
        // Offline there is no request to wait for, so the looper is idled up to 20 times until the
        // store saved by the first visit shows; the assert below fails if it never does.
        for (int i = 0; i < 20 && !texts(offline).contains("Livraria Central"); i++) {
            AppDriver.idle(offline);
        }
        assertTrue(texts(offline).contains("Livraria Central"));
    }

    @Test
    public void storePageShowsTheStoreAndItsContacts() throws Exception {
        ListarLojasActivity lojas = Robolectric.buildActivity(ListarLojasActivity.class).setup().get();
        AppDriver.waitForRequest("GET /lojas.json");
        AppDriver.idle(lojas);
        // Position 3 counts headers: with rows B, Brinquedos Alegria, L, Livraria Central, index 3
        // is Livraria Central.
        Intent next = tapRow(lojas, 3);
        assertEquals(LojaActivity.class.getName(), next.getComponent().getClassName());
        Activity loja = AppDriver.open(next);
        AppDriver.idle(loja);
        List<String> t = texts(loja);
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Livraria Central", "Livros - Piso 1", "(11) 3333-1000",
                "(11) 98888-1000", "contato@livraria.example")));
    }

    @Test
    public void storePageContactsOpenTheirApps() throws Exception {
        Activity loja = openLivraria();
        // Each row holds the text to tap, the expected intent action and the expected start of the
        // data URI; null marks the e-mail case, which is checked through the chooser's wrapped
        // intent.
        String[][] esperado = {{"(11) 3333-1000", Intent.ACTION_DIAL, "tel:"}, {"(11) 98888-1000", Intent.ACTION_VIEW, "https://wa.me/"},
                {"contato@livraria.example", Intent.ACTION_CHOOSER, null}, {"http://127.0.0.1:8765/paginas/livraria.html", Intent.ACTION_VIEW, "http://127.0.0.1:8765/"}, {"Clube do livro", Intent.ACTION_VIEW, "http://127.0.0.1:8765/"}};
        for (String[] e : esperado) {
            AppDriver.tap(AppDriver.find(loja.getWindow().getDecorView(), e[0]));
            // Each tap is awaited in turn, so every intent checked is the one that tap started.
            Intent i = AppDriver.waitForStartedActivity(loja);
            assertEquals(e[0], e[1], i.getAction());
            // For the chooser, the address is read from the EXTRA_EMAIL array of the inner intent
            // held in EXTRA_INTENT; the other rows compare the prefix of the data string, e.g. the
            // landline goes to a tel: URI and the mobile number to a web link.
            assertTrue(e[0], e[2] == null ? ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]
                    .equals("contato@livraria.example") : i.getDataString().startsWith(e[2]));
        }
    }

    /** Opens the store page of Livraria Central from the store list. */
    static Activity openLivraria() throws Exception {
        // Shared by the store-page tests; it uses the same position 3 as the store page test, so
        // the list must start with the same rows.
        ListarLojasActivity lojas = Robolectric.buildActivity(ListarLojasActivity.class).setup().get();
        AppDriver.waitForRequest("GET /lojas.json");
        AppDriver.idle(lojas);
        Activity loja = AppDriver.open(tapRow(lojas, 3));
        AppDriver.idle(loja);
        return loja;
    }

    @Test
    public void favouriteStoreIsListedAndOpens() throws Exception {
        // The database of an install at schema version 2 is upgraded on first use.
        android.database.sqlite.SQLiteDatabase old = org.robolectric.RuntimeEnvironment.getApplication().openOrCreateDatabase("ralratro_plaza.db", 0, null);
        // Creating the database file at version 2 first makes the helper open an existing older
        // database and run its upgrade before the favourite is saved.
        old.setVersion(2);
        old.close();
        Activity loja = openLivraria();
        AppDriver.tap(loja.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.bt_favoritar_loja));
        AppDriver.idle(loja);

        Activity favoritos = Robolectric.buildActivity(ListarFavoritosActivity.class).setup().get();
        AppDriver.idle(favoritos);
        assertTrue(texts(favoritos).toString(), texts(favoritos).contains("Livraria Central"));
        // Position 1 is the favourite's row; opening it fetches the store again, so the backend
        // log must show its request.
        Intent next = tapRow(favoritos, 1);
        assertTrue(Backend.log.contains("GET /lojas/1.json"));
        assertEquals(LojaActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void favouriteGoneFromTheServerIsDeletedWhenTheUserAgrees() throws Exception {
        Activity loja = openLivraria();
        AppDriver.tap(loja.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.bt_favoritar_loja));
        AppDriver.idle(loja);
        // Store 1 is dropped from the backend's data after being favourited, so the favourite's
        // fetch no longer finds it and the app asks to delete it.
        Backend.list("lojas").remove(0);

        ListarFavoritosActivity favoritos = Robolectric.buildActivity(ListarFavoritosActivity.class).setup().get();
        AppDriver.idle(favoritos);
        ListView list = firstList(favoritos.getWindow().getDecorView());
        // The tap is done by hand here because the result is a dialog, not a started activity,
        // which tapRow would wait for.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AppDriver.waitForRequest("GET /lojas/1.json");
        AppDriver.idle(favoritos);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(favoritos);
        // A new DAO reads the database directly, showing that the positive button removed the
        // stored favourite.
        assertTrue(new app.favorites.FavoritesDao(favoritos).getAll().isEmpty());
    }

    @Test
    public void foodAndExpansionListsShowTheStoresOfTheirArea() throws Exception {
        Activity alimentacao = Robolectric.buildActivity(ListarLojasAlimentacaoActivity.class).setup().get();
        AppDriver.waitForRequest("GET /lojas.json");
        AppDriver.idle(alimentacao);
        assertTrue(texts(alimentacao).toString(), texts(alimentacao).contains("Café Aroma"));
        assertFalse(texts(alimentacao).contains("Livraria Central"));

        // The area extra makes the generic store list show the expansion area; with no request
        // wait, the loop below idles until that area's store shows.
        Intent intent = new Intent(alimentacao, ListarLojasActivity.class).putExtra("area", "expansao");
        Activity expansao = Robolectric.buildActivity(ListarLojasActivity.class, intent).setup().get();
        for (int i = 0; i < 20 && !texts(expansao).contains("Moda Verão"); i++) {
            AppDriver.idle(expansao);
        }
        assertTrue(texts(expansao).toString(), texts(expansao).contains("Moda Verão"));
        assertFalse(texts(expansao).contains("Livraria Central"));
    }

    @Test
    public void storesWithATagAreListed() throws Exception {
        // The tag extra limits the list to stores carrying it; the section header shows the tag's
        // display name.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ListarLojasComTagActivity.class)
                .putExtra("tag", "cultura");
        Activity tag = Robolectric.buildActivity(ListarLojasComTagActivity.class, intent).setup().get();
        AppDriver.waitForRequest("GET /lojas.json");
        AppDriver.idle(tag);
        List<String> t = texts(tag);
        assertTrue(t.toString(), t.contains("Cultura") && t.contains("Livraria Central"));
        assertFalse(t.contains("Brinquedos Alegria"));
    }

    /**
     * Substring match over a text list, used where a label holds more than the value checked, as
     * with a formatted price.
     */
    static boolean anyContains(List<String> texts, String part) {
        for (String t : texts) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showcaseOfTheStoreListsItsOffersAndOpensOne() throws Exception {
        Activity loja = openLivraria();
        AppDriver.tap(loja.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.bt_ir_vitrine_loja));
        Intent next = AppDriver.waitForStartedActivity(loja);
        assertEquals(ListarOfertasActivity.class.getName(), next.getComponent().getClassName());
        Activity ofertas = AppDriver.open(next);
        AppDriver.waitForRequest("GET /lojas/1/ofertas.json");
        AppDriver.idle(ofertas);
        assertTrue(texts(ofertas).toString(), texts(ofertas).contains("Box de clássicos") && anyContains(texts(ofertas), "149,90"));

        Activity oferta = AppDriver.open(tapRow(ofertas, 0));
        AppDriver.idle(oferta);
        assertTrue(texts(oferta).toString(), texts(oferta).containsAll(Arrays.asList("Livraria Central", "Box de clássicos",
                "Cinco livros clássicos.")));
        android.widget.Gallery fotos = oferta.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.oferta_galeria);
        // Clicking the first gallery photo starts the zoom activity, which is opened from the
        // intent it started.
        fotos.performItemClick(fotos.getAdapter().getView(0, null, fotos), 0, 0);
        Activity zoom = AppDriver.open(AppDriver.waitForStartedActivity(oferta));
        assertEquals(FotoVitrineZoomActivity.class, zoom.getClass());
        // The zoom screen loads HTML through loadDataWithBaseURL, so the test reads that data from
        // the shadow web view and looks for the offer's image address in it.
        assertTrue(shadowOf(((FotoVitrineZoomActivity) zoom).webView).getLastLoadDataWithBaseURL().data
                .contains("http://127.0.0.1:8765/imagens/oferta-1.png"));
        AppDriver.tap(oferta.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.oferta_botao_site));
        Intent site = AppDriver.waitForStartedActivity(oferta);
        assertEquals(ExibirSiteActivity.class.getName(), site.getComponent().getClassName());
        // The site button opens the in-app browser activity with the store's page passed in the
        // url extra.
        assertEquals("http://127.0.0.1:8765/paginas/livraria.html", site.getStringExtra("url"));
    }

    @Test
    public void foodStorePageInvitesBySmsOrEmail() throws Exception {
        Activity lista = Robolectric.buildActivity(ListarLojasAlimentacaoActivity.class).setup().get();
        AppDriver.waitForRequest("GET /lojas.json");
        AppDriver.idle(lista);
        Activity loja = AppDriver.open(tapRow(lista, "Café Aroma"));
        AppDriver.idle(loja);
        String[] esperado = {"smsto:", "mailto:"};
        // Each pass reopens the invite menu, since picking an option dismisses the dialog; option
        // 0 is SMS and option 1 is e-mail.
        for (int opcao = 0; opcao < 2; opcao++) {
            assertTrue(shadowOf(loja).clickMenuItem(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.menu_bt_convidar));
            ListView opcoes = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
            // The option is clicked through the dialog list's child at that index, so it relies on
            // the list having laid out its rows.
            opcoes.performItemClick(opcoes.getChildAt(opcao), opcao, opcao);
            Intent chooser = AppDriver.waitForStartedActivity(loja);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent convite = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(esperado[opcao], convite.getDataString());
            // The SMS intent carries its text in sms_body and the e-mail intent carries it in the
            // subject; both must name the store and the mall.
            String texto = opcao == 0 ? convite.getStringExtra("sms_body") : convite.getStringExtra(Intent.EXTRA_SUBJECT);
            assertTrue(texto, texto.contains("Café Aroma") && texto.contains("Maxi Shopping"));
        }
    }

    @Test
    public void storePageCouponsListTheStoresCouponsAndOpenOne() throws Exception {
        Activity loja = openLivraria();
        AppDriver.tap(loja.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.bt_ir_cupons));
        Intent next = AppDriver.waitForStartedActivity(loja);
        assertEquals(ListarCuponsTipoActivity.class.getName(), next.getComponent().getClassName());
        ListarCuponsTipoActivity cupons = (ListarCuponsTipoActivity) AppDriver.open(next);
        AppDriver.waitForRequest("GET /api/v3/cupons.json");
        AppDriver.idle(cupons);
        List<String> t = new java.util.ArrayList<>();
        // Descriptions are read from the coupons the activity loaded, not from screen text: both
        // coupons of this store must be there and the coffee shop's must not.
        for (Object c : cupons.cupons) {
            t.add(((br.com.ralratro.mobitsplaza.model.Cupom) c).descricao);
        }
        assertTrue(t.toString(), t.contains("10% de desconto em livros") && t.contains("Marcador de páginas grátis"));
        assertFalse(t.contains("Segundo café expresso grátis"));
        Intent cupom = tapRow(cupons, "10% de desconto em livros");
        assertEquals(VerCupomActivity.class.getName(), cupom.getComponent().getClassName());
    }

    @Test
    public void promotionOfTheStoreOpensThePromotion() throws Exception {
        Activity loja = openLivraria();
        AppDriver.tap(loja.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.bt_ir_promos));
        // The promotion is fetched before the next activity starts, so the request is awaited
        // before the started intent.
        AppDriver.waitForRequest("GET /lojas/1/promo.json");
        Intent next = AppDriver.waitForStartedActivity(loja);
        assertEquals(PromocaoActivity.class.getName(), next.getComponent().getClassName());
        Activity promo = AppDriver.open(next);
        AppDriver.idle(promo);
        assertTrue(texts(promo).toString(), texts(promo).contains("Natal Premiado"));
    }

    static List<String> markers(PlantaGoogleMapsActivity planta) {
        List<String> out = new java.util.ArrayList<>();
        // Collects the titles of the markers currently on the activity's map object; a floor
        // change or filter replaces them.
        for (com.google.android.gms.maps.model.Marker m : planta.map.markers) {
            out.add(m.getTitle());
        }
        return out;
    }

    /** The phone's network offers internet access (the floor buttons check it). */
    @Test
    public void floorPlanLoadsWhenTheMapIsReadyAndChangesFloor() throws Exception {
        AppDriver.internetOn();
        PlantaGoogleMapsActivity planta = Robolectric.buildActivity(PlantaGoogleMapsActivity.class).setup().get();
        AppDriver.waitForRequest("GET /pisos/google_maps.json");
        AppDriver.idle(planta);
        assertTrue(texts(planta).toString(), texts(planta).contains("Piso 1"));
        assertTrue(markers(planta).toString(), markers(planta).contains("Livraria Central"));

        // The up button moves to the next floor, replacing both the floor label and the markers.
        AppDriver.tap(planta.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.planta_bt_subir));
        AppDriver.idle(planta);
        assertTrue(texts(planta).toString(), texts(planta).contains("Piso 2"));
        assertTrue(markers(planta).toString(), markers(planta).contains("Café Aroma"));
    }

    /** The intent as another activity gets it on a phone: written to a parcel and read back. */
    @Test
    public void floorPlanOfTheStoreFiltersAndMyLocation() throws Exception {
        AppDriver.internetOn();
        Activity loja = openLivraria();
        AppDriver.tap(loja.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.bt_ir_planta_loja));
        PlantaGoogleMapsActivity planta = (PlantaGoogleMapsActivity) AppDriver.open(AppDriver.waitForStartedActivity(loja));
        AppDriver.waitForRequest("GET /pisos/google_maps.json");
        AppDriver.idle(planta);
        assertTrue(shadowOf(planta).clickMenuItem(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.menu_bt_filtro_planta));
        // The menu click starts the filter activity directly, so the intent is taken from the
        // shadow without waiting.
        Intent pedido = shadowOf(planta).getNextStartedActivity();
        assertEquals(ListarFiltrosDaPlantaActivity.class.getName(), pedido.getComponent().getClassName());
        ListarFiltrosDaPlantaActivity filtros = (ListarFiltrosDaPlantaActivity) AppDriver.open(AppDriver.parceled(pedido));
        AppDriver.idle(filtros);
        ListView lista = firstList(filtros.getWindow().getDecorView());
        // Three filter entries, the first ticked by default; clicking row 0 unticks it before
        // Aplicar is pressed.
        assertEquals(3, lista.getCount());
        assertTrue(lista.isItemChecked(0));
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        AppDriver.tap(filtros.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.filtros_planta_bt_aplicar));
        assertTrue(filtros.isFinishing());
        // The filter result is handed back by hand through receiveResult, with its intent also
        // passed through a parcel, as the map activity would get it.
        shadowOf(planta).receiveResult(pedido, shadowOf(filtros).getResultCode(), AppDriver.parceled(shadowOf(filtros).getResultIntent()));
        AppDriver.idle(planta);
        // Unticking the first filter removes the store's marker but leaves other categories on the
        // map.
        assertFalse(markers(planta).toString(), markers(planta).contains("Livraria Central"));
        assertFalse(markers(planta).toString(), markers(planta).isEmpty());
        // Unticking the stores leaves the restaurants (Café Aroma, on the floor above).
        AppDriver.tap(planta.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.planta_bt_subir));
        AppDriver.idle(planta);
        assertTrue(markers(planta).toString(), markers(planta).contains("Café Aroma"));

        // A GPS fix with a current time is injected into the shadow location manager before the
        // button is tapped, so the map can enable my-location and move its camera to that
        // latitude.
        android.location.Location aqui = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-23.5613);
        aqui.setLongitude(-46.6562);
        aqui.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) planta.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(aqui);
        AppDriver.tap(planta.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.planta_bt_minha_localizacao));
        AppDriver.idle(planta);
        assertTrue(planta.map.myLocationEnabled);
        // Latitude is compared with a 1e-6 tolerance because it passes through double arithmetic.
        assertEquals(-23.5613, planta.map.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void partnersListTheTermsTheCustomerSignedAndRevokeOne() throws Exception {
        // Signs a customer in, adds partner-consent data with an accepted time and a null revoked
        // time, then saves the account locally so the account screen opens signed in.
        CouponsTest.signIn("ana@example.com").put("identidade_nepos", new org.json.JSONObject()
                .put("termo_aceito_em", "2026-12-01T10:00:00-03:00").put("termo_revogado_em", org.json.JSONObject.NULL));
        new app.data.CustomerData(Backend.accounts.get("ana@example.com")).save(org.robolectric.RuntimeEnvironment.getApplication());
        Activity conta = Robolectric.buildActivity(MinhaContaActivity.class).setup().get();
        AppDriver.idle(conta);
        AppDriver.tap(conta.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.minha_conta_parceiros));
        Activity parceiros = AppDriver.open(AppDriver.waitForStartedActivity(conta));
        AppDriver.idle(parceiros);
        String nepos = parceiros.getString(br.com.ralratro.mobitsplaza.app.maxishopping.R.string.nepos_nome);
        // The acceptance timestamp must be shown as a day/month/year date after the label.
        assertTrue(texts(parceiros).toString(), texts(parceiros).containsAll(Arrays.asList(nepos, "Autorizado em 01/12/2026")));

        AppDriver.tap(parceiros.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.parceiro_revogar));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog sends the revoke request; after it the status shows a revoked time
        // in place of the authorised one.
        AppDriver.waitForRequest("POST /api/v1/nepos/revogar.json");
        AppDriver.idle(parceiros);
        assertTrue(texts(parceiros).toString(), anyContains(texts(parceiros), "Revogado em"));
        assertFalse(texts(parceiros).contains("Autorizado em 01/12/2026"));
    }
}
