/*
 * Drives the app from its launch screen to the home screen under Robolectric, against a local HTTP
 * backend, with a prepared device before each test and the backend stopped after it. The first
 * test follows the intent the splash starts into the home activity, then checks the backend's
 * request log and the text on screen. The second test edits the backend's version config in place
 * between two splash launches, so each launch reads the current values and shows an update dialog
 * whose texts are compared.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.com.ralratro.mobitsplaza.app.DestaquesActivity;
import stubs.backend.Backend;

/** The start job: SplashActivity, against the backend stand-in, reaches the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startBackend() throws Exception {
        AppDriver.prepareDevice();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void splashReachesHomeWithHighlights() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash only starts the next activity, so the driver returns the intent it started
        // and the test opens it itself.
        Intent next = AppDriver.waitForStartedActivity(splash.get());
        assertEquals(DestaquesActivity.class.getName(), next.getComponent().getClassName());
        Activity home = AppDriver.open(next);
        // The test waits until the backend has logged the highlights request, so idling afterwards
        // lets the response reach the screen before its text is read.
        AppDriver.waitForRequest("GET /api/v1/destaques/");
        AppDriver.idle(home);
        assertTrue(Backend.log.contains("GET /api/v1/conf/gerais.json"));
        assertTrue(AppDriver.texts(home.getWindow().getDecorView()).contains("Feira de Natal"));
    }

    /** A newer recommended version (than the manifest's 1.0) is offered with a way past it; a newer required one insists. */
    @Test
    public void newerVersionsAskForTheUpdate() throws Exception {
        org.json.JSONObject versao = Backend.data.getJSONObject("config").getJSONObject("versao");
        versao.put("recomendada", "1.1");
        List<String> offer = updateDialog();
        assertTrue(offer.toString(), offer.contains(versao.getString("mensagem_recomendada")) && offer.contains("Cancelar"));
        // The recommended version is still 1.1 from the step before, so this checks that a newer
        // required version takes over and drops the Cancelar button.
        versao.put("obrigatoria", "1.0.1");
        List<String> insist = updateDialog();
        assertTrue(insist.toString(), insist.contains(versao.getString("mensagem_obrigatoria")) && !insist.contains("Cancelar"));
    }

    private static List<String> updateDialog() throws Exception {
        // Clearing the log first means the wait below matches this launch's config request and not
        // one logged by an earlier launch.
        Backend.log.clear();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.waitForRequest("GET /api/v1/conf/gerais.json");
        AppDriver.idle(splash);
        return AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
