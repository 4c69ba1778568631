/*
 * Robolectric tests that drive the app's partner hand-offs end to end against the stub Backend:
 * Marketing Cloud push setup and its contact key, the early-registration promotion flow, the
 * bePromos and FidelidadeBe redirects, and the Zapt floor plan. Each test starts from setUp's
 * prepared device and, where needed, a session stored by signIn in the same "conta_shopping"
 * preferences that sessao reads. Network steps are awaited with AppDriver.waitForRequest, and
 * asynchronous UI effects are polled with bounded idle loops. tearDown stops the Backend after
 * every test so no state carries into the next one.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import android.content.SharedPreferences;
import br.com.ralratro.mobitsplaza.marketcloud.MarketCloudListener;
import app.data.CustomerData;
import br.com.ralratro.mobitsplaza.integradorantecipado.Integrador;
import br.com.ralratro.mobitsplaza.model.Promocao;
import br.com.ralratro.mobitsplaza.notificacao.RalratroPlazaFirebaseMessagingService;
import br.com.ralratro.mobitsplaza.zapt.PlantaZaptActivity;
import stubs.backend.Backend;

/** Partner hand-offs: push marketing, early registration, bePromos, FidelidadeBe, the Zapt floor plan. */
@RunWith(RobolectricTestRunner.class)
public class PartnersTest {

    /**
     * Key under which signIn stores the account in Backend.accounts and later tests read it back.
     */
    static final String EMAIL = "ana@exemplo.com";

    /**
     * Robolectric application context, used for preferences, resources and system services.
     */
    Context app;

    @Before
    public void setUp() throws Exception {
        // Headers and device preparation run before the application is fetched, so every test sees
        // them already in place.
        AndroidHttpHeaders.install();
        AppDriver.prepareDevice();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopping the stub backend after each test keeps accounts, sessions and recorded requests
        // from leaking into the next test.
        Backend.stop();
    }

    /** A mall customer, signed in on the device. */
    JSONObject signIn() throws Exception {
        // The CPF is stored with punctuation, "529.982.247-25"; the partner URLs asserted later
        // expect it as digits only, "52998224725".
        JSONObject conta = new JSONObject().put("nome", "Ana Souza").put("email", EMAIL).put("cpf", "529.982.247-25")
                .put("sexo", "F").put("data_nascimento", "10/05/1990");
        Backend.accounts.put(EMAIL, conta);
        String cookie = Backend.openSession(EMAIL);
        // Only the part of the cookie before the first ';' is kept. A cookie without ';' makes
        // indexOf return -1 and substring throw.
        sessao().edit().putString("cookie_conta_shopping", cookie.substring(0, cookie.indexOf(';'))).commit();
        return conta;
    }

    /** The mall session as SessaoUtil keeps it. */
    SharedPreferences sessao() {
        // Private preferences file "conta_shopping"; clearing "cookie_conta_shopping" in it is how
        // the push test ends the session.
        return app.getSharedPreferences("conta_shopping", Context.MODE_PRIVATE);
    }

    /** Job 1: the SDK is set up at start with the push token; the customer's contact key turns push and location messages on, and its pushes go to it. */
    @Test
    public void pushMarketingFollowsTheCustomer() throws Exception {
        // The splash activity is fully set up first, because the listener needs it and the later
        // idle loop runs its looper.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Firebase hands the start screen the device's push token (Play services are not on the test device)
        new MarketCloudListener(17, splash).onSuccess("fcm-token-0042");
        assertTrue(MarketingCloudSdk.isReady());
        // A one-element array lets the lambda hand back the instance. The assertions on sdk[0]
        // below only pass if the callback has already run when requestSdk returns.
        MarketingCloudSdk[] sdk = new MarketingCloudSdk[1];
        MarketingCloudSdk.requestSdk(s -> sdk[0] = s);
        assertNotNull(sdk[0].getPushMessageManager().getPushToken());
        assertEquals("fcm-token-0042", sdk[0].getPushMessageManager().getPushToken());

        // A plain sign-up (which signs the customer in): the backend's integration code becomes the contact key
        CadastroContaActivity form = Robolectric.buildActivity(CadastroContaActivity.class).setup().get();
        AccountTest.fillSignUp(form, AccountTest.CPF, "10/05/1990", "segredo1", "segredo1");
        AppDriver.tap(AccountTest.view(form, "cadastro_conta_termo_check"));
        AppDriver.tap(AccountTest.view(form, "cadastro_conta_cadastrar"));
        AppDriver.waitForRequest("POST /conta/clientes.json");
        AppDriver.idle(form);
        // The account created by the sign-up form is read back to compare its integration code
        // with the SDK's contact key.
        JSONObject conta = Backend.accounts.get("ana@example.com");
        assertTrue(conta.getString("codigo_integracao").startsWith("CK-"));
        assertEquals(conta.getString("codigo_integracao"), sdk[0].getRegistrationManager().getContactKey());
        assertTrue(sdk[0].getPushMessageManager().isPushEnabled());
        assertTrue(sdk[0].getRegionMessageManager().isGeofenceMessagingEnabled());

        // A Marketing Cloud push reaches the SDK through the app's messaging service, which does not show it itself
        Map<String, String> dados = new java.util.HashMap<>();
        dados.put("_sid", "SFMC");
        dados.put("alert", "Ofertas da semana");
        // The "_sid" of "SFMC" marks the message for Marketing Cloud; the service is created and
        // called directly instead of being started by Firebase.
        Robolectric.buildService(RalratroPlazaFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage("sfmc", dados));
        assertEquals("Ofertas da semana", sdk[0].getPushMessageManager().getHandledMessages().get(0).getData().get("alert"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The SDK recorded the message, but no notification was posted, so the service passed it
        // on without showing it.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // Entering the mall the SDK has a location message: the app shows it on its location channel, with its image
        NotificationMessage oferta = new NotificationMessage(NotificationMessage.Trigger.GEOFENCE, "Oferta no Piso 1",
                "20% na Livraria Central", "http://127.0.0.1:8765/qrcode?dados=oferta", null);
        // For a geofence message, deliver returns false and the notification only appears later
        // through the app, hence the polling that follows.
        assertFalse(sdk[0].getNotificationManager().deliver(oferta));
        // Up to 100 idle passes; if nothing is posted, get(0) below fails with an index error
        // instead of the test hanging.
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            AppDriver.idle(splash);
        }
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // The posted notification must use the location channel, keep the title, carry a picture
        // and open SplashActivity when tapped.
        assertEquals(app.getString(br.com.ralratro.mobitsplaza.app.maxishopping.R.string.channel_id_notificacao_push_localizacao), shown.getChannelId());
        assertEquals("Oferta no Piso 1", String.valueOf(shadowOf(shown).getContentTitle()));
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // A plain PUSH-triggered message takes the other path: deliver returns true.
        assertTrue(sdk[0].getNotificationManager().deliver(new NotificationMessage(NotificationMessage.Trigger.PUSH, "Push", "", null, null)));

        // Removing the session cookie and then saving the customer data is what switches push and
        // geofence messaging off again.
        sessao().edit().remove("cookie_conta_shopping").commit();
        new CustomerData(conta).save(app);
        assertFalse(sdk[0].getPushMessageManager().isPushEnabled());
        assertFalse(sdk[0].getRegionMessageManager().isGeofenceMessagingEnabled());
    }

    /** Job 2: the promotion's early registration records the accepted terms and hands the customer to the partner. */
    @Test
    public void earlyRegistrationHandsOffToThePartner() throws Exception {
        signIn();
        // Calls already recorded by Integrador are counted first, so only a call made by this tap
        // ends the wait.
        int antes = Integrador.getChamadas().size();
        Activity promo = openPromo("3");
        AppDriver.tap(AppDriver.find(promo.getWindow().getDecorView(), "promocao_bt_parceiro"));
        AppDriver.waitForRequest("POST /api/v1/prizor/promo/registrar.json");
        for (int i = 0; i < 100 && Integrador.getChamadas().size() == antes; i++) {
            AppDriver.idle(promo);
        }
        List<Integrador.Chamada> chamadas = Integrador.getChamadas();
        // The newest call is the one this flow made; its user map must carry the signed-in name.
        Integrador.Chamada chamada = chamadas.get(chamadas.size() - 1);
        assertEquals("prizor", chamada.fluxo);
        assertEquals(app.getString(br.com.ralratro.mobitsplaza.app.maxishopping.R.string.antecipado_app_id), chamada.parametros.get("appId"));
        Map<?, ?> user = (Map<?, ?>) chamada.parametros.get("user");
        assertEquals("Ana Souza", user.get("name"));
        // The backend must also have stamped the account with the early-registration time.
        assertTrue(Backend.accounts.get(EMAIL).has("prizor_promo_registrado_em"));
    }

    /** Job 3: a bePromos promotion opens the partner's page the server hands back. */
    @Test
    public void bePromosOpensThePartnerPage() throws Exception {
        signIn();
        Activity promo = openPromo("4");
        AppDriver.tap(AppDriver.find(promo.getWindow().getDecorView(), "promocao_bt_parceiro"));
        // The promotion id "4" appears in the redirect path, and the returned page carries the
        // digits-only CPF.
        AppDriver.waitForRequest("POST /api/v2/integracao/redirecionamento/bepromos/promos/4.json");
        Intent page = AppDriver.waitForStartedActivity(promo);
        assertEquals("http://127.0.0.1:8765/parceiros/bepromos/promos/4?cpf=52998224725", String.valueOf(page.getData()));
    }

    /** Job 3: the home's loyalty section hands over to FidelidadeBe: a customer with no session signs up first, then the rules' acceptance goes to the partner, whose page opens. */
    @Test
    public void homeLoyaltySectionOpensFidelidadeBe() throws Exception {
        // The flag is written before the home activity is built, so its start-up already reads
        // primeiroAcesso as false.
        app.getSharedPreferences(app.getString(br.com.ralratro.mobitsplaza.app.maxishopping.R.string.shared_pref_prefix), Context.MODE_PRIVATE)
                .edit().putBoolean("primeiroAcesso", false).commit();
        br.com.ralratro.mobitsplaza.app.DestaquesActivity home = Robolectric.buildActivity(br.com.ralratro.mobitsplaza.app.DestaquesActivity.class).setup().get();
        AppDriver.waitForRequest("GET /api/v1/destaques/");
        View secao = AppDriver.find(home.getWindow().getDecorView(), "destaques_fidelidade");
        assertEquals(View.VISIBLE, secao.getVisibility());
        AppDriver.tap(secao);
        // With no session, tapping the loyalty section starts sign-up for a result instead of the
        // partner page.
        org.robolectric.shadows.ShadowActivity.IntentForResult cadastro = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CadastrarContaActivity.class.getName(), cadastro.intent.getComponent().getClassName());
        // The intent must carry index_tela 102; the default of 0 makes a missing extra fail the
        // assertion.
        assertEquals(102, cadastro.intent.getIntExtra("index_tela", 0));
        // The session is stored before the sign-up result is delivered, so the home finds a
        // signed-in customer when the result arrives.
        signIn();
        shadowOf(home).receiveResult(cadastro.intent, Activity.RESULT_OK, new Intent());
        org.robolectric.shadows.ShadowActivity.IntentForResult aberta = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AceiteRegulamentoFidelidadeActivity.class.getName(), aberta.intent.getComponent().getClassName());
        Activity regulamento = AppDriver.open(aberta.intent);
        AppDriver.tap(AppDriver.find(regulamento.getWindow().getDecorView(), "Aceito"));
        // Robolectric does not route results on its own, so the rules screen's actual code and
        // intent are handed to the home by hand.
        shadowOf(home).receiveResult(aberta.intent, shadowOf(regulamento).getResultCode(), shadowOf(regulamento).getResultIntent());
        AppDriver.waitForRequest("POST /api/v2/integracao/redirecionamento/fidelidade_be.json");
        Intent page = AppDriver.waitForStartedActivity(home);
        assertEquals("http://127.0.0.1:8765/parceiros/fidelidade_be?cpf=52998224725", String.valueOf(page.getData()));
        // After the hand-off, the backend's FidelidadeBe identity must hold a non-empty acceptance
        // time.
        assertFalse(Backend.accounts.get(EMAIL).getJSONObject("identidade_fidelidade_be").getString("termo_aceito_em").isEmpty());
    }

    /** Job 3: with the Zapt floor plan (TIPO_PLANTA 2) a favourite store's plan button hands the store's code to the partner's plan screen. */
    @Test
    public void storePlanOpensTheZaptFloorPlan() throws Exception {
        // TIPO_PLANTA is set in the package meta-data before any store screen opens, so the plan
        // button uses the Zapt screen.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("TIPO_PLANTA", 2);
        Activity livraria = StoresTest.openLivraria();
        AppDriver.tap(AppDriver.find(livraria.getWindow().getDecorView(), "bt_favoritar_loja"));
        Activity favoritos = Robolectric.buildActivity(ListarFavoritosActivity.class).setup().get();
        AppDriver.idle(favoritos);
        // Row 1 of the favourites list is opened from the intent that tapping it produces.
        Activity loja = AppDriver.open(StoresTest.tapRow(favoritos, 1));
        AppDriver.idle(loja);
        View bt = AppDriver.find(loja.getWindow().getDecorView(), "bt_ir_planta_loja");
        // The button must be enabled before it is tapped; a tap on a disabled button would leave
        // no started activity to check.
        assertTrue(bt.isEnabled());
        AppDriver.tap(bt);
        Intent planta = shadowOf(loja).getNextStartedActivity();
        assertEquals(PlantaZaptActivity.class.getName(), planta.getComponent().getClassName());
        String t = AppDriver.texts(AppDriver.open(planta).getWindow().getDecorView()).toString();
        // The screen text is passed as the failure message, so a mismatch shows what the plan
        // screen displayed.
        assertTrue(t, t.contains("loja_planta: L101"));
    }

    /**
     * Builds a Promocao from the backend's "promos" record with the given id, opens
     * PromocaoActivity with it, and idles until its views exist. It fails early if the partner
     * button is absent, so the tests using it can tap that button directly.
     */
    Activity openPromo(String id) throws Exception {
        Promocao p = new Promocao(Backend.find("promos", "id", id));
        Activity promo = AppDriver.open(new Intent(app, PromocaoActivity.class).putExtra("promocao", p));
        AppDriver.idle(promo);
        View bt = AppDriver.find(promo.getWindow().getDecorView(), "promocao_bt_parceiro");
        assertNotNull(bt);
        return promo;
    }
}
