/*
 * Drives the mall app's loyalty screens under Robolectric against a local backend on port 8765,
 * one scenario per test: joining, accepting the rules, the programme's tabs, the card, the
 * statement, sending and listing receipts, and renewing the card. The helper member signs a
 * customer in, joins through the backend and stores the returned customer the way the app does, so
 * screens that read the stored customer can open at once. fromProgramme and post build on the
 * session cookie that sign-in leaves in the "conta_shopping" preferences. Each test starts with
 * prepareDevice and ends by stopping the backend. Screens started by a screen are opened by hand
 * from the captured intent, and their results are handed back through receiveResult.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.data.CustomerData;
import stubs.backend.Backend;

/** The loyalty programme. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LoyaltyTest {

    @Before
    public void startBackend() throws Exception {
        AppDriver.prepareDevice();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** A signed-in customer who joined the programme (POST /fidelidade/participar.json), stored as the app stores it. */
    static JSONObject member(String email) throws Exception {
        // Signing in first leaves the session cookie in the "conta_shopping" preferences; it is
        // read back and sent with the join request, so the backend knows which account joins.
        CouponsTest.signIn(email);
        String cookie = RuntimeEnvironment.getApplication().getSharedPreferences("conta_shopping", 0)
                .getString("cookie_conta_shopping", "");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/fidelidade/participar.json").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Cookie", cookie);
        c.setDoOutput(true);
        // Closing the output stream with nothing written sends the POST with an empty body; the
        // account comes from the cookie alone.
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            JSONObject cliente = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("cliente");
            // Saving the "cliente" object does what the app does after joining; without it the
            // programme screens would find no stored customer.
            new CustomerData(cliente).save(RuntimeEnvironment.getApplication());
            return cliente;
        }
    }

    /** Opens the programme screen, taps the button with that text and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T fromProgramme(String button, Class<T> expected) throws Exception {
        // The programme screen expects a stored member, so callers run member first.
        Activity programme = CouponsTest.start(ProgramaDeFidelidadeActivity.class, new Intent());
        AppDriver.idle(programme);
        AppDriver.tap(AppDriver.find(programme.getWindow().getDecorView(), button));
        Intent next = AppDriver.waitForStartedActivity(programme);
        // This check fails early if the button leads elsewhere, before the unchecked cast below
        // could hand back the wrong activity type.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return (T) AppDriver.open(next);
    }

    @Test
    public void joinSignedOutAsksToSignUpSignedInJoinsAndOpensProgramme() throws Exception {
        LoginFidelidadeActivity login = CouponsTest.start(LoginFidelidadeActivity.class, new Intent());
        AppDriver.tap(AppDriver.find(login.getWindow().getDecorView(), "Participar do programa"));
        // Signed out, the join button only starts the sign-up screen, identified here by its
        // index_tela extra of 102.
        Intent signUp = shadowOf(login).getNextStartedActivity();
        assertEquals(102, signUp.getIntExtra("index_tela", 0));
        // "know the programme": the modalities' carousel and the coupons of the first one
        AppDriver.tap(AppDriver.find(login.getWindow().getDecorView(), "Conheça o programa"));
        Activity know = AppDriver.open(shadowOf(login).getNextStartedActivity());
        // The carousel is filled from this request, so the texts are read only after it has been
        // served and the screen has idled.
        AppDriver.waitForRequest("GET /api/v2/fidelidade/cupons_modalidades.json");
        AppDriver.idle(know);
        assertTrue(CouponsTest.texts(know).toString(), CouponsTest.texts(know).containsAll(
                java.util.List.of("Convidado", "Estacionamento grátis por 3 horas")));

        CouponsTest.signIn("ana@example.com");
        AppDriver.tap(AppDriver.find(login.getWindow().getDecorView(), "Participar do programa"));
        Intent programme = AppDriver.waitForStartedActivity(login);
        // This mall's manifest gives LoginFidelidadeActivity the guest participation type.
        assertTrue(Backend.log.contains("POST /fidelidade/convidado.json"));
        assertEquals(ProgramaDeFidelidadeActivity.class.getName(), programme.getComponent().getClassName());
        // Joining is checked on both sides: the backend account is flagged, and the stored
        // customer carries the guest modality code.
        assertTrue(Backend.accounts.get("ana@example.com").optBoolean("participa_fidelidade"));
        assertEquals("convidado", new CustomerData(RuntimeEnvironment.getApplication()).data.optString("codigo_modalidade"));
    }

    /** Another mall's manifest gives the regular participation type: joining posts participar.json. */
    @Test
    public void regularParticipationTypeJoinsAsMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ActivityInfo info = app.getPackageManager().getActivityInfo(
                new android.content.ComponentName(app, LoginFidelidadeActivity.class), android.content.pm.PackageManager.GET_META_DATA);
        // Changing the activity's meta-data and re-registering it with the shadow package manager
        // makes the screen read type 1, as if another manifest declared it.
        info.metaData.putInt("TIPO_PARTICIPACAO_FIDELIDADE", 1);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        CouponsTest.signIn("joao@example.com");
        LoginFidelidadeActivity login = CouponsTest.start(LoginFidelidadeActivity.class, new Intent());
        AppDriver.tap(AppDriver.find(login.getWindow().getDecorView(), "Participar do programa"));
        assertEquals(ProgramaDeFidelidadeActivity.class.getName(), AppDriver.waitForStartedActivity(login).getComponent().getClassName());
        assertTrue(Backend.log.contains("POST /fidelidade/participar.json"));
        assertEquals("prata", new CustomerData(app).data.optString("codigo_modalidade"));
    }

    @Test
    public void rulesDeclinedCloseTheProgrammeAndAcceptedAreRecorded() throws Exception {
        CouponsTest.signIn("bia@example.com");
        // Flagging the account as a participant without accepting the rules makes the programme
        // screen ask for them first.
        Backend.accounts.get("bia@example.com").put("participa_fidelidade", true);
        Activity programme = CouponsTest.start(ProgramaDeFidelidadeActivity.class, new Intent());
        Intent asked = AppDriver.waitForStartedActivity(programme);
        assertEquals(AceiteRegulamentoFidelidadeActivity.class.getName(), asked.getComponent().getClassName());
        Activity declined = AppDriver.open(asked);
        AppDriver.tap(AppDriver.find(declined.getWindow().getDecorView(), "Não aceito"));
        assertTrue(declined.isFinishing());
        // Robolectric does not route results between activities, so the declined screen's result
        // is delivered by hand; the programme then finishes itself.
        shadowOf(programme).receiveResult(asked, shadowOf(declined).getResultCode(), shadowOf(declined).getResultIntent());
        assertTrue(programme.isFinishing());

        // The same rules intent is opened again to take the accepting path.
        Activity rules = AppDriver.open(asked);
        assertEquals("http://127.0.0.1:8765/api/v1/fidelidade/regulamento?plataforma=android",
                shadowOf((android.webkit.WebView) AppDriver.find(rules.getWindow().getDecorView(), "aceite_regulamento_webview")).getLastLoadedUrl());
        AppDriver.tap(AppDriver.find(rules.getWindow().getDecorView(), "Aceito"));
        AppDriver.waitForRequest("POST /fidelidade/aceitar.json");
        AppDriver.idle(rules);
        assertTrue(rules.isFinishing());
        // RESULT_OK from the rules screen and the regulamento_aceito flag on the account show that
        // the acceptance reached both ends.
        assertEquals(Activity.RESULT_OK, shadowOf(rules).getResultCode());
        assertTrue(Backend.accounts.get("bia@example.com").optBoolean("regulamento_aceito"));
    }

    @Test
    public void programmeShowsMyDataAndBalance() throws Exception {
        member("caio@example.com");
        Activity programme = CouponsTest.start(ProgramaDeFidelidadeActivity.class, new Intent());
        // Balance and settings come from two requests; both must be served before the name, the
        // balance of 200 and the promotion text can be read.
        AppDriver.waitForRequest("GET /fidelidade/saldo.json");
        AppDriver.waitForRequest("GET /api/v1/fidelidade/configuracoes.json");
        AppDriver.idle(programme);
        String texts = CouponsTest.texts(programme).toString();
        assertTrue(texts, texts.contains("Ana Souza"));
        assertTrue(texts, texts.contains("200"));
        assertTrue(texts, texts.contains("Pontos em dobro"));
        // Each tab loads its own list only when tapped, so every tap waits for its request and an
        // idle before its texts are checked.
        AppDriver.tap(AppDriver.find(programme.getWindow().getDecorView(), "Cupons"));
        AppDriver.waitForRequest("GET /api/v1/fidelidade/cupons.json");
        AppDriver.idle(programme);
        assertTrue(CouponsTest.texts(programme).toString(), CouponsTest.texts(programme).contains("Café com bolo"));
        AppDriver.tap(AppDriver.find(programme.getWindow().getDecorView(), "Benefícios"));
        AppDriver.waitForRequest("GET /fidelidade/beneficios.json");
        AppDriver.idle(programme);
        assertTrue(CouponsTest.texts(programme).toString(), CouponsTest.texts(programme).contains("3 horas grátis"));
        AppDriver.tap(AppDriver.find(programme.getWindow().getDecorView(), "Cupons e benefícios"));
        AppDriver.waitForRequest("GET /api/v2/fidelidade/cupons_modalidades.json");
        AppDriver.idle(programme);
        assertTrue(CouponsTest.texts(programme).toString(), CouponsTest.texts(programme).contains("Convidado"));
    }

    @Test
    public void myCardShowsTheStoredCustomer() throws Exception {
        member("davi@example.com");
        Activity card = fromProgramme("Meu cartão", MeuCartaoActivity.class);
        assertTrue(CouponsTest.texts(card).toString(), CouponsTest.texts(card).contains("Ana Souza"));
        assertTrue(CouponsTest.texts(card).toString(), CouponsTest.texts(card).contains("Prata"));
    }

    @Test
    public void statementListsPoints() throws Exception {
        member("eva@example.com");
        Activity statement = fromProgramme("Extrato", ExtratoFidelidadeActivity.class);
        AppDriver.waitForRequest("GET /fidelidade/extrato.json");
        AppDriver.idle(statement);
        // The joined texts are searched, so the balance passes whether it stands alone or inside a
        // longer line.
        assertTrue(CouponsTest.texts(statement).toString(), CouponsTest.texts(statement).toString().contains("200"));
    }

    /**
     * A receipt QR payload, used both as a scanned code and as the receipt URL posted to the
     * backend.
     */
    static final String NFCE = "https://www.sefaz.rs.gov.br/NFCE/NFCE-COM.aspx?p=43201212345678000190650010000123451000123456|2|1|1|ABC";

    @Test
    public void receiptsSentByQrAndPhotoAreListed() throws Exception {
        member("fabi@example.com");
        TipoEnvioNotasActivity send = CouponsTest.start(TipoEnvioNotasActivity.class, new Intent());
        // Choosing the QR option and then send starts the code reader, not the camera.
        send.opcaoQrCode.performClick();
        send.botaoEnviar.performClick();
        Intent reader = shadowOf(send).getNextStartedActivity();
        assertEquals(BarcodeActivity.class.getName(), reader.getComponent().getClassName());
        Intent scan = new Intent().putExtra("Barcode", new br.com.ralratro.mobitsplaza.barcode.BarcodeData(NFCE, 8, "256"));
        // The reader's result is delivered with result code 0 and the payload in the "Barcode"
        // extra; the screen then posts the receipt.
        shadowOf(send).receiveResult(reader, 0, scan);
        AppDriver.waitForRequest("POST /fidelidade/recibos.json");
        // Sending finishes the screen asynchronously, so the loop idles it until it finishes or
        // ten wall-clock seconds pass; the assertion after it fails if the deadline is hit.
        long end = System.currentTimeMillis() + 10000;
        while (!send.isFinishing() && System.currentTimeMillis() < end) {
            AppDriver.idle(send);
        }
        assertTrue(send.isFinishing());

        TipoEnvioNotasActivity photo = CouponsTest.start(TipoEnvioNotasActivity.class, new Intent());
        photo.opcaoFoto.performClick();
        photo.botaoEnviar.performClick();
        Intent camera = shadowOf(photo).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // The camera result carries a 40 by 60 bitmap in the "data" extra, where
        // ACTION_IMAGE_CAPTURE returns its thumbnail.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        end = System.currentTimeMillis() + 10000;
        while (!photo.isFinishing() && System.currentTimeMillis() < end) {
            AppDriver.idle(photo);
        }
        assertTrue(photo.isFinishing());

        Activity receipts = CouponsTest.start(ListarNotasActivity.class, new Intent());
        AppDriver.waitForRequest("GET /fidelidade/recibos.json");
        AppDriver.idle(receipts);
        // Both receipts, the QR one and the photo, must be listed, each with a text starting
        // "Enviada em".
        assertEquals(2, CouponsTest.texts(receipts).stream().filter(t -> t.startsWith("Enviada em")).count());
        // the newest, the photo, opens with it
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) AppDriver.find(receipts.getWindow().getDecorView(), "gridview");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppDriver.open(shadowOf(receipts).getNextStartedActivity());
        // Opening the photo receipt fetches its image; id 2 is the second receipt this account
        // sent.
        AppDriver.waitForRequest("GET /fidelidade/recibos/2/imagem.jpg");
    }

    /** A call of the signed-in customer (or of the mall's back office) to the backend. */
    static JSONObject post(String path, String form) throws Exception {
        // The cookie stored by sign-in is sent so the call acts as that customer; the form body
        // goes out as given, so callers encode it themselves.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Cookie", RuntimeEnvironment.getApplication().getSharedPreferences("conta_shopping", 0)
                .getString("cookie_conta_shopping", ""));
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void receiptScreenShowsStatusDatesAndNfcePage() throws Exception {
        member("ivo@example.com");
        int[] ids = new int[3];
        for (int i = 0; i < 3; i++) {
            // The field name is recibo[url_nfe] percent-encoded; each round swaps the "3456|" in
            // NFCE for "345" plus the round number, so the three receipts differ only in one
            // digit: 0, 1 and 2.
            ids[i] = post("/fidelidade/recibos.json", "recibo%5Burl_nfe%5D=" + java.net.URLEncoder.encode(NFCE.replace("3456|", "345" + i + "|"), "UTF-8"))
                    .getJSONObject("recibo").getInt("id");
        }
        // The first receipt is approved with a value, store and purchase date, the second is
        // refused with a reason, and the third is left pending.
        post("/fidelidade/recibos/" + ids[0] + "/avaliacao.json", "aprovado=true&valor=45.90&loja=Livraria+Central&data_compra=2026-12-01");
        post("/fidelidade/recibos/" + ids[1] + "/avaliacao.json", "aprovado=false&status=Nota+ileg%C3%ADvel");
        Activity receipts = CouponsTest.start(ListarNotasActivity.class, new Intent());
        AppDriver.waitForRequest("GET /fidelidade/recibos.json");
        AppDriver.idle(receipts);
        // newest first: pending, refused, approved; the refused one opens between the other two
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) AppDriver.find(receipts.getWindow().getDecorView(), "gridview");
        // Position 1 is the middle of the three, the refused ids[1], whose number ends in 3451
        // after the swap above.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity nota = AppDriver.open(shadowOf(receipts).getNextStartedActivity());
        AppDriver.idle(nota);
        String texts = CouponsTest.texts(nota).toString();
        // "2 de 3" places the opened receipt second of three, as the newest-first order predicts.
        assertTrue(texts, texts.contains("2 de 3") && texts.contains("Nota aprovada") && texts.contains("nota ilegível"));
        assertTrue(texts, texts.contains("Livraria Central") && texts.contains("R$ 45,90") && texts.contains("Aprovada em "));
        // The key is printed in groups of four digits, ending in 3451 for the refused receipt.
        assertTrue(texts, texts.contains(" - Reprovada em ") && texts.contains("4320 1212 3456 7800 0190 6500 1000 0123 4510 0012 3451"));
        AppDriver.tap(AppDriver.find(nota.getWindow().getDecorView(), "Ver nota fiscal"));
        Intent page = shadowOf(nota).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page opens the receipt's own URL; the prefix checked stops before the digit that
        // differs between the three receipts.
        assertTrue(page.getDataString().startsWith("https://www.sefaz.rs.gov.br/NFCE/NFCE-COM.aspx?p=4320121234567800019065001000012345100012345"));
    }

    @Test
    public void cardRenewalSendsThePeriod() throws Exception {
        member("gil@example.com");
        // The card's validity before renewal is kept, so the end can show that the backend changed
        // it.
        String before = Backend.accounts.get("gil@example.com").getString("validade");
        br.com.ralratro.mobitsplaza.app.RenovarCartaoFidelidadeActivity renew = fromProgramme("Renovar cartão",
                br.com.ralratro.mobitsplaza.app.RenovarCartaoFidelidadeActivity.class);
        AppDriver.tap(AppDriver.find(renew.getWindow().getDecorView(), "renovar_cartao_button"));
        AppDriver.waitForRequest("POST /fidelidade/renovacao_cartao.json");
        AppDriver.idle(renew);
        // The outcome is reported in a dialog, read from the latest one Robolectric has recorded.
        android.app.Dialog told = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(told.getWindow().getDecorView()).toString(),
                AppDriver.texts(told.getWindow().getDecorView()).toString().contains("Cartão renovado por 6 meses."));
        assertTrue(!before.equals(Backend.accounts.get("gil@example.com").getString("validade")));
    }
}
