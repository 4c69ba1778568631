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
}
