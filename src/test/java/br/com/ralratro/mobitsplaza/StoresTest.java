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

/** The store screens (issue 5), against the backend stand-in. */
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
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppDriver.waitForStartedActivity(a);
    }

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
        ListarLojasActivity lojas = Robolectric.buildActivity(ListarLojasActivity.class).setup().get();
        AppDriver.waitForRequest("GET /lojas.json");
        AppDriver.idle(lojas);
        List<String> t = texts(lojas);
        assertTrue(t.toString(), t.containsAll(Arrays.asList("B", "Brinquedos Alegria", "L", "Livraria Central")));
        assertFalse(t.contains("Café Aroma"));
        assertFalse(t.contains("Moda Verão"));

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
        new StoreChoiceListener(lojas, new int[] {
                lojas.getResources().getInteger(br.com.ralratro.mobitsplaza.app.maxishopping.R.integer.tipo_ordenacao_piso)}).onClick(null, 0);
        AppDriver.idle(lojas);
        List<String> t = texts(lojas);
        assertTrue(t.toString(), t.indexOf("Piso 1") < t.indexOf("Livraria Central")
                && t.indexOf("Livraria Central") < t.indexOf("Piso 2") && t.indexOf("Piso 2") < t.indexOf("Brinquedos Alegria"));
        new StoreChoiceListener(lojas, new int[] {
                lojas.getResources().getInteger(br.com.ralratro.mobitsplaza.app.maxishopping.R.integer.tipo_ordenacao_segmento)}).onClick(null, 0);
        AppDriver.idle(lojas);
        t = texts(lojas);
        assertTrue(t.toString(), t.indexOf("Brinquedos") >= 0 && t.indexOf("Livros") > t.indexOf("Brinquedos Alegria"));

        // Without the server the stores saved by the first visit are listed.
        Backend.stop();
        ListarLojasActivity offline = Robolectric.buildActivity(ListarLojasActivity.class).setup().get();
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
        Intent next = tapRow(lojas, 3);
        assertEquals(LojaActivity.class.getName(), next.getComponent().getClassName());
        Activity loja = AppDriver.open(next);
        AppDriver.idle(loja);
        List<String> t = texts(loja);
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Livraria Central", "Livros - Piso 1", "(11) 3333-1000",
                "(11) 98888-1000", "contato@livraria.example")));
    }

    /** Opens the store page of Livraria Central from the store list. */
    static Activity openLivraria() throws Exception {
        ListarLojasActivity lojas = Robolectric.buildActivity(ListarLojasActivity.class).setup().get();
        AppDriver.waitForRequest("GET /lojas.json");
        AppDriver.idle(lojas);
        Activity loja = AppDriver.open(tapRow(lojas, 3));
        AppDriver.idle(loja);
        return loja;
    }

    @Test
    public void favouriteStoreIsListedAndOpens() throws Exception {
        Activity loja = openLivraria();
        AppDriver.tap(loja.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.bt_favoritar_loja));
        AppDriver.idle(loja);

        Activity favoritos = Robolectric.buildActivity(ListarFavoritosActivity.class).setup().get();
        AppDriver.idle(favoritos);
        assertTrue(texts(favoritos).toString(), texts(favoritos).contains("Livraria Central"));
        Intent next = tapRow(favoritos, 1);
        assertTrue(Backend.log.contains("GET /lojas/1.json"));
        assertEquals(LojaActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void favouriteGoneFromTheServerIsDeletedWhenTheUserAgrees() throws Exception {
        Activity loja = openLivraria();
        AppDriver.tap(loja.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.bt_favoritar_loja));
        AppDriver.idle(loja);
        Backend.list("lojas").remove(0);

        ListarFavoritosActivity favoritos = Robolectric.buildActivity(ListarFavoritosActivity.class).setup().get();
        AppDriver.idle(favoritos);
        ListView list = firstList(favoritos.getWindow().getDecorView());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AppDriver.waitForRequest("GET /lojas/1.json");
        AppDriver.idle(favoritos);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(favoritos);
        assertTrue(new app.favorites.FavoritesDao(favoritos).getAll().isEmpty());
    }

    @Test
    public void foodAndExpansionListsShowTheStoresOfTheirArea() throws Exception {
        Activity alimentacao = Robolectric.buildActivity(ListarLojasAlimentacaoActivity.class).setup().get();
        AppDriver.waitForRequest("GET /lojas.json");
        AppDriver.idle(alimentacao);
        assertTrue(texts(alimentacao).toString(), texts(alimentacao).contains("Café Aroma"));
        assertFalse(texts(alimentacao).contains("Livraria Central"));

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
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ListarLojasComTagActivity.class)
                .putExtra("tag", "cultura");
        Activity tag = Robolectric.buildActivity(ListarLojasComTagActivity.class, intent).setup().get();
        AppDriver.waitForRequest("GET /lojas.json");
        AppDriver.idle(tag);
        List<String> t = texts(tag);
        assertTrue(t.toString(), t.contains("Cultura") && t.contains("Livraria Central"));
        assertFalse(t.contains("Brinquedos Alegria"));
    }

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
    }

    @Test
    public void promotionOfTheStoreOpensThePromotion() throws Exception {
        Activity loja = openLivraria();
        AppDriver.tap(loja.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.bt_ir_promos));
        AppDriver.waitForRequest("GET /lojas/1/promo.json");
        Intent next = AppDriver.waitForStartedActivity(loja);
        assertEquals(PromocaoActivity.class.getName(), next.getComponent().getClassName());
        Activity promo = AppDriver.open(next);
        AppDriver.idle(promo);
        assertTrue(texts(promo).toString(), texts(promo).contains("Natal Premiado"));
    }

    static List<String> markers(PlantaGoogleMapsActivity planta) {
        List<String> out = new java.util.ArrayList<>();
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

        AppDriver.tap(planta.findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.planta_bt_subir));
        AppDriver.idle(planta);
        assertTrue(texts(planta).toString(), texts(planta).contains("Piso 2"));
        assertTrue(markers(planta).toString(), markers(planta).contains("Café Aroma"));
    }

    @Test
    public void partnersListTheTermsTheCustomerSigned() throws Exception {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("cliente", 0).edit()
                .putString("cliente_objeto", "{\"nome\": \"Ana\", \"identidade_nepos\": {\"termo_aceito_em\": \"2026-12-01T10:00:00-03:00\","
                        + " \"termo_revogado_em\": null}}").commit();
        Activity parceiros = Robolectric.buildActivity(ParceirosActivity.class).setup().get();
        AppDriver.idle(parceiros);
        String nepos = parceiros.getString(br.com.ralratro.mobitsplaza.app.maxishopping.R.string.nepos_nome);
        assertTrue(texts(parceiros).toString(), texts(parceiros).contains(nepos));
        assertFalse(texts(parceiros).contains("Nenhum parceiro disponível"));
    }
}
