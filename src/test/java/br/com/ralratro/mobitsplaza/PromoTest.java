/*
 * Drives the promotion module's screens from end to end under Robolectric, against a local HTTP
 * backend whose request lines land in Backend.log. Each test opens activities, types into and taps
 * views found through AppDriver, waits for the requests it expects, then checks what the screens
 * show, the results they return and the fields in SessionStore. Tests that start past the sign-in
 * call entrar, which plays the identification and access-code steps over plain HttpURLConnection
 * and keeps the cookie in SessionStore. From then on, call sends that cookie with every request.
 * Robolectric does not hand a finished child's result to its caller, so giveBack does it. setUp
 * resets the session and the reader singleton and seeds one known account, and tearDown stops the
 * backend.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import android.widget.TextView;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import br.com.ralratro.mbleitornf.MBLBarcodeActivity;
import br.com.ralratro.mbleitornf.MBLExibirNotaActivity;
import br.com.ralratro.zenvanex.InstrucaoImpressaoActivity;
import br.com.ralratro.zenvanex.InstrucoesActivity;
import br.com.ralratro.zenvanex.SucessoImpressaoActivity;
import br.com.ralratro.zenvanex.TipoEnvioNotasActivity;
import com.google.mlkit.vision.barcode.common.Barcode;
import dialog.BarcodeResultCallback;
import br.com.ralratro.zenvanex.AutenticacaoActivity;
import br.com.ralratro.mobitsplaza.CadastrarContaActivity;
import br.com.ralratro.zenvanex.CadastroActivity;
import br.com.ralratro.zenvanex.EdicaoActivity;
import br.com.ralratro.zenvanex.EmailActivity;
import android.widget.Spinner;
import br.com.ralratro.zenvanex.LoginActivity;
import br.com.ralratro.zenvanex.NotasActivity;
import br.com.ralratro.zenvanex.PalpiteActivity;
import br.com.ralratro.zenvanex.PerguntaActivity;
import br.com.ralratro.zenvanex.PromocaoActivity;
import br.com.ralratro.zenvanex.QuestionarioWebViewActivity;
import br.com.ralratro.zenvanex.RegulamentoActivity;
import br.com.ralratro.zenvanex.modelo.Promocao;
import session.SessionStore;
import stubs.backend.Backend;
import stubs.backend.PromoRoutes;
import util.pair.IntentFactory;

/** Receipt promotions: sign in by CPF, take part, see receipts, answer. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    /**
     * Stored bare on the seeded account, while the sign-in test types it with dots and a dash. The
     * login screen must therefore match both forms, and the session is expected to hold this bare
     * form.
     */
    static final String CPF = "52998224725";
    /**
     * Reused across tests: posted as url_nfe, scanned as a QR code and expected as the page a
     * receipt opens. receiptsShowTheirStatus makes a second, different receipt by replacing a
     * substring, so that substring must stay in this value.
     */
    static final String URL_NOTA = "https://www.nfce.fazenda.sp.gov.br/qrcode?p=35261212345678000195650010000123451000123451|2|1|1|abc";

    /**
     * Application context, set in setUp. It is used to reach the SessionStore instance and to
     * build intents.
     */
    Context app;

    @Before
    public void setUp() throws Exception {
        // Runs before the session is cleared and before any screen is built, so every activity in
        // the test starts after it.
        AndroidHttpHeaders.install();
        AppDriver.prepareDevice();
        app = RuntimeEnvironment.getApplication();
        // Cleared so a cookie or CPF kept by an earlier test cannot carry a sign-in into this one;
        // invalidCpfAndWrongCodeAreRefused asserts a null cookie on this basis.
        SessionStore.getInstance(app).clear();
        // the receipt reader is one per process: each test is a new start of the app
        java.lang.reflect.Field reader = androidx.appcompat.app.ReceiptReader.class.getDeclaredField("instance");
        // setAccessible lets the reflective write go through whatever access the field declares.
        reader.setAccessible(true);
        // A static field takes null as its target object, and writing null drops the held
        // instance, so the next use starts from nothing.
        reader.set(null, null);
        // a mall customer with this CPF, whom the module knows by it
        Backend.accounts.put("ana@exemplo.com", new JSONObject().put("nome", "Ana Souza").put("email", "ana@exemplo.com")
                .put("cpf", CPF).put("sexo", "F").put("data_nascimento", "10/05/1990"));
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so the next setUp starts from a
        // stopped backend.
        Backend.stop();
    }

    /** Job 1: LoginActivity by CPF, then the access code e-mailed, signs the customer in. */
    @Test
    public void signInByCpfAndAccessCode() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // find looks them up.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        AppDriver.type(AppDriver.find(root, "cpfEditText"), "529.982.247-25");
        AppDriver.tap(AppDriver.find(root, "entrarButton"));
        // Robolectric only records the started intent and does not launch it, so each next screen
        // is built with AppDriver.open.
        Intent next = AppDriver.waitForStartedActivity(login);
        assertEquals(AutenticacaoActivity.class.getName(), next.getComponent().getClassName());

        Activity auth = AppDriver.open(next);
        // Only the masked address is checked; the full e-mail is never asserted on this screen.
        assertTrue(AppDriver.texts(auth.getWindow().getDecorView()).toString().contains("an***@exemplo.com"));
        // a new code is asked for and typed
        AppDriver.tap(AppDriver.find(auth.getWindow().getDecorView(), "reenviarButton"));
        // The toast is read only after the resend request is logged, so it reflects the reply to
        // that request.
        AppDriver.waitForRequest("POST /easy_promo/v2/clientes/codigo_de_acesso/atualizar.json");
        assertEquals("Código reenviado", ShadowToast.getTextOfLatestToast());
        // The code is read after the resend, so it is the newest one issued.
        AppDriver.type(AppDriver.find(auth.getWindow().getDecorView(), "codigoEditText"), PromoRoutes.lastAccessCode());
        AppDriver.tap(AppDriver.find(auth.getWindow().getDecorView(), "confirmarButton"));
        AppDriver.waitForRequest("POST /easy_promo/v2/clientes/codigo_de_acesso.json");
        // Polls until the screen finishes, then checks the result it set.
        waitFinished(auth);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        SessionStore s = SessionStore.getInstance(app);
        assertEquals(CPF, s.cpf);
        assertEquals("Ana Souza", s.nome);
        // Only the cookie's name prefix is checked, since its value comes from the server.
        assertTrue(s.getCookie().startsWith("_easy_promo_session="));
    }

    /** Job 1, a new customer: CPF, e-mail, the access code, then the sign-up form with its checks. */
    @Test
    public void newCustomerSignsUp() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.type(AppDriver.find(login.getWindow().getDecorView(), "cpfEditText"), "111.444.777-35");
        AppDriver.tap(AppDriver.find(login.getWindow().getDecorView(), "entrarButton"));
        // This CPF has no seeded account, so the flow goes to the e-mail screen instead of
        // straight to the access code.
        Intent emailIntent = AppDriver.waitForStartedActivity(login);
        assertEquals(EmailActivity.class.getName(), emailIntent.getComponent().getClassName());
        Activity email = AppDriver.open(emailIntent);
        AppDriver.type(AppDriver.find(email.getWindow().getDecorView(), "emailEditText"), "bruno@exemplo.com");
        AppDriver.tap(AppDriver.find(email.getWindow().getDecorView(), "enviarButton"));
        Activity auth = AppDriver.open(AppDriver.waitForStartedActivity(email));
        AppDriver.type(AppDriver.find(auth.getWindow().getDecorView(), "codigoEditText"), PromoRoutes.lastAccessCode());
        AppDriver.tap(AppDriver.find(auth.getWindow().getDecorView(), "confirmarButton"));
        // For a customer without an account, a confirmed code leads to the sign-up form instead of
        // finishing.
        Intent cadastroIntent = AppDriver.waitForStartedActivity(auth);
        assertEquals(CadastroActivity.class.getName(), cadastroIntent.getComponent().getClassName());

        Activity cadastro = AppDriver.open(cadastroIntent);
        View root = cadastro.getWindow().getDecorView();
        // The e-mail typed on the earlier screen arrives already filled in on the form.
        assertEquals("bruno@exemplo.com", ((EditText) AppDriver.find(root, "emailEditText")).getText().toString());
        AppDriver.tap(AppDriver.find(root, "termoTextView"));
        Activity termo = AppDriver.open(AppDriver.waitForStartedActivity(cadastro));
        // The terms page comes from the backend's docs path, and in this path its accept button is
        // hidden.
        assertEquals("http://127.0.0.1:8765/docs/termos_conta_shopping.html",
                shadowOf((WebView) AppDriver.find(termo.getWindow().getDecorView(), "termoDeUsoWebView")).getLastLoadedUrl());
        assertEquals(View.GONE, AppDriver.find(termo.getWindow().getDecorView(), "aceitarTermoButton").getVisibility());
        AppDriver.tap(AppDriver.find(root, "termoCheckbox"));
        // With the terms ticked but the name empty, saving must show an error on screen and send
        // nothing; the log check proves the request never left.
        AppDriver.tap(AppDriver.find(root, "salvarButton"));
        String erros = ((TextView) AppDriver.find(root, "mensagemErroTextView")).getText().toString();
        assertTrue(erros, erros.contains(cadastro.getString(br.com.ralratro.mobitsplaza.app.maxishopping.R.string.ep_nome_obrigatorio)));
        assertTrue(Backend.log.stream().noneMatch(l -> l.equals("POST /easy_promo/clientes.json")));

        AppDriver.type(AppDriver.find(root, "nomeEditText"), "Bruno Lima");
        AppDriver.type(AppDriver.find(root, "dataNascimentoEditText"), "02/03/1988");
        Spinner sexo = (Spinner) AppDriver.find(root, "cadastro_conta_sexo");
        String[] opcoes = cadastro.getResources().getStringArray(br.com.ralratro.mobitsplaza.app.maxishopping.R.array.sexo);
        // Picks the entry by finding the localized label's position in the array, so the test
        // holds if the array is reordered. A missing label would give indexOf -1.
        sexo.setSelection(java.util.Arrays.asList(opcoes).indexOf(cadastro.getString(br.com.ralratro.mobitsplaza.app.maxishopping.R.string.cadastro_masculino)));
        AppDriver.tap(AppDriver.find(root, "salvarButton"));
        AppDriver.waitForRequest("POST /easy_promo/clientes.json");
        waitFinished(cadastro);
        assertEquals(Activity.RESULT_OK, shadowOf(cadastro).getResultCode());
        assertEquals("Bruno Lima", SessionStore.getInstance(app).nome);
    }

    /** Job 1, editing: the postcode typed fills the address from the lookup, and the changes are saved. */
    @Test
    public void editProfileWithPostcodeLookup() throws Exception {
        entrar();
        SessionStore s = SessionStore.getInstance(app);
        // The session is given the profile fields and saved before the edit screen opens, so the
        // form starts from them.
        s.nome = "Ana Souza";
        s.email = "ana@exemplo.com";
        s.sexo = "F";
        s.dataNascimento = "10/05/1990";
        s.save();
        Activity edicao = AppDriver.open(new Intent(app, EdicaoActivity.class));
        View root = edicao.getWindow().getDecorView();
        // The postcode is typed with a hyphen, but the logged lookup path carries only digits, so
        // the screen strips it before asking.
        AppDriver.type(AppDriver.find(root, "cepEditText"), "01310-100");
        AppDriver.waitForRequest("GET /cep/01310100");
        // Lets the lookup's reply be handled on the main looper before the street field is read.
        AppDriver.idle(edicao);
        assertEquals("Paulista", ((EditText) AppDriver.find(root, "logradouroEditText")).getText().toString());
        AppDriver.type(AppDriver.find(root, "numeroEditText"), "1000");
        AppDriver.type(AppDriver.find(root, "dddEditText"), "11");
        AppDriver.type(AppDriver.find(root, "telefoneEditText"), "988887777");
        AppDriver.tap(AppDriver.find(root, "salvarButton"));
        AppDriver.waitForRequest("PUT /easy_promo/clientes.json");
        waitFinished(edicao);
        assertEquals(Activity.RESULT_OK, shadowOf(edicao).getResultCode());
        // These asserts read the SessionStore reference taken before the screen opened, so they
        // pass only if the save updates that same object.
        assertEquals("Paulista", s.logradouro);
        assertEquals("988887777", s.telefone);
    }

    /** Sign-in rules: an invalid CPF asks nothing of the server; a wrong access code is refused. */
    @Test
    public void invalidCpfAndWrongCodeAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText cpf = (EditText) AppDriver.find(login.getWindow().getDecorView(), "cpfEditText");
        // A CPF whose check digits fail. The field must show an error, and the log must hold no
        // identification request.
        AppDriver.type(cpf, "123.456.789-00");
        AppDriver.tap(AppDriver.find(login.getWindow().getDecorView(), "entrarButton"));
        AppDriver.idle(login);
        assertNotNull(cpf.getError());
        assertTrue(Backend.log.stream().noneMatch(l -> l.contains("identificacao")));

        // Identifies over HTTP directly and opens the code screen with hand-built extras, skipping
        // the login screen.
        String token = identificar();
        Intent i = new Intent(app, AutenticacaoActivity.class).putExtra("token", token).putExtra("email", "an***@exemplo.com")
                .putExtra("cadastro", false);
        Activity auth = AppDriver.open(i);
        // Chooses a code that differs from the one issued. If the last code is 000000 it types
        // 111111, otherwise 000000, so the server must refuse it.
        AppDriver.type(AppDriver.find(auth.getWindow().getDecorView(), "codigoEditText"), "000000".equals(PromoRoutes.lastAccessCode()) ? "111111" : "000000");
        AppDriver.tap(AppDriver.find(auth.getWindow().getDecorView(), "confirmarButton"));
        AppDriver.waitForRequest("POST /easy_promo/v2/clientes/codigo_de_acesso.json");
        AppDriver.idle(auth);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Código de acesso inválido.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No cookie may be kept after a refused code.
        assertNull(SessionStore.getInstance(app).getCookie());
    }

    /** Job 2: the promotion from the mall's data opens the module; taking part goes through rules and question. */
    @Test
    public void takePartAfterRulesAndQuestion() throws Exception {
        entrar();
        JSONObject json = Backend.find("promos", "id", "2");
        // as the home and the promotion list do with the promotion the mall serves
        Intent intent = IntentFactory.criarIntentPromocao(app, new br.com.ralratro.mobitsplaza.model.Promocao(json).requisitos, null, CPF);
        // The intent built for a signed-in customer targets the module's promotion screen.
        assertEquals(PromocaoActivity.class.getName(), intent.getComponent().getClassName());
        PromocaoActivity promo = (PromocaoActivity) AppDriver.open(intent);
        AppDriver.waitForRequest("GET /promos/2.json");
        // Idles until the rules URL arrives from the promotion request. The loop is capped at 100
        // rounds, so a missing field fails later asserts instead of hanging.
        for (int i = 0; i < 100 && promo.promocao.urlRegulamento == null; i++) {
            AppDriver.idle(promo);
        }
        AppDriver.tap(AppDriver.find(promo.getWindow().getDecorView(), "partiparButton"));

        Intent regIntent = AppDriver.waitForStartedActivity(promo);
        assertEquals(RegulamentoActivity.class.getName(), regIntent.getComponent().getClassName());
        Activity reg = AppDriver.open(regIntent);
        WebView web = (WebView) AppDriver.find(reg.getWindow().getDecorView(), "webView");
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand
        // with the rules URL from the promotion's data.
        shadowOf(web).getWebViewClient().onPageFinished(web, json.getJSONObject("parametros_easy_promo").getString("url_regulamento"));
        AppDriver.tap(AppDriver.find(reg.getWindow().getDecorView(), "aceitarButton"));
        // Hands the accept result back; the promotion screen then starts the question screen.
        giveBack(promo, regIntent, reg);

        Intent pergIntent = AppDriver.waitForStartedActivity(promo);
        assertEquals(PerguntaActivity.class.getName(), pergIntent.getComponent().getClassName());
        Activity perg = AppDriver.open(pergIntent);
        View root = perg.getWindow().getDecorView();
        assertTrue(AppDriver.texts(root).contains("Qual o nome do shopping?"));
        ((RadioGroup) AppDriver.find(root, "respostasRadioGroup")).check(0);
        AppDriver.tap(AppDriver.find(root, "responderButton"));
        giveBack(promo, pergIntent, perg);

        // The participation request is awaited only after the question's result is handed back.
        AppDriver.waitForRequest("POST /promos/2/participar.json");
        // then the questionnaire: answered on the server's page, whose closing page ends the screen
        Intent questIntent = AppDriver.waitForStartedActivity(promo);
        QuestionarioWebViewActivity quest = (QuestionarioWebViewActivity) AppDriver.open(questIntent);
        assertEquals("http://127.0.0.1:8765/easy_promo/questionario/2", shadowOf(quest.webView).getLastLoadedUrl());
        String[] page = new String[1];
        // The test posts the answer itself, as the page's form would, and keeps the reply body in
        // page[0].
        call("POST", "/easy_promo/questionario/2", "resposta=No+shopping", page);
        // (?s) lets .* cross line breaks. The group takes everything after url= up to the next
        // quote, and the local host is prepended to turn the path into the closing page's address.
        String fim = "http://127.0.0.1:8765" + page[0].replaceAll("(?s).*url=([^\"]+)\".*", "$1");
        // A dynamic proxy implements WebResourceRequest, answering only getUrl and returning null
        // for every other method. It is passed to shouldOverrideUrlLoading as a navigation to the
        // closing page would be.
        shadowOf(quest.webView).getWebViewClient().shouldOverrideUrlLoading(quest.webView, (android.webkit.WebResourceRequest) java.lang.reflect.Proxy
                .newProxyInstance(getClass().getClassLoader(), new Class<?>[] {android.webkit.WebResourceRequest.class},
                        (o, m, a) -> m.getName().equals("getUrl") ? android.net.Uri.parse(fim) : null));
        assertTrue(quest.isFinishing());
        // After the questionnaire closes, the promotion is fetched again. The idle lets its new
        // state show before participation is checked.
        AppDriver.waitForRequest("GET /promos/2.json");
        AppDriver.idle(promo);
        assertTrue(promo.promocao.isParticipando());
        assertTrue(AppDriver.texts(promo.getWindow().getDecorView()).contains("Notas enviadas"));
        // The list button is found by its label, not by an id.
        AppDriver.tap(AppDriver.find(promo.getWindow().getDecorView(), "Minhas notas"));
        assertEquals(NotasActivity.class.getName(), AppDriver.waitForStartedActivity(promo).getComponent().getClassName());
    }

    /** Job 2: taking part is the customer's own: from the promotion list, Ana is shown taking part and the next customer is not. */
    @Test
    public void eachCustomerSeesTheirOwnParticipation() throws Exception {
        entrar();
        // Ana's participation is posted over HTTP with the cookie entrar kept, so only her account
        // takes part.
        post("/promos/2/participar.json", "");
        CouponsTest.signIn("ana@exemplo.com");
        PromocaoActivity ana = fromTheList();
        assertTrue(ana.promocao.isParticipando());
        assertTrue(AppDriver.texts(ana.getWindow().getDecorView()).contains("Você está participando"));

        // The session is cleared before the second customer signs in, so nothing of Ana's is read
        // for him.
        SessionStore.getInstance(app).clear();
        // The CPF is added to what signIn returns, giving the second customer a CPF of his own,
        // distinct from CPF.
        CouponsTest.signIn("bruno@exemplo.com").put("cpf", "11144477735");
        PromocaoActivity bruno = fromTheList();
        assertFalse(bruno.promocao.isParticipando());
        assertFalse(AppDriver.texts(bruno.getWindow().getDecorView()).contains("Você está participando"));
    }

    PromocaoActivity fromTheList() throws Exception {
        // The log is cleared first, so the wait below sees this list's request and not one made
        // earlier in the test.
        Backend.log.clear();
        Activity lista = Robolectric.buildActivity(br.com.ralratro.mobitsplaza.ListarPromocoesActivity.class).setup().get();
        AppDriver.waitForRequest("GET /promos.json");
        AppDriver.idle(lista);
        // Opens the promotion by tapping its row by title, the way a customer reaches it.
        PromocaoActivity promo = (PromocaoActivity) AppDriver.open(StoresTest.tapRow(lista, "Natal de Notas Premiadas"));
        AppDriver.idle(promo);
        return promo;
    }

    /** Job 1 in this mall (R.bool.standalone false): the mall's sign-in lets the customer take part; an expired session signs out of the module. */
    @Test
    public void mallSignInThenExpiredSessionSignsOut() throws Exception {
        JSONObject json = Backend.find("promos", "id", "2");
        // Empty strings, not null and CPF, are passed here, and no module sign-in has run.
        PromocaoActivity promo = (PromocaoActivity) AppDriver.open(
                IntentFactory.criarIntentPromocao(app, new br.com.ralratro.mobitsplaza.model.Promocao(json).requisitos, "", ""));
        AppDriver.tap(AppDriver.find(promo.getWindow().getDecorView(), "partiparButton"));
        Intent mall = AppDriver.waitForStartedActivity(promo);
        assertEquals(CadastrarContaActivity.class.getName(), mall.getComponent().getClassName());
        // The intent must carry index_tela 103 into the mall's account screen.
        assertEquals(103, mall.getIntExtra("index_tela", 0));
        CadastrarContaActivity signUp = (CadastrarContaActivity) AppDriver.open(mall);
        // Called directly with a null view instead of a tap.
        signUp.onClickEntrar(null);
        Intent entrar = shadowOf(signUp).getNextStartedActivity();
        CouponsTest.signIn("ana@exemplo.com"); // the customer signs in on the mall's sign-in screen
        // The sign-in screen's result is delivered to the account screen by hand, after the
        // customer is signed in.
        shadowOf(signUp).receiveResult(entrar, Activity.RESULT_OK, null);
        giveBack(promo, mall, signUp);
        // After the mall sign-in, the module session holds the seeded customer's CPF, and taking
        // part goes on to the rules.
        assertEquals(CPF, SessionStore.getInstance(app).cpf);
        assertEquals(RegulamentoActivity.class.getName(), AppDriver.waitForStartedActivity(promo).getComponent().getClassName());

        // Replaces the session token with one the server will not accept, so the next
        // authenticated request is refused.
        SessionStore.getInstance(app).token = "_session=expirada";
        promo.exibirLista(null);
        Intent notasIntent = AppDriver.waitForStartedActivity(promo);
        Activity notas = AppDriver.open(notasIntent);
        AppDriver.waitForRequest("GET /api/v1/promos/2/notas.json");
        AppDriver.idle(notas);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle(notas);
        giveBack(promo, notasIntent, notas);
        // The token is gone, and the promotion sends the customer back to the mall's account
        // screen.
        assertNull(SessionStore.getInstance(app).getToken());
        assertEquals(CadastrarContaActivity.class.getName(), AppDriver.waitForStartedActivity(promo).getComponent().getClassName());
    }

    /** Job 4: the receipts show approved, refused with the reason and pending; each opens its NFC-e page or photo. */
    @Test
    public void receiptsShowTheirStatus() throws Exception {
        entrar();
        post("/promos/2/participar.json", "");
        // The form key nota[url_nfe] has its brackets percent-encoded and its value URL-encoded; a
        // 201 means the receipt was created.
        assertEquals(201, post("/promos/2/notas.json", "nota%5Burl_nfe%5D=" + java.net.URLEncoder.encode(URL_NOTA, "UTF-8")));
        // A second, distinct receipt, made by replacing part of URL_NOTA; its status code is not
        // checked.
        post("/promos/2/notas.json", "nota%5Burl_nfe%5D=" + java.net.URLEncoder.encode(URL_NOTA.replace("23451000123451", "23471000123472"), "UTF-8"));
        assertEquals(201, post("/promos/2/notas.json", "--b\r\nContent-Disposition: form-data; name=\"nota[imagem]\"; filename=\"nota.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n\u00ff\u00d8\u00ff\u00e0" + "0".repeat(120) + "\u00ff\u00d9\r\n--b--\r\n"));
        // Receipt 3 is the third one posted, the photo. It is refused with a reason, which the
        // list must show as "Reprovada: Foto ilegível".
        assertEquals(200, post("/promos/2/notas/3/avaliacao.json", "aprovada=false&motivo=Foto+ileg%C3%ADvel"));
        Promocao p = new Promocao();
        p.id = 2;
        // Only the id is set on the model passed in. The screen loads the receipts by that id.
        Activity notas = AppDriver.open(new Intent(app, NotasActivity.class).putExtra("promocao", p));
        AppDriver.waitForRequest("GET /api/v1/promos/2/notas.json");
        AppDriver.idle(notas);
        java.util.List<String> texts = AppDriver.texts(notas.getWindow().getDecorView());
        // The other two receipts must show as approved and pending, next to the refused photo.
        assertTrue(texts.toString(), texts.containsAll(java.util.List.of("Aprovada", "Aguardando análise", "Reprovada: Foto ilegível")));

        AppDriver.tap(AppDriver.find(notas.getWindow().getDecorView(), "Reprovada: Foto ilegível"));
        Intent foto = AppDriver.waitForStartedActivity(notas);
        assertEquals(br.com.ralratro.zenvanex.NotaActivity.class.getName(), foto.getComponent().getClassName());
        // Texts are collected at once; the image request is only awaited afterwards.
        String fotoTexts = AppDriver.texts(AppDriver.open(foto).getWindow().getDecorView()).toString();
        AppDriver.waitForRequest("GET /easy_promo/notas/3/imagem.jpg");
        // The photo screen must show the reason and a refusal line.
        assertTrue(fotoTexts, fotoTexts.contains("foto ilegível") && fotoTexts.contains(" - Reprovada em "));

        AppDriver.tap(AppDriver.find(notas.getWindow().getDecorView(), "Aprovada"));
        // The approved receipt, sent by URL, opens the electronic receipt's page instead of the
        // photo screen.
        Activity pagina = AppDriver.open(AppDriver.waitForStartedActivity(notas));
        assertTrue(pagina instanceof br.com.ralratro.zenvanex.NotaEletronicaActivity);
        assertTrue(AppDriver.texts(pagina.getWindow().getDecorView()).contains("Nota aprovada"));
        assertEquals(URL_NOTA, shadowOf((WebView) AppDriver.find(pagina.getWindow().getDecorView(), "webview")).getLastLoadedUrl());
    }

    /** Job 6: from the promotion's status, the guess is confirmed and sent (an empty one is not); the QR code shows the coupons to collect. */
    @Test
    public void sendTheGuessAndShowTheQrCode() throws Exception {
        entrar();
        post("/promos/2/participar.json", "");
        post("/promos/2/notas.json", "nota%5Burl_nfe%5D=" + java.net.URLEncoder.encode(URL_NOTA, "UTF-8"));
        JSONObject json = Backend.find("promos", "id", "2");
        PromocaoActivity promo = (PromocaoActivity) AppDriver.open(
                IntentFactory.criarIntentPromocao(app, new br.com.ralratro.mobitsplaza.model.Promocao(json).requisitos, null, CPF));
        AppDriver.waitForRequest("GET /promos/2.json");
        // Polls until the QR code button appears, that is, until the status is drawn. It is capped
        // at 100 idles.
        for (int i = 0; i < 100 && AppDriver.find(promo.getWindow().getDecorView(), "qrcodeButton") == null; i++) {
            AppDriver.idle(promo);
        }
        // the status offers printing by its label, and the QR code row no buttons of its own
        String status = AppDriver.texts(promo.getWindow().getDecorView()).toString();
        assertTrue(status, status.contains("Imprimir cupons") && !status.contains("Pergunta"));
        AppDriver.tap(AppDriver.find(promo.getWindow().getDecorView(), "Palpite do Natal"));
        Intent palpiteIntent = AppDriver.waitForStartedActivity(promo);
        assertEquals(PalpiteActivity.class.getName(), palpiteIntent.getComponent().getClassName());
        Activity palpite = AppDriver.open(palpiteIntent);
        View root = palpite.getWindow().getDecorView();
        assertTrue(AppDriver.texts(root).contains("Quantas bolas tem a árvore de Natal da praça central?"));
        AppDriver.tap(AppDriver.find(root, "enviarButton"));
        // With an empty answer, tapping send sets an error on the field, and no confirm dialog is
        // awaited.
        assertNotNull(((EditText) AppDriver.find(root, "respostaEditText")).getError());
        AppDriver.type(AppDriver.find(root, "respostaEditText"), "340");
        AppDriver.tap(AppDriver.find(root, "enviarButton"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitForRequest("POST /promos/2/resposta_status.json");
        waitFinished(palpite);
        assertEquals(Activity.RESULT_OK, shadowOf(palpite).getResultCode());
        // back on the promotion its status is reloaded: the question answered is no longer offered
        long loads = Backend.log.stream().filter(l -> l.equals("GET /promos/2.json")).count();
        giveBack(promo, palpiteIntent, palpite);
        for (int i = 0; i < 100 && Backend.log.stream().filter(l -> l.equals("GET /promos/2.json")).count() == loads; i++) {
            AppDriver.idle(promo);
        }
        // One more idle lets the reloaded status be drawn before the guess row is checked.
        AppDriver.idle(promo);
        assertNull(AppDriver.find(promo.getWindow().getDecorView(), "Palpite do Natal"));

        AppDriver.tap(AppDriver.find(promo.getWindow().getDecorView(), "qrcodeButton"));
        Activity qr = AppDriver.open(AppDriver.waitForStartedActivity(promo));
        assertTrue(AppDriver.texts(qr.getWindow().getDecorView()).contains("Retire seus cupons"));
        WebView web = (WebView) AppDriver.find(qr.getWindow().getDecorView(), "qrcodeWebView");
        // dados is the semicolon-joined string, percent-encoded; %3B is ';'.
        assertEquals("http://127.0.0.1:8765/qrcode?dados=EASYPROMO%3B2%3B" + CPF + "%3B1", shadowOf(web).getLastLoadedUrl());
    }

    /** Job 3: a receipt sent by photo (camera stand-in image) and one by QR code through the reader. */
    @Test
    public void sendReceiptsByPhotoAndByQrCode() throws Exception {
        entrar();
        post("/promos/2/participar.json", "");
        Promocao p = new Promocao();
        p.id = 2;
        p.tipoApuracao = 1;
        p.leitorMobileKey = "chave-local-leitor";
        Activity envio = AppDriver.open(new Intent(app, TipoEnvioNotasActivity.class).putExtra("promocao", p));
        // The photo path first shows instructions. Their OK result is what makes the screen ask
        // for the camera.
        AppDriver.tap(AppDriver.find(envio.getWindow().getDecorView(), "fotoNotaButton"));
        Intent instrucoes = AppDriver.waitForStartedActivity(envio);
        assertEquals(InstrucoesActivity.class.getName(), instrucoes.getComponent().getClassName());
        shadowOf(envio).receiveResult(instrucoes, Activity.RESULT_OK, null);
        Intent camera = AppDriver.waitForStartedActivity(envio);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the photo where the screen asked
        Bitmap foto = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        foto.eraseColor(Color.WHITE);
        // The JPEG is written as image.jpg in the app's external pictures directory, the file the
        // screen reads once the camera returns.
        try (FileOutputStream out = new FileOutputStream(new File(envio.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "image.jpg"))) {
            foto.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's OK result makes the screen upload the file and then open the receipt list.
        shadowOf(envio).receiveResult(camera, Activity.RESULT_OK, null);
        AppDriver.waitForRequest("POST /promos/2/notas.json");
        assertEquals(NotasActivity.class.getName(), AppDriver.waitForStartedActivity(envio).getComponent().getClassName());

        Activity envioQr = AppDriver.open(new Intent(app, TipoEnvioNotasActivity.class).putExtra("promocao", p));
        AppDriver.tap(AppDriver.find(envioQr.getWindow().getDecorView(), "qrcodeNotaButton"));
        // Read from the application's shadow, so the assertion holds whichever context started the
        // reader.
        Intent leitor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MBLBarcodeActivity.class.getName(), leitor.getComponent().getClassName());
        MBLBarcodeActivity scanner = (MBLBarcodeActivity) AppDriver.open(leitor);
        // the camera finds the receipt's QR code
        new BarcodeResultCallback(scanner, 2).onSuccess(java.util.Collections.singletonList(new Barcode(
                "https://www.fazenda.sp.gov.br/NFCeConsulta?chNFe=35261212345678000195650010000123461000123467&nVersao=100",
                Barcode.FORMAT_QR_CODE)));
        AppDriver.waitForRequest("POST /mbl/api.v1/url_meta.json");
        // Counts the upload requests before polling, so the loop ends on a new one. It gives up
        // after 100 idles.
        long before = Backend.log.stream().filter(l -> l.equals("POST /promos/2/notas.json")).count();
        for (int i = 0; i < 100 && Backend.log.stream().filter(l -> l.equals("POST /promos/2/notas.json")).count() == before; i++) {
            AppDriver.idle(envioQr);
        }
        // Waits for the screen that follows the upload; the intent itself is not checked.
        AppDriver.waitForStartedActivity(envioQr);
        String[] notas = new String[1];
        call("GET", "/api/v1/promos/2/notas.json", "", notas);
        // The list must now hold the scanned receipt's key and an image path from the photo sent
        // earlier in this test.
        assertTrue(notas[0], notas[0].contains("35261212345678000195650010000123461000123467") && notas[0].contains("/imagem.jpg"));
    }

    /** Job 3, an NFC-e QR code: the reader shows the receipt's page, has the page processed, then the receipt is sent. */
    @Test
    public void nfcePageShownProcessedAndSent() throws Exception {
        entrar();
        post("/promos/2/participar.json", "");
        Promocao p = new Promocao();
        p.id = 2;
        p.tipoApuracao = 1;
        p.leitorMobileKey = "chave-local-leitor";
        Activity envio = AppDriver.open(new Intent(app, TipoEnvioNotasActivity.class).putExtra("promocao", p));
        AppDriver.tap(AppDriver.find(envio.getWindow().getDecorView(), "qrcodeNotaButton"));
        MBLBarcodeActivity scanner = (MBLBarcodeActivity) AppDriver.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        new BarcodeResultCallback(scanner, 2).onSuccess(java.util.Collections.singletonList(new Barcode(URL_NOTA, Barcode.FORMAT_QR_CODE)));
        AppDriver.waitForRequest("POST /mbl/api.v1/url_meta.json");
        MBLExibirNotaActivity page = (MBLExibirNotaActivity) AppDriver.open(AppDriver.waitForStartedActivity(scanner));
        // The reader's page screen loads the scanned receipt URL unchanged.
        assertEquals(URL_NOTA, shadowOf(page.webView).getLastLoadedUrl());
        AppDriver.tap(AppDriver.find(page.getWindow().getDecorView(), "botao_confirmar_nota"));
        // the WebView runs the script on the page it shows and hands back the page's HTML
        assertEquals("document.documentElement.outerHTML", shadowOf(page.webView).getLastEvaluatedJavascript());
        // JSONObject.quote turns the HTML into a JSON string literal, the form in which
        // evaluateJavascript hands values to its callback.
        shadowOf(page.webView).getLastEvaluatedJavascriptCallback().onReceiveValue(
                JSONObject.quote("<html><body>Livraria Central<br>Valor a pagar R$: 150,00</body></html>"));
        // The page's HTML is sent for processing, and the screen then finishes with OK before the
        // receipt itself is posted.
        AppDriver.waitForRequest("POST /mbl/api.v1/processa_nfe.json");
        waitFinished(page);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        AppDriver.waitForRequest("POST /promos/2/notas.json");
        String[] notas = new String[1];
        call("GET", "/api/v1/promos/2/notas.json", "", notas);
        // The posted receipt must carry the key from URL_NOTA.
        assertTrue(notas[0], notas[0].contains("35261212345678000195650010000123451000123451"));
    }

    /** Job 5: coupons earned by approved receipts are printed at the printer whose code is typed. */
    @Test
    public void printCoupons() throws Exception {
        entrar();
        post("/promos/2/participar.json", "");
        post("/promos/2/notas.json", "nota%5Burl_nfe%5D=" + java.net.URLEncoder.encode(URL_NOTA, "UTF-8"));
        Promocao p = new Promocao();
        p.id = 2;
        Activity instrucao = AppDriver.open(new Intent(app, InstrucaoImpressaoActivity.class).putExtra("promocao", p));
        AppDriver.tap(AppDriver.find(instrucao.getWindow().getDecorView(), "continuarButton"));
        Activity codigo = AppDriver.open(AppDriver.waitForStartedActivity(instrucao));
        // The printer code is typed into the field before the print button is tapped.
        AppDriver.type(AppDriver.find(codigo.getWindow().getDecorView(), "codigoImpressora"), "00:1a:2b:3c:4d:5e");
        AppDriver.tap(AppDriver.find(codigo.getWindow().getDecorView(), "imprimirCuponsButton"));
        AppDriver.waitForRequest("POST /promos/2/imprimir_cupons.json");
        Intent sucesso = AppDriver.waitForStartedActivity(codigo);
        assertEquals(SucessoImpressaoActivity.class.getName(), sucesso.getComponent().getClassName());
        java.util.List<String> texts = AppDriver.texts(AppDriver.open(sucesso).getWindow().getDecorView());
        // The count is the text right after its label. If the label were missing, indexOf would
        // give -1 and this would read the first text.
        assertEquals("1", texts.get(texts.indexOf("Cupons impressos") + 1));
    }

    // ---- the customer's side, played over HTTP where a test starts past the sign-in ----

    static void waitFinished(Activity a) throws Exception {
        // The deadline is measured from now on the wall clock. Each round idles the activity's
        // looper so queued work can finish it.
        long end = System.currentTimeMillis() + AppDriver.TIMEOUT_MS;
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            AppDriver.idle(a);
        }
        // The message names the activity, so a timeout points at the screen that stayed open.
        assertTrue(a.getClass().getSimpleName() + " did not finish", a.isFinishing());
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void giveBack(Activity caller, Intent started, Activity child) {
        // Passes the child's result code and data intent to the caller, as if the system returned
        // them.
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    String identificar() throws Exception {
        String[] out = new String[1];
        call("POST", "/easy_promo/v2/clientes/identificacao.json", "cpf=" + CPF, out);
        // The reply's sessao.token is what the access-code step needs. No cookie is involved yet.
        return new JSONObject(out[0]).getJSONObject("sessao").getString("token");
    }

    /** Signs in as the module does (CPF, then the access code) and keeps the cookie in the module's session. */
    void entrar() throws Exception {
        String token = identificar();
        // Confirms with the newest code issued, sending the token from identification as sessao.
        HttpURLConnection c = call("POST", "/easy_promo/v2/clientes/codigo_de_acesso.json",
                "sessao=" + token + "&codigo=" + PromoRoutes.lastAccessCode(), null);
        SessionStore s = SessionStore.getInstance(app);
        // The cookie is kept in the session, so every later call sends it.
        s.cookie = c.getHeaderField("Set-Cookie");
        s.cpf = CPF;
        s.save();
    }

    int post(String path, String body) throws Exception {
        // Returns only the status code; the body is not read.
        return call("POST", path, body, null).getResponseCode();
    }

    HttpURLConnection call(String method, String path, String body, String[] out) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.PORT + path).openConnection();
        c.setRequestMethod(method);
        // Read again on each call, so requests after entrar carry the cookie. When it is null, no
        // Cookie header is sent.
        String cookie = SessionStore.getInstance(app).cookie;
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (!method.equals("GET")) {
            c.setDoOutput(true);
            // Bodies starting with --b are taken as multipart, matching boundary=b, and are
            // written in ISO-8859-1 so each character becomes one byte. All other bodies are sent
            // as UTF-8 form data.
            boolean multipart = body.startsWith("--b");
            c.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=b" : "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(multipart ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8));
            }
        }
        // Reading the status sends the request even when out is null, so a post whose body is
        // never read still reaches the server.
        c.getResponseCode();
        if (out != null) {
            // Codes of 400 and above are read from the error stream, since getInputStream throws
            // for them.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            // The reply body is returned through out[0], decoded as UTF-8.
            out[0] = b.toString("UTF-8");
        }
        return c;
    }
}
