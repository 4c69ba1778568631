/*
 * Robolectric tests that drive the account screens end to end. Each test seeds Backend's maps,
 * starts activities, types into views found by id name through AppDriver, and taps. It then waits
 * until the named request shows up in Backend's log, idles the activity so that its answer is
 * handled, and checks the screen, the activity result, the stored session and Backend's maps.
 * Results between activities are passed by hand through the shadows. Setup installs the header
 * shim and the Facebook provider before every test, and Backend is stopped after every test.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.cookie.SessaoUtil;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import app.data.CustomerData;
import stubs.backend.Backend;

/** The account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A CPF whose check digits the sign-up form accepts; in signUpRules the same digits ending in
     * 24 are refused.
     */
    static final String CPF = "529.982.247-25";

    @Before
    public void startBackend() throws Exception {
        // Runs before every test; install keeps a flag, so calling it again in later tests leaves
        // the handler that is already in place.
        AppDriver.prepareDevice();
        AndroidHttpHeaders.install();
        // On a phone the SDK's provider (from its merged manifest) initialises it at start with the
        // app id of the manifest's meta-data (kept here too, should the manifest lose it).
        if (!com.facebook.FacebookSdk.isInitialized()) {
            com.facebook.FacebookSdk.setApplicationId("100000000000001");
        }
        // The provider is created under the authority the app declares for it, so the SDK starts
        // up before any screen with a Facebook button opens.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class,
                "br.com.ralratro.mobitsplaza.app.maxishopping.FacebookInitProvider");
    }

    @After
    public void stopBackend() {
        // Runs after every test, including the ones that fail.
        Backend.stop();
    }

    /** An account kept by the backend (not signed in on the device). */
    static JSONObject account(String email, String password, boolean termsAccepted) throws Exception {
        // The id is the account count plus one, so the first seeded account gets 1. The CPF is
        // stored as digits only, and termo_aceito decides whether sign-in goes on to the terms
        // gate.
        JSONObject a = new JSONObject().put("id", Backend.accounts.size() + 1).put("uuid", "u-" + email).put("email", email)
                .put("nome", "Maria Souza").put("cpf", "52998224725").put("data_nascimento", "10/05/1990")
                .put("termo_aceito", termsAccepted).put("troca_senha", false);
        // The account and its password are written under one lock on Backend.class, so any code
        // holding that lock sees both of them or neither.
        synchronized (Backend.class) {
            Backend.accounts.put(email, a);
            Backend.passwords.put(email, password);
        }
        return a;
    }

    /** An account signed in on the device: session cookie and customer stored as the sign-in does. */
    static JSONObject signedIn(String email, String password) throws Exception {
        // The terms are accepted, so a signed-in account never stops at the terms gate.
        JSONObject a = account(email, password, true);
        // The session id from Backend.openSession becomes the stored cookie; commit writes it
        // before returning, so the screen started next already reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("conta_shopping", 0).edit()
                .putString("cookie_conta_shopping", Backend.openSession(email)).commit();
        // The customer is built from a fresh JSONObject parsed from the text, so later puts on the
        // backend's object do not touch it.
        new CustomerData(new JSONObject(a.toString())).save(RuntimeEnvironment.getApplication());
        return a;
    }

    /** The sign-in form filled and sent. */
    static EntrarContaActivity signIn(String login, String password) throws Exception {
        // Returns right after the request appears in the log, without idling; callers then idle or
        // wait for the next activity so that the answer gets handled.
        EntrarContaActivity form = start(EntrarContaActivity.class);
        type(form, "entrar_conta_email", login);
        type(form, "entrar_conta_senha", password);
        AppDriver.tap(view(form, "entrar_conta_entrar"));
        AppDriver.waitForRequest("POST /conta/sign_in.json");
        return form;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static View view(Activity a, String id) {
        // A missing view fails here with its id name, not later as a NullPointerException.
        View v = AppDriver.find(a.getWindow().getDecorView(), id);
        assertNotNull("no view " + id, v);
        return v;
    }

    static void type(Activity a, String id, String text) {
        AppDriver.type(view(a, id), text);
    }

    static List<String> dialogTexts() {
        // ShadowDialog tracks the last dialog shown, so this helper checks whichever dialog
        // appeared most recently.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return AppDriver.texts(d.getWindow().getDecorView());
    }

    static String text(Activity a, int res) {
        // Expected texts come from the app's resources rather than from literals, so they match
        // whatever the screens show.
        return a.getString(res);
    }

    static void fillSignUp(Activity form, String cpf, String birth, String password, String confirmation) {
        // The name and e-mail are always the same; a test that needs a different e-mail types over
        // the field afterwards.
        type(form, "cadastro_conta_cpf", cpf);
        type(form, "cadastro_conta_nome", "Ana Lima");
        type(form, "cadastro_conta_email", "ana@example.com");
        type(form, "cadastro_conta_nascimento", birth);
        type(form, "cadastro_conta_senha", password);
        type(form, "cadastro_conta_confirma_senha", confirmation);
    }

    /** Job 1: from the home, the account tutorial leads to the hub, the hub to the form, and the form signs up. */
    @Test
    public void signUpFromTheHub() throws Exception {
        // The home screen starts the account tutorial by itself; waitForStartedActivity hands back
        // the intent it started.
        Activity home = start(br.com.ralratro.mobitsplaza.app.DestaquesActivity.class);
        Intent tutorial = AppDriver.waitForStartedActivity(home);
        assertEquals(InstrucoesContaActivity.class.getName(), tutorial.getComponent().getClassName());
        Activity steps = AppDriver.open(tutorial);
        // Two taps on continue step through the tutorial pages, and the third tap chooses to
        // enter.
        AppDriver.tap(view(steps, text(steps, R.string.introducao_continuar)));
        AppDriver.tap(view(steps, text(steps, R.string.introducao_continuar)));
        AppDriver.tap(view(steps, text(steps, R.string.introducao_entrar)));
        assertTrue(steps.isFinishing());
        // Robolectric does not carry results between activities, so the tutorial's result code is
        // passed to home by hand; home then starts the hub.
        shadowOf(home).receiveResult(tutorial, shadowOf(steps).getResultCode(), null);
        Intent hubIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CadastrarContaActivity.class.getName(), hubIntent.getComponent().getClassName());
        Activity hub = AppDriver.open(hubIntent);
        AppDriver.tap(view(hub, "cadastrar_conta_cadastrar"));
        Intent next = AppDriver.waitForStartedActivity(hub);
        assertEquals(CadastroContaActivity.class.getName(), next.getComponent().getClassName());
        Activity form = AppDriver.open(next);
        // With no Facebook id extra the password field stays visible; compare facebookSignIn,
        // where it is gone.
        assertEquals(View.VISIBLE, view(form, "cadastro_conta_senha").getVisibility());
        fillSignUp(form, CPF, "10/05/1990", "segredo1", "segredo1");
        // Cadastrar waits for the terms box
        assertFalse(view(form, "cadastro_conta_cadastrar").isEnabled());
        AppDriver.tap(view(form, "cadastro_conta_termo_check"));
        assertTrue(view(form, "cadastro_conta_cadastrar").isEnabled());
        AppDriver.tap(view(form, "cadastro_conta_cadastrar"));
        AppDriver.waitForRequest("POST /conta/clientes.json");
        // Idling after the request is seen lets the answer be handled before the backend, the
        // result and the session are checked.
        AppDriver.idle(form);
        assertTrue(Backend.accounts.containsKey("ana@example.com"));
        assertEquals("segredo1", Backend.passwords.get("ana@example.com"));
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Signing up also signs the customer in and stores the customer locally.
        assertTrue(SessaoUtil.isLoggedIn(form));
        assertEquals("Ana Lima", new CustomerData(form).getName());
    }

    /** The form's rules: CPF check digits, birth date (18 years, from 1900), passwords, required fields. */
    @Test
    public void signUpRules() throws Exception {
        // cadastrar is called directly with a null view, because the button stays disabled until
        // the terms box is ticked.
        CadastroContaActivity form = start(CadastroContaActivity.class);
        // First pass: the last CPF digit is wrong, the birth year 1890 comes before 1900, and the
        // passwords differ, so all three errors are listed together.
        fillSignUp(form, "529.982.247-24", "10/05/1890", "segredo1", "outra");
        form.cadastrar(null);
        String errors = ((android.widget.TextView) view(form, "cadastro_conta_texto_erros")).getText().toString();
        assertTrue(errors, errors.contains(text(form, R.string.cpf_invalido)));
        assertTrue(errors, errors.contains(text(form, R.string.data_nascimento_invalida)));
        assertTrue(errors, errors.contains(text(form, R.string.senhas_nao_conferem)));

        // Second pass: a valid CPF, today's date as the birth date (under 18), and an empty
        // password and name. The CPF error is gone, so the list reflects only the latest attempt.
        fillSignUp(form, CPF, new java.text.SimpleDateFormat("dd/MM/yyyy").format(new Date()), "", "");
        type(form, "cadastro_conta_nome", "");
        form.cadastrar(null);
        errors = ((android.widget.TextView) view(form, "cadastro_conta_texto_erros")).getText().toString();
        assertFalse(errors, errors.contains(text(form, R.string.cpf_invalido)));
        assertTrue(errors, errors.contains(text(form, R.string.data_nascimento_menor_dezoito)));
        assertTrue(errors, errors.contains(text(form, R.string.nome_vazio)));
        assertTrue(errors, errors.contains(text(form, R.string.senha_vazio)));
        // Neither pass sent a request, because validation stops before anything goes out.
        assertTrue(Backend.log.isEmpty());
    }

    /** The backend's refusals reach the user: 423 (already signed up), 409 (CPF of another account), 422 per field. */
    @Test
    public void signUpRefusalsAreShown() throws Exception {
        // This seeds the e-mail that fillSignUp types, so the first attempt meets an account that
        // already exists.
        account("ana@example.com", "segredo1", true);
        CadastroContaActivity form = start(CadastroContaActivity.class);
        fillSignUp(form, CPF, "10/05/1990", "segredo1", "segredo1");
        form.cadastrar(null);
        AppDriver.waitForRequest("POST /conta/clientes.json");
        AppDriver.idle(form);
        assertTrue(dialogTexts().contains(text(form, R.string.erro_conta_ja_cadastrada)));

        // The log is cleared so that the next wait matches this attempt's request and not the
        // earlier one.
        Backend.log.clear();
        // A new e-mail with the same CPF as the seeded account gives the CPF refusal.
        type(form, "cadastro_conta_email", "bia@example.com");
        form.cadastrar(null);
        AppDriver.waitForRequest("POST /conta/clientes.json");
        AppDriver.idle(form);
        assertTrue(dialogTexts().contains(text(form, R.string.erro_nao_foi_possivel_criar_conta)));

        Backend.log.clear();
        // A different CPF with the short password "abc" lets the backend refuse per field; its
        // message contains "curta", the form stays open and nothing is stored.
        type(form, "cadastro_conta_cpf", "111.444.777-35");
        type(form, "cadastro_conta_senha", "abc");
        type(form, "cadastro_conta_confirma_senha", "abc");
        form.cadastrar(null);
        AppDriver.waitForRequest("POST /conta/clientes.json");
        AppDriver.idle(form);
        String errors = ((android.widget.TextView) view(form, "cadastro_conta_texto_erros")).getText().toString();
        assertTrue(errors, errors.contains("curta"));
        assertFalse(form.isFinishing());
        assertFalse(Backend.accounts.containsKey("bia@example.com"));
    }

    /** Job 2: sign in by e-mail; an account that has not accepted the terms goes to the terms gate. */
    @Test
    public void signInThenTermsGate() throws Exception {
        // The account has not accepted the terms, which sends sign-in on to the gate.
        account("maria@example.com", "segredo1", false);
        EntrarContaActivity login = signIn("maria@example.com", "segredo1");
        Intent next = AppDriver.waitForStartedActivity(login);
        assertEquals(TermoDeUsoRalratroPlazaActivity.class.getName(), next.getComponent().getClassName());
        // The extra asks the terms screen for its accept buttons; the session is saved before the
        // terms are accepted.
        assertTrue(next.getBooleanExtra("aceitar_termo", false));
        assertTrue(SessaoUtil.isLoggedIn(login));

        Activity terms = AppDriver.open(next);
        AppDriver.tap(view(terms, "termo_de_uso_aceitar"));
        AppDriver.waitForRequest("POST /api/v1/conta/termos_de_uso/aceitar.json");
        AppDriver.idle(terms);
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        // Accepting on the terms screen changes termo_aceito on the backend's account.
        assertTrue(Backend.accounts.get("maria@example.com").getBoolean("termo_aceito"));
        // The result is handed to the sign-in screen by hand, and it then closes with RESULT_OK.
        shadowOf(login).receiveResult(next, Activity.RESULT_OK, new Intent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** Sign-in answers: 401 wrong password keeps the user out; 203 asks to complete the account. */
    @Test
    public void signInWrongPasswordAndIncompleteAccount() throws Exception {
        account("maria@example.com", "segredo1", true);
        EntrarContaActivity login = signIn("maria@example.com", "errada");
        AppDriver.idle(login);
        // A wrong password shows the invalid-credentials dialog and stores no session.
        assertTrue(dialogTexts().contains(text(login, R.string.erro_usuario_senha_invalido)));
        assertFalse(SessaoUtil.isLoggedIn(login));

        // Emptying the CPF on the backend's account makes the next sign-in treat the account as
        // incomplete.
        Backend.accounts.get("maria@example.com").put("cpf", "");
        Backend.log.clear();
        type(login, "entrar_conta_senha", "segredo1");
        // entrar is called directly and reuses the e-mail that is already typed.
        login.entrar(null);
        AppDriver.waitForRequest("POST /conta/sign_in.json");
        Intent next = AppDriver.waitForStartedActivity(login);
        assertEquals(CompletarCadastroContaActivity.class.getName(), next.getComponent().getClassName());
        Activity complete = AppDriver.open(next);
        type(complete, "cadastro_conta_cpf", CPF);
        type(complete, "cadastro_conta_nascimento", "10/05/1990");
        ((android.widget.Spinner) view(complete, "cadastro_conta_sexo")).setSelection(1);
        AppDriver.tap(view(complete, "cadastro_conta_termo_check"));
        AppDriver.tap(view(complete, "cadastro_conta_cadastrar"));
        AppDriver.waitForRequest("POST /conta/completar.json");
        AppDriver.idle(complete);
        // The CPF typed with dots and a dash ends up stored as digits only.
        assertEquals("52998224725", Backend.accounts.get("maria@example.com").getString("cpf"));
        assertTrue(complete.isFinishing());
        assertTrue(SessaoUtil.isLoggedIn(complete));
    }

    static LoginResult facebookLogin(String userId) {
        // Builds what the SDK would hand to a login callback for the given user id, with
        // public_profile and email granted; the nulls fill the declined, expired and date
        // arguments.
        AccessToken token = new AccessToken("standin." + userId + ".x1", "app-id", userId, Arrays.asList("public_profile", "email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Nothing is declined, so no permission looks refused.
        return new LoginResult(token, new HashSet<>(Arrays.asList("public_profile", "email")), Collections.emptySet());
    }

    /** Job 3: a Facebook login signs a known user in; an unknown one goes on to sign-up with the Facebook id. */
    @Test
    public void facebookSignIn() throws Exception {
        // The fb_id is put on the same object stored in Backend.accounts, so the backend sees the
        // link.
        account("maria@example.com", "segredo1", true).put("fb_id", "fb42");
        EntrarContaActivity login = start(EntrarContaActivity.class);
        // the button opens the SDK's login screen, and what it hands back (here no sign-in) is answered by the screen
        AppDriver.tap(view(login, "entrar_conta_facebook"));
        // The Facebook button starts the SDK's activity for a result, which is captured here.
        org.robolectric.shadows.ShadowActivity.IntentForResult sdk = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(com.facebook.FacebookActivity.class.getName(), sdk.intent.getComponent().getClassName());
        Activity facebook = AppDriver.open(sdk.intent);
        AppDriver.idle(facebook);
        // The SDK screen's result is passed back by hand; with no login in it, the screen shows
        // its Facebook error text.
        shadowOf(login).receiveResult(sdk.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        AppDriver.idle(login);
        assertTrue(AppDriver.texts(login.getWindow().getDecorView()).contains(login.getString(R.string.erro_facebook)));
        // The callback is invoked directly with a built result, so no SDK screen takes part.
        new ActionCallback(1, login).onSuccess(facebookLogin("fb42"));
        AppDriver.waitForRequest("POST /conta/facebook.json");
        AppDriver.idle(login);
        assertTrue(SessaoUtil.isLoggedIn(login));
        assertTrue(login.isFinishing());

        // The session and the log are cleared so that the second half starts signed out and waits
        // for its own request.
        SessaoUtil.clearSession(login);
        Backend.log.clear();
        CadastrarContaActivity hub = start(CadastrarContaActivity.class);
        // No account carries this id, so the hub opens sign-up with the id in cadastro_facebook
        // and stays signed out.
        new ActionCallback(0, hub).onSuccess(facebookLogin("fb77"));
        AppDriver.waitForRequest("POST /conta/facebook.json");
        Intent next = AppDriver.waitForStartedActivity(hub);
        assertEquals(CadastroContaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fb77", next.getStringExtra("cadastro_facebook"));
        assertFalse(SessaoUtil.isLoggedIn(hub));
        Activity form = AppDriver.open(next);
        // A Facebook sign-up hides the password, so none is typed.
        assertEquals(View.GONE, view(form, "cadastro_conta_senha").getVisibility());
        type(form, "cadastro_conta_cpf", "111.444.777-35");
        type(form, "cadastro_conta_nome", "Ana Lima");
        type(form, "cadastro_conta_email", "ana@example.com");
        type(form, "cadastro_conta_nascimento", "10/05/1990");
        AppDriver.tap(view(form, "cadastro_conta_termo_check"));
        AppDriver.tap(view(form, "cadastro_conta_cadastrar"));
        AppDriver.waitForRequest("POST /conta/clientes.json");
        AppDriver.idle(form);
        // The new account stores the Facebook id it came with.
        assertEquals("fb77", Backend.accounts.get("ana@example.com").getString("fb_id"));
        assertTrue(SessaoUtil.isLoggedIn(form));
    }

    /** Job 4: forgot password asks the backend to send instructions; change password sets the new one. */
    @Test
    public void forgotAndChangePassword() throws Exception {
        account("maria@example.com", "segredo1", true);
        EntrarContaActivity login = start(EntrarContaActivity.class);
        AppDriver.tap(view(login, "entrar_conta_esqueci_senha"));
        AppDriver.idle(login);
        // The last dialog shown is the forgot-password one opened by the tap.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // with the field empty, the field shows what to fill in and the dialog stays
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        // The error is read from the TextInputLayout, turned into text with String.valueOf.
        assertEquals(login.getString(R.string.email_cpf_preencha),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) dialog.findViewById(R.id.esqueci_minha_senha_layout)).getError()));
        // The dialog's field is found by its resource id, not by an id name.
        AppDriver.type(dialog.findViewById(R.id.esqueci_minha_senha_email), "maria@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitForRequest("POST /conta/recuperar_senha.json");
        AppDriver.idle(login);
        // The confirmation dialog names the e-mail; the joined texts double as the failure
        // message.
        assertTrue(String.join("|", dialogTexts()), String.join("|", dialogTexts()).contains("maria@example.com"));

        // The password change runs for a second account that is already signed in.
        signedIn("joao@example.com", "segredo1");
        Activity change = start(TrocarSenhaContaActivity.class);
        type(change, "trocar_senha_atual", "segredo1");
        type(change, "trocar_senha_nova", "novasenha");
        type(change, "trocar_senha_confirma", "novasenha");
        AppDriver.tap(view(change, "trocar_senha_botao"));
        AppDriver.waitForRequest("POST /conta/alterar_senha.json");
        AppDriver.idle(change);
        // The backend now holds the new password for that account.
        assertEquals("novasenha", Backend.passwords.get("joao@example.com"));
    }

    /** Job 5: my account shows the customer and signs out; edit saves; delete asks the backend. */
    @Test
    public void myAccountEditDeleteAndSignOut() throws Exception {
        signedIn("maria@example.com", "segredo1");
        MinhaContaActivity mine = start(MinhaContaActivity.class);
        // Opening my account fetches the customer from the backend, which the idle then shows.
        AppDriver.waitForRequest("GET /conta/me.json");
        AppDriver.idle(mine);
        assertTrue(AppDriver.texts(mine.getWindow().getDecorView()).contains("Maria Souza"));

        AppDriver.tap(view(mine, "minha_conta_editar"));
        // The edit button starts the editor, which is opened from the captured intent.
        Intent edit = AppDriver.waitForStartedActivity(mine);
        Activity editor = AppDriver.open(edit);
        type(editor, "editar_conta_nome", "Maria Lima");
        ((android.widget.Spinner) view(editor, "editar_conta_sexo")).setSelection(1);
        // The state list's first entry is "none chosen": the first state (Acre) is saved as chosen.
        ((android.widget.Spinner) view(editor, "editar_conta_uf")).setSelection(1);
        // Saving runs validation first and sends the PUT only when it passes.
        AppDriver.tap(view(editor, "editar_conta_salvar"));
        AppDriver.idle(editor);
        // The error panel staying hidden shows that validation passed; the screen's texts serve as
        // the failure message.
        assertEquals(AppDriver.texts(editor.getWindow().getDecorView()).toString(), View.GONE, view(editor, "editar_conta_layout_erros").getVisibility());
        AppDriver.waitForRequest("PUT /conta/clientes.json");
        AppDriver.idle(editor);
        assertEquals("Maria Lima", Backend.accounts.get("maria@example.com").getString("nome"));
        assertEquals("AC", Backend.accounts.get("maria@example.com").getString("estado"));
        assertTrue(editor.isFinishing());

        // The delete screen is started directly while the customer is still signed in.
        Activity delete = start(ExcluirContaActivity.class);
        AppDriver.tap(view(delete, "excluir_conta_confirmar"));
        AppDriver.idle(delete);
        // Confirming opens an alert first, and its positive button sends the request.
        assertTrue(dialogTexts().contains(text(delete, R.string.texto_caixa_alerta)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitForRequest("POST /conta/solicitar_exclusao.json");
        // After the deletion request the same credentials no longer sign in.
        EntrarContaActivity login = signIn("maria@example.com", "segredo1");
        AppDriver.idle(login);
        assertFalse(SessaoUtil.isLoggedIn(login));

        // Signing out goes through the menu item and a confirmation on the screen that is still
        // open.
        shadowOf(mine).clickMenuItem(R.id.menu_bt_sair);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitForRequest("POST /conta/sign_out.json");
        AppDriver.idle(mine);
        assertFalse(SessaoUtil.isLoggedIn(mine));
        // Signing out clears the session and closes the screen.
        assertTrue(mine.isFinishing());
    }

    /** Job 5: a CPF edited as typed (with dots and dash) signs the customer in afterwards. */
    @Test
    public void signInByEditedCpf() throws Exception {
        signedIn("maria@example.com", "segredo1");
        Activity editor = start(EditarContaActivity.class);
        // The CPF is typed with its dots and dash, as a user would type it.
        type(editor, "editar_conta_cpf", "111.444.777-35");
        ((android.widget.Spinner) view(editor, "editar_conta_sexo")).setSelection(1);
        AppDriver.tap(view(editor, "editar_conta_salvar"));
        AppDriver.waitForRequest("PUT /conta/clientes.json");
        // Signing in uses the edited CPF with the same punctuation as the login.
        EntrarContaActivity login = signIn("111.444.777-35", "segredo1");
        // Idles at most 100 rounds until the sign-in screen finishes, so a flow that never ends
        // fails the assertion below instead of hanging.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            AppDriver.idle(login);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** Job 6: the account terms read-only (no buttons) and the mall's terms page. */
    @Test
    public void termsOfUseScreens() throws Exception {
        // VERTERMO opens the account terms read-only, with the button bar gone.
        Intent read = new Intent(RuntimeEnvironment.getApplication(), TermoDeUsoRalratroPlazaActivity.class).putExtra("VERTERMO", true);
        TermoDeUsoRalratroPlazaActivity terms = start(TermoDeUsoRalratroPlazaActivity.class, read);
        assertEquals(View.GONE, terms.findViewById(R.id.termo_de_uso_botoes).getVisibility());
        // The activity's webView field is read directly to check the page it loaded.
        assertTrue(shadowOf(terms.webView).getLastLoadedUrl().endsWith("/docs/termos_conta_shopping.html"));

        Intent mall = new Intent(RuntimeEnvironment.getApplication(), TermoDeUsoActivity.class)
                .putExtra("VERTERMO", true).putExtra("URL", "http://127.0.0.1:8765/docs/termos_conta_shopping.html");
        Activity mallTerms = start(TermoDeUsoActivity.class, mall);
        assertEquals("http://127.0.0.1:8765/docs/termos_conta_shopping.html",
                shadowOf((android.webkit.WebView) mallTerms.findViewById(R.id.termoDeUsoWebView)).getLastLoadedUrl());
    }

    /** Job 7: a session the backend no longer knows gives 401: the session is cleared and sign-in asked. */
    @Test
    public void expiredSessionAsksToSignInAgain() throws Exception {
        signedIn("maria@example.com", "segredo1");
        // Clearing the backend's sessions leaves the stored cookie unknown, so the next request is
        // answered with 401.
        Backend.sessions.clear();
        MinhaContaActivity mine = start(MinhaContaActivity.class);
        AppDriver.waitForRequest("GET /conta/me.json");
        AppDriver.idle(mine);
        assertTrue(dialogTexts().contains(mine.getString(R.string.erro_sessao_expirada)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the expiry dialog clears the session and starts the hub.
        AppDriver.idle(mine);
        assertFalse(SessaoUtil.isLoggedIn(mine));
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(CadastrarContaActivity.class.getName(), next.getComponent().getClassName());
    }
}
