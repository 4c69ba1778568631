/*
 * Exercises the parking flows reached from the mall app's parking entry, under Robolectric and
 * against the local backend. The flows are ticket lookup by typing or scanning; payment by new
 * card, saved card, Pix and mall coupon; promotions; statements and receipts; the licence check;
 * and the saved parking spot. Before and after each test, novoProcesso clears the framework,
 * payment gateway and app-config singletons, and startBackend also gives the device a network with
 * internet access, which the entry checks. Tests sign in by writing the backend session cookie and
 * the customer into the app's preferences, may switch the payment provider through the
 * PAGAMENTO_DISPONIVEL meta-data, and then open the entry, which hands over to the framework
 * screen. Started screens are opened by hand from captured intents, results go back through
 * receiveResult, and esperar alternates idling with short sleeps while background work completes.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.data.AppConfig;
import app.parking.callbacks.PaymentGateway;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import stubs.backend.Backend;

/**
 * The parking jobs from the parking entry screen (EstacionamentoActivity), on a fresh install, as far
 * as the framework's licence check (always refused here) lets them through.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    @Before
    public void startBackend() throws Exception {
        AppDriver.prepareDevice();
        // A phone on a network with internet access (the parking entry checks it).
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        // Clearing before the test as well as after it keeps singletons built by any earlier test
        // from carrying over.
        novoProcesso();
    }

    @After
    public void stopBackend() throws Exception {
        Backend.stop();
        novoProcesso();
    }

    /** A fresh process: the app's parking singletons are built again from the next test's context. */
    static void novoProcesso() throws Exception {
        // The framework keeps its singleton in a private static field named instance, reachable
        // here only by reflection; setting it to null drops the instance built in the previous
        // test.
        Field framework = MBFrameworkEstacionamento.class.getDeclaredField("instance");
        framework.setAccessible(true);
        framework.set(null, null);
        PaymentGateway.instance = null;
        AppConfig.instance = null;
    }

    /** A signed-in customer, as the account screens leave one: the backend's session and the app's cookie. */
    static void signIn() throws Exception {
        // The uuid "0f3c2a9e-parking" reappears in preference names that other tests build, such
        // as the Nepos card and the pending Pix.
        JSONObject conta = new JSONObject().put("id", 1).put("uuid", "0f3c2a9e-parking").put("nome", "Ana Souza")
                .put("email", "ana@example.com").put("cpf", "52998224725").put("termo_aceito", true);
        Backend.accounts.put("ana@example.com", conta);
        Backend.passwords.put("ana@example.com", "segredo1");
        String cookie = Backend.openSession("ana@example.com");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("conta_shopping", Context.MODE_PRIVATE).edit()
                .putString("cookie_conta_shopping", cookie.split(";")[0]).commit();
        app.getSharedPreferences("cliente", Context.MODE_PRIVATE).edit()
                .putString("cliente_objeto", conta.toString()).commit();
    }

    /** The parking entry as the home button opens it, up to the framework screen it hands over to. */
    static Activity abrirEstacionamento() throws Exception {
        // setup runs the entry through its lifecycle; with a network and a signed-in customer, it
        // starts the framework screen.
        Activity entrada = Robolectric.buildActivity(EstacionamentoActivity.class).setup().get();
        Intent next = AppDriver.waitForStartedActivity(entrada);
        assertEquals(FrameworkEstacionamentoFragmentActivity.class.getName(), next.getComponent().getClassName());
        Activity framework = AppDriver.open(next);
        // The framework screen registers with the backend before it shows the lookup, and idling
        // afterwards lets it draw the response.
        AppDriver.waitForRequest("POST /parkmonit/api/v1/frameworks");
        AppDriver.idle(framework);
        return framework;
    }

    static View tela(Activity a) {
        return a.getWindow().getDecorView();
    }

    static List<String> dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown yet, which is why callers pass the result
        // through String.valueOf for the failure message.
        return d == null ? null : AppDriver.texts(d.getWindow().getDecorView());
    }

    static void esperar(Activity a, int vezes) throws Exception {
        for (int i = 0; i < vezes; i++) {
            AppDriver.idle(a);
            // The 50 ms sleep gives background threads time to finish between main-looper idles;
            // vezes 10 waits at least half a second.
            Thread.sleep(50);
        }
    }

    /** Jobs 1 and 2: a typed WPS ticket is looked up, paid with a new card, and its receipt shown. */
    @Test
    public void wpsTicketTypedIsPaidByNewCard() throws Exception {
        signIn();
        Activity framework = abrirEstacionamento();
        AppDriver.type(AppDriver.find(tela(framework), "estacionamento_numero_ticket"), "000100200300");
        AppDriver.tap(AppDriver.find(tela(framework), "estacionamento_consultar_ticket"));
        AppDriver.waitForRequest("POST /wps/2/ticket");
        Intent next = AppDriver.waitForStartedActivity(framework);
        assertEquals(PagarTicketWPSActivity.class.getName(), next.getComponent().getClassName());
        Activity pagar = AppDriver.open(next);
        AppDriver.idle(pagar);
        // The backend quotes ticket 000100200300 at R$ 15,00, the amount the receipt later reports
        // as paid.
        assertTrue(AppDriver.texts(tela(pagar)).contains("R$ 15,00"));

        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_nome_cartao"), "ANA SOUZA");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_documento_cartao"), "529.982.247-25");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_numero_cartao"), "4111111111111111");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_validade_cartao"), "12/2030");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_codigo_cartao"), "123");
        // The brand comes from the number.
        assertTrue(AppDriver.texts(tela(pagar)).contains("Visa"));
        AppDriver.tap(AppDriver.find(tela(pagar), "pagamento_botao_pagar"));
        AppDriver.waitForRequest("POST /wps/2/pagamento");
        Intent recibo = AppDriver.waitForStartedActivity(pagar);
        Activity comprovante = AppDriver.open(recibo);
        List<String> textos = AppDriver.texts(tela(comprovante));
        assertTrue(textos.toString(), textos.contains("Ticket: 000100200300"));
        assertTrue(textos.toString(), textos.contains("Valor pago: R$ 15,00"));
        // The receipt's last text carries the card masked except for its last four digits, 1111
        // from 4111111111111111.
        assertTrue(textos.toString(), textos.get(textos.size() - 1).contains("XXXX-XXXX-XXXX-1111"));

        // Job 5: the statement lists the payment.
        Activity extrato = Robolectric.buildActivity(br.com.ralratro.mbframeworkestacionamento.ExtratoWPSActivity.class).setup().get();
        AppDriver.waitForRequest("GET /wps/2/pagamentosEfetuados");
        // The statement is filled from that request; ten rounds of esperar give it time to build
        // the list.
        esperar(extrato, 10);
        assertTrue(AppDriver.texts(tela(extrato)).toString(), AppDriver.texts(tela(extrato)).get(1).startsWith("Ticket 000100200300\n"));
        android.widget.ListView lista = ((br.com.ralratro.mbframeworkestacionamento.ExtratoWPSActivity) extrato).lista;
        // Clicking the first row starts that payment's receipt screen.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        Intent reciboWps = AppDriver.waitForStartedActivity(extrato);
        assertEquals("br.com.ralratro.mbframeworkestacionamento.ReciboWPSActivity", reciboWps.getComponent().getClassName());
        // The receipt's invoice opens the city's page of the service invoice.
        Activity reciboTela = AppDriver.open(reciboWps);
        AppDriver.tap(AppDriver.find(tela(reciboTela), "btn_recibo_nfse_qr_code"));
        // The invoice button starts a screen whose "url" extra points at the city's invoice page
        // for this receipt.
        assertTrue(AppDriver.waitForStartedActivity(reciboTela).getStringExtra("url").startsWith("https://nfe.prefeitura.sp.gov.br/contribuinte/notaprint.aspx?cnpj=12345678000195&nf=1001"));
    }

    /** The WPS payment screen of a ticket typed on the lookup screen. */
    static Activity telaPagamento(Activity framework, String ticket) throws Exception {
        // The two-argument form keeps using the given framework screen, so one session can look up
        // several tickets, and it returns the payment screen once the ticket POST has been served.
        AppDriver.type(AppDriver.find(tela(framework), "estacionamento_numero_ticket"), ticket);
        AppDriver.tap(AppDriver.find(tela(framework), "estacionamento_consultar_ticket"));
        AppDriver.waitForRequest("POST /wps/2/ticket");
        Activity pagar = AppDriver.open(AppDriver.waitForStartedActivity(framework));
        AppDriver.idle(pagar);
        return pagar;
    }

    static Activity telaPagamento(String ticket) throws Exception {
        // This form opens a fresh entry first.
        return telaPagamento(abrirEstacionamento(), ticket);
    }

    /** Job 2, Pix: the charge is made, its code shown, and the screen polls until it is paid. */
    @Test
    public void wpsTicketPaidByPix() throws Exception {
        signIn();
        Activity pagar = telaPagamento("000100200300");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_documento_pix"), "529.982.247-25");
        AppDriver.tap(AppDriver.find(tela(pagar), "pagamento_botao_pagar_pix"));
        AppDriver.waitForRequest("POST /wps/2/transaction/ticket");
        Activity pix = AppDriver.open(AppDriver.waitForStartedActivity(pagar));
        // The Pix code is the second text on the screen.
        assertTrue(AppDriver.texts(tela(pix)).get(1).startsWith("000201"));
        // the copy button puts the code on the clipboard; coupons are not taken here, so their buttons are hidden
        AppDriver.tap(AppDriver.find(tela(pix), "pagamento_botao_copiar_codigo_pix"));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) pix.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip must equal the shown code exactly.
        assertEquals(AppDriver.texts(tela(pix)).get(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(AppDriver.texts(tela(pix)).contains("Adicionar cupom"));
        // Each 5 s the screen asks for the charge; the backend has it paid at the second poll.
        Intent recibo = null;
        // Each round advances the main looper's clock by 6 s, past one poll interval, then waits
        // for the poll request and idles. Up to five rounds run, stopping as soon as the receipt
        // screen has been started.
        for (int i = 0; i < 5 && recibo == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            AppDriver.waitForRequest("GET /wps/2/pagamentosEfetuados");
            esperar(pix, 10);
            recibo = shadowOf(pix).getNextStartedActivity();
        }
        assertEquals("br.com.ralratro.mbframeworkestacionamento.ReciboWPSActivity", recibo.getComponent().getClassName());
        Activity comprovante = AppDriver.open(recibo);
        assertTrue(AppDriver.texts(tela(comprovante)).toString().contains("000100200300"));
    }

    /** The provider the manifest's PAGAMENTO_DISPONIVEL meta-data names, set as a build for another car park would. */
    static void provedor(int pagamento) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The meta-data is written into the package info that the shadow package manager hands
        // out, using the provider number from an integer resource. Each test sets it before
        // opening the entry, so the singletons rebuilt after novoProcesso can read it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("PAGAMENTO_DISPONIVEL", app.getResources().getInteger(pagamento));
    }

    /** Jobs 1 and 4, Linkc: a ticket is looked up and paid by card, and the receipt shown. */
    @Test
    public void linkcTicketIsLookedUpAndPaid() throws Exception {
        provedor(R.integer.pagamento_linkc);
        signIn();
        Activity framework = abrirEstacionamento();
        AppDriver.type(AppDriver.find(tela(framework), "estacionamento_numero_ticket"), "5500112233");
        AppDriver.tap(AppDriver.find(tela(framework), "estacionamento_consultar_ticket"));
        // With Linkc, the lookup is a GET to its permanencias endpoint instead of the WPS ticket
        // POST.
        AppDriver.waitForRequest("GET /linkc/permanencias");
        Intent next = AppDriver.waitForStartedActivity(framework);
        assertEquals("br.com.ralratro.mbframeworkestacionamento.PagarTicketLinkcActivity", next.getComponent().getClassName());
        Activity pagar = AppDriver.open(next);
        assertTrue(AppDriver.texts(tela(pagar)).contains("R$ 18,00"));

        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_nome_cartao"), "ANA SOUZA");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_documento_cartao"), "529.982.247-25");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_numero_cartao"), "5555666677778884");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_validade_cartao"), "12/2030");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_codigo_cartao"), "123");
        AppDriver.tap(AppDriver.find(tela(pagar), "pagamento_botao_pagar"));
        AppDriver.waitForRequest("POST /linkc/permanencia_pagamentos");
        Intent recibo = AppDriver.waitForStartedActivity(pagar);
        assertEquals("br.com.ralratro.mbframeworkestacionamento.ReciboLinkcActivity", recibo.getComponent().getClassName());
        List<String> textos = AppDriver.texts(tela(AppDriver.open(recibo)));
        assertTrue(textos.toString(), textos.contains("5500112233") && textos.contains("R$ 18,00"));

        // Job 5: the statement, from the lookup screen's menu, lists the payment; its receipt opens the invoice.
        shadowOf(framework).clickMenuItem(R.id.menu_bt_comprovantes);
        Activity extrato = AppDriver.open(AppDriver.waitForStartedActivity(framework));
        AppDriver.waitForRequest("GET /linkc/permanencia_pagamentos");
        esperar(extrato, 10);
        android.widget.ListView lista = ((br.com.ralratro.mbframeworkestacionamento.ExtratoLinkcActivity) extrato).lista;
        assertTrue(AppDriver.texts(lista).toString(), AppDriver.texts(lista).get(0).contains("5500112233"));
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        Activity comprovante = AppDriver.open(AppDriver.waitForStartedActivity(extrato));
        AppDriver.tap(AppDriver.find(tela(comprovante), "btn_recibo_nfse_qr_code"));
        Intent nota = AppDriver.waitForStartedActivity(comprovante);
        assertEquals("br.com.ralratro.mbframeworkestacionamento.ExibirSiteActivity", nota.getComponent().getClassName());
        // Linkc's invoice opens through ExibirSiteActivity, with the NFC-e QR address in the "url"
        // extra.
        assertTrue(nota.getStringExtra("url").startsWith("https://www.nfce.fazenda.sp.gov.br/qrcode?p=35"));
    }

    /** Jobs 1 and 4, PagPark: a ticket is looked up, a card registered on the partner page pays it, and the order is polled to its receipt. */
    @Test
    public void pagparkTicketIsPaidWithRegisteredCard() throws Exception {
        provedor(R.integer.pagamento_nepos_pagpark);
        signIn();
        Activity framework = abrirEstacionamento();
        AppDriver.type(AppDriver.find(tela(framework), "estacionamento_numero_ticket"), "7700123456");
        AppDriver.tap(AppDriver.find(tela(framework), "estacionamento_consultar_ticket"));
        AppDriver.waitForRequest("GET /pagpark/Estadia/v1/1/7700123456");
        Intent next = AppDriver.waitForStartedActivity(framework);
        assertEquals("br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity", next.getComponent().getClassName());
        Activity pagar = AppDriver.open(next);
        assertTrue(AppDriver.texts(tela(pagar)).contains("R$ 22,00"));

        // Job 4: registering a card asks first, then opens the partner's card page.
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_documento_cartao"), "529.982.247-25");
        // The register button first shows a dialog; only after "Continuar" is the token requested
        // and the partner page opened.
        AppDriver.tap(AppDriver.find(tela(pagar), "pagamento_botao_cadastrar_cartao"));
        esperar(pagar, 5);
        AppDriver.tap(AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continuar"));
        AppDriver.waitForRequest("POST /pagpark/Cartao/v1/SolicitarToken");
        Intent site = AppDriver.waitForStartedActivity(pagar);
        assertEquals("br.com.ralratro.mbframeworkestacionamento.ExibirSiteNeposActivity", site.getComponent().getClassName());
        Activity pagina = AppDriver.open(site);

        // The customer fills the partner's form; its page then goes to the partner portal, which ends the screen.
        java.net.HttpURLConnection form = (java.net.HttpURLConnection) new java.net.URL(site.getStringExtra("url")).openConnection();
        form.setDoOutput(true);
        form.getOutputStream().write("numero=5555666677778884&portador=ANA+SOUZA&validade=12%2F30&cvv=123".getBytes("UTF-8"));
        String html = new String(form.getInputStream().readAllBytes(), "UTF-8");
        // The response's script holds the portal address, which is cut out from the portal prefix
        // up to the closing '");</script>'.
        String portal = html.substring(html.indexOf("https://www.parking-portal.example/"), html.indexOf("\");</script>"));
        android.webkit.WebView web = ((br.com.ralratro.mbframeworkestacionamento.ExibirSiteNeposActivity) pagina).webView;
        // Handing that address to the WebView client mirrors the page navigating there, and the
        // screen finishes on seeing it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, portal);
        assertTrue(pagina.isFinishing());
        // The partner screen's result goes back to the payment screen, which then asks for the
        // registered card.
        shadowOf(pagar).receiveResult(site, shadowOf(pagina).getResultCode(), shadowOf(pagina).getResultIntent());
        // The screen asks for the registered card and pays with it: an order is placed, polled until paid, and the receipt follows.
        for (int i = 0; i < 5 && !Backend.log.contains("POST /pagpark/Validacao/v1/IncluirPedidoComToken"); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            esperar(pagar, 10);
        }
        // The card is fetched by the tokenizationId taken from the portal address; the regex keeps
        // the value up to the next '&', so '?tokenizationId=abc&x=1' gives 'abc'.
        assertTrue(Backend.log.toString(), Backend.log.contains("GET /pagpark/Cartao/v1/ConsultarCartaoTokenizado/" + portal.replaceAll(".*tokenizationId=([^&]+).*", "$1")));
        AppDriver.waitForRequest("POST /pagpark/Validacao/v1/IncluirPedidoComToken");
        Intent confirmar = AppDriver.waitForStartedActivity(pagar);
        assertEquals("br.com.ralratro.mbframeworkestacionamento.ConfirmarPedidoNeposActivity", confirmar.getComponent().getClassName());
        Activity pedido = AppDriver.open(confirmar);
        Intent recibo = null;
        // The order screen polls; up to eight 2-second advances give it time to see the order paid
        // and start the receipt.
        for (int i = 0; i < 8 && recibo == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            esperar(pedido, 10);
            recibo = shadowOf(pedido).getNextStartedActivity();
        }
        assertEquals("br.com.ralratro.mbframeworkestacionamento.ReciboNeposActivity", recibo.getComponent().getClassName());
        List<String> textos = AppDriver.texts(tela(AppDriver.open(recibo)));
        assertTrue(textos.toString(), textos.toString().contains("7700123456") && textos.toString().contains("R$ 22,00"));

        // Job 5: the statement, from the lookup screen's menu, lists the order and opens its receipt; the menu deletes the saved card.
        shadowOf(framework).clickMenuItem(R.id.menu_bt_comprovantes);
        Activity extrato = AppDriver.open(AppDriver.waitForStartedActivity(framework));
        esperar(extrato, 10);
        android.widget.ListView lista = ((br.com.ralratro.mbframeworkestacionamento.ExtratoNeposActivity) extrato).lista;
        assertTrue(AppDriver.texts(lista).toString(), AppDriver.texts(lista).get(0).contains("7700123456"));
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        assertEquals("br.com.ralratro.mbframeworkestacionamento.ReciboNeposActivity", AppDriver.waitForStartedActivity(extrato).getComponent().getClassName());
        // Deleting the card asks for confirmation first, and then reports success in a new dialog.
        shadowOf(framework).clickMenuItem(R.id.menu_bt_apagar_cartao);
        esperar(framework, 2);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        esperar(framework, 2);
        assertTrue(String.valueOf(dialogo()), dialogo().contains(framework.getString(R.string.mb_dados_cartao_apagados_sucesso)));
        // After deletion, the saved card for this customer code and the garage's aggregator id
        // reads as empty.
        assertEquals("", app.api.ApiUtils.getSavedCard(framework, MBFrameworkEstacionamento.getInstance(framework).getCodigoCliente(),
                MBFrameworkEstacionamento.getInstance(framework).getMBGaragemNepos().getAgregadorIdEstacionamento()));
    }

    /** Job 5, from the account: with PagPark, the account shows the registered card, deletes it, and its statement button opens the statement. */
    @Test
    public void accountShowsTheParkingCardDeletesItAndOpensTheParking() throws Exception {
        provedor(R.integer.pagamento_nepos_pagpark);
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        String agregador = app.getString(R.string.id_agregador_estabelecimento_estacionamento_nepos_pagpark);
        // The card preferences are named from CARTAONEPOS, the customer uuid, and either the
        // aggregator id or, when no aggregator id is configured, the establishment id. A masked
        // number written there lets the account screen find a registered card.
        String cartao = "CARTAONEPOS0f3c2a9e-parking" + (agregador.isEmpty() ? app.getString(R.string.id_estabelecimento_estacionamento_nepos_pagpark) : agregador);
        app.getSharedPreferences(cartao, Context.MODE_PRIVATE).edit().putString("CARTAOMASCARADO", "XXXX-XXXX-XXXX-8884").commit();
        Activity conta = Robolectric.buildActivity(MinhaContaActivity.class).setup().get();
        assertTrue(AppDriver.texts(tela(conta)).contains("XXXX-XXXX-XXXX-8884"));
        AppDriver.tap(AppDriver.find(tela(conta), "Apagar cartão"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        esperar(conta, 2);
        assertEquals("", app.getSharedPreferences(cartao, Context.MODE_PRIVATE).getString("CARTAOMASCARADO", ""));
        AppDriver.tap(AppDriver.find(tela(conta), "Extrato do estacionamento"));
        // With PagPark, the account's statement button opens the Nepos statement.
        assertEquals("br.com.ralratro.mbframeworkestacionamento.ExtratoNeposActivity", AppDriver.waitForStartedActivity(conta).getComponent().getClassName());
    }

    /** Job 2, saved card: a card kept at the first payment pays the next ticket with its CVV only. */
    @Test
    public void wpsSavedCardPaysWithCvv() throws Exception {
        signIn();
        Activity framework = abrirEstacionamento();
        Activity pagar = telaPagamento(framework, "000100200300");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_nome_cartao"), "ANA SOUZA");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_documento_cartao"), "529.982.247-25");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_numero_cartao"), "4111111111111111");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_validade_cartao"), "12/2030");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_codigo_cartao"), "123");
        ((android.widget.CheckBox) AppDriver.find(tela(pagar), "pagamento_guardar_cartao_check")).setChecked(true);
        AppDriver.tap(AppDriver.find(tela(pagar), "pagamento_botao_pagar"));
        AppDriver.waitForRequest("POST /wps/2/pagamento");
        AppDriver.waitForStartedActivity(pagar);

        // The log is cleared so the check further on sees only requests made for the second
        // ticket.
        Backend.log.clear();
        Activity segundo = telaPagamento(framework, "000100200301");
        assertTrue(AppDriver.texts(tela(segundo)).toString(), AppDriver.texts(tela(segundo)).contains("XXXX-XXXX-XXXX-1111"));
        // None of the saved card's fields shows the text "null".
        assertFalse(AppDriver.texts(tela(segundo)).toString().contains("null"));
        AppDriver.type(AppDriver.find(tela(segundo), "pagamento_documento_cartao"), "529.982.247-25");
        AppDriver.tap(AppDriver.find(tela(segundo), "pagamento_botao_pagar"));
        esperar(segundo, 10);
        // Paying with a saved card asks for the CVV first, so nothing is posted before it is typed
        // in the dialog.
        assertFalse(Backend.log.contains("POST /wps/2/pagamento"));
        Dialog cvv = ShadowDialog.getLatestDialog();
        AppDriver.type(AppDriver.find(cvv.getWindow().getDecorView(), "numero_codigo_seguranca"), "123");
        ((androidx.appcompat.app.AlertDialog) cvv).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitForRequest("POST /wps/2/pagamento");
        Activity comprovante = AppDriver.open(AppDriver.waitForStartedActivity(segundo));
        List<String> textos = AppDriver.texts(tela(comprovante));
        // Ticket 000100200301 is quoted at R$ 25,00, and the saved card pays it.
        assertTrue(textos.toString(), textos.contains("Valor pago: R$ 25,00"));
        assertTrue(textos.toString(), textos.get(textos.size() - 1).contains("XXXX-XXXX-XXXX-1111"));

        // Job 5: the payment screen deletes the saved card after asking.
        Activity terceiro = telaPagamento(framework, "000100200300");
        AppDriver.tap(AppDriver.find(tela(terceiro), "pagamento_botao_apagar_cartao"));
        esperar(terceiro, 2);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        esperar(terceiro, 2);
        // After deletion, the saved-card section is hidden and the CARTAOWPS preferences for this
        // customer code hold no encrypted card.
        assertEquals(View.GONE, AppDriver.find(tela(terceiro), "pagamento_layout_cartao_salvo").getVisibility());
        assertEquals("", terceiro.getSharedPreferences("CARTAOWPS" + MBFrameworkEstacionamento.getInstance(terceiro).getCodigoCliente(), 0)
                .getString("CARTAOCRIPTOGRAFADO", ""));
    }

    /** Job 3: the WPS promotions of the garage are listed, and a simple discount is applied to the ticket. */
    @Test
    public void wpsPromotionsAreListed() throws Exception {
        signIn();
        Activity pagar = telaPagamento("000100200300");
        Activity lista = Robolectric.buildActivity(br.com.ralratro.mbframeworkestacionamento.ListarPromocoesEstacionamentoWPSActivity.class,
                new Intent().putExtra("ticket", ((PagarTicketWPSActivity) pagar).ticket)).setup().get();
        AppDriver.waitForRequest("GET /wps/2/promocoes");
        esperar(lista, 10);
        List<String> textos = AppDriver.texts(tela(lista));
        assertTrue(textos.toString(), textos.contains("Compras acima de R$ 100") && textos.contains("Cinema: tarifa única"));
        AppDriver.tap(AppDriver.find(tela(lista), "Cinema: tarifa única"));
        esperar(lista, 10);
        Activity promocao = AppDriver.open(AppDriver.waitForStartedActivity(lista));
        assertEquals("br.com.ralratro.mbframeworkestacionamento.PromocaoEstacionamentoWPSActivity", promocao.getClass().getName());
        // The log is cleared so the ticket POST that follows is the new quote with the promotion.
        Backend.log.clear();
        AppDriver.tap(AppDriver.find(tela(promocao), "Utilizar desconto"));
        // The ticket is quoted again with the promotion, and the screen hands it back to the payment.
        AppDriver.waitForRequest("POST /wps/2/ticket");
        esperar(promocao, 10);
        assertTrue(promocao.isFinishing());
    }

    /** The licence check: the first start from a fresh install goes through, its 403 blocks the next one. */
    @Test
    public void licenceRefusalBlocksTheNextStart() throws Exception {
        signIn();
        Activity primeira = abrirEstacionamento();
        assertTrue(AppDriver.find(tela(primeira), "estacionamento_numero_ticket") != null);
        // The first start goes through, and the refusal is stored as a true flag under the
        // framework's tracking id in the blocking preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.shared_pref_bloqueio_gragem), Context.MODE_PRIVATE)
                .getBoolean(MBFrameworkEstacionamento.getInstance(primeira).getTrackingId(), false));

        // Only the gateway is reset, and the stored flag survives, so the second entry opens
        // without the lookup field.
        PaymentGateway.instance = null;
        Activity segunda = abrirEstacionamento();
        assertNull(AppDriver.find(tela(segunda), "estacionamento_numero_ticket"));
    }

    /** The WPS ticket rules: twelve digits or no query; an unknown ticket is told as the backend says. */
    @Test
    public void wpsTicketNumberRules() throws Exception {
        signIn();
        Activity framework = abrirEstacionamento();
        // Eight digits are refused on the device with the incorrect-number message and no request;
        // the twelve digits below reach the backend.
        AppDriver.type(AppDriver.find(tela(framework), "estacionamento_numero_ticket"), "10020030");
        AppDriver.tap(AppDriver.find(tela(framework), "estacionamento_consultar_ticket"));
        esperar(framework, 5);
        assertTrue(String.valueOf(dialogo()), dialogo().contains(framework.getString(R.string.mb_numero_ticket_incorreto_wps)));
        assertFalse(Backend.log.contains("POST /wps/2/ticket"));

        AppDriver.type(AppDriver.find(tela(framework), "estacionamento_numero_ticket"), "999999999999");
        AppDriver.tap(AppDriver.find(tela(framework), "estacionamento_consultar_ticket"));
        AppDriver.waitForRequest("POST /wps/2/ticket");
        esperar(framework, 10);
        // The backend's message is shown as given, and no payment screen starts.
        assertTrue(String.valueOf(dialogo()), dialogo().contains("Ticket não encontrado nesta garagem."));
        assertNull(shadowOf(framework).getNextStartedActivity());
    }

    /** Job 6: the spot is saved, shown with its time, kept for the next visit and cleared. */
    @Test
    public void parkingSpotIsSavedShownAndCleared() throws Exception {
        // No sign-in is needed; the spot screen starts in its empty state.
        Activity vaga = Robolectric.buildActivity(br.com.ralratro.mobitsplaza.app.GuardarVagaActivity.class).setup().get();
        assertEquals(View.VISIBLE, AppDriver.find(tela(vaga), "vaga_sem_vaga").getVisibility());
        AppDriver.type(AppDriver.find(tela(vaga), "vaga_campo"), "G1 - 42");
        AppDriver.tap(AppDriver.find(tela(vaga), "vaga_guardar"));
        assertTrue(AppDriver.texts(tela(vaga)).contains("Sua vaga: G1 - 42"));

        // A new instance reads the saved spot back from the preferences.
        Activity depois = Robolectric.buildActivity(br.com.ralratro.mobitsplaza.app.GuardarVagaActivity.class).setup().get();
        assertTrue(AppDriver.texts(tela(depois)).contains("Sua vaga: G1 - 42"));
        AppDriver.tap(AppDriver.find(tela(depois), "vaga_limpar"));
        assertEquals(View.GONE, depois.findViewById(R.id.vaga_com_vaga).getVisibility());
        assertFalse(AppDriver.texts(tela(depois)).contains("Sua vaga: G1 - 42"));
        // Clearing removes the "vaga" key from the preferences named by shared_pref_prefix.
        assertNull(depois.getSharedPreferences(depois.getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE).getString("vaga", null));
    }

    /** A mall coupon the customer took, issued by the backend as the coupon screen would. */
    static void emitirCupom(int cupom) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8765/api/v2/cupons_emitidos.json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", RuntimeEnvironment.getApplication().getSharedPreferences("conta_shopping", Context.MODE_PRIVATE).getString("cookie_conta_shopping", ""));
        c.getOutputStream().write(("cupom=" + cupom).getBytes("UTF-8"));
        // Any 2xx code passes: 200 gives 200/100*100+1 = 201, and 204 also gives 201, while 404
        // gives 401 and fails.
        assertEquals(201, c.getResponseCode() / 100 * 100 + 1);
    }

    /** The coupon picked on the payment screen's coupon list (add coupon, the coupon's page, use it). */
    static void escolherCupom(Activity pagar) throws Exception {
        AppDriver.tap(AppDriver.find(tela(pagar), "bt_adicionar_cupom"));
        AppDriver.waitForRequest("GET /api/v2/cupons_emitidos/estacionamento/wps.json");
        Intent listaIntent = AppDriver.waitForStartedActivity(pagar);
        Activity lista = AppDriver.open(listaIntent);
        AppDriver.tap(AppDriver.find(tela(lista), "2 horas de estacionamento grátis"));
        Intent verIntent = AppDriver.waitForStartedActivity(lista);
        Activity ver = AppDriver.open(verIntent);
        AppDriver.tap(AppDriver.find(tela(ver), "bt_utilizar_cupom"));
        // The coupon page's result goes to the list, which then finishes; the list's result goes
        // to the payment screen, which quotes the ticket again with the coupon.
        shadowOf(lista).receiveResult(verIntent, shadowOf(ver).getResultCode(), shadowOf(ver).getResultIntent());
        assertTrue(lista.isFinishing());
        // The log is cleared just before, so the ticket POST waited for is the new quote.
        Backend.log.clear();
        shadowOf(pagar).receiveResult(listaIntent, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
        AppDriver.waitForRequest("POST /wps/2/ticket");
    }

    /**
     * Log lines are matched by start and end because the issued coupon's id sits between them in
     * the path; the method returns true on the first match and false when nothing matches.
     */
    static boolean pedido(String inicio, String fim) {
        for (String linha : Backend.log) {
            if (linha.startsWith(inicio) && linha.endsWith(fim)) {
                return true;
            }
        }
        return false;
    }

    /** Job 3, coupons: a mall coupon is released when the payment fails and redeemed when it covers a ticket in full. */
    @Test
    public void wpsMallCouponReleasedOnErrorAndRedeemedOnFreeTicket() throws Exception {
        signIn();
        emitirCupom(12);
        Activity framework = abrirEstacionamento();
        Activity pagar = telaPagamento(framework, "000100200301");
        escolherCupom(pagar);
        List<String> textos = AppDriver.texts(tela(pagar));
        // With the coupon, ticket 000100200301 shows R$ 10,00 instead of the R$ 25,00 it costs
        // without one.
        assertTrue(textos.toString(), textos.contains("R$ 10,00"));
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_nome_cartao"), "ANA SOUZA");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_documento_cartao"), "529.982.247-25");
        // This card number is expected to make the payment fail, so the log must show the coupon
        // reserved and then its reservation cancelled.
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_numero_cartao"), "4111111111111112");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_validade_cartao"), "12/2030");
        AppDriver.type(AppDriver.find(tela(pagar), "pagamento_codigo_cartao"), "123");
        AppDriver.tap(AppDriver.find(tela(pagar), "pagamento_botao_pagar"));
        AppDriver.waitForRequest("POST /wps/2/pagamento");
        AppDriver.waitForRequest("POST /api/v1/cupons_emitidos/");
        esperar(pagar, 10);
        assertTrue(Backend.log.toString(), pedido("POST /api/v1/cupons_emitidos/", "/reservar.json"));
        assertTrue(Backend.log.toString(), pedido("POST /api/v1/cupons_emitidos/", "/cancelar_reserva.json"));

        // Removing the coupon quotes the ticket without it; picked again, it makes the next ticket free, and paying redeems it.
        AppDriver.tap(AppDriver.find(tela(pagar), "bt_remover_cupom"));
        AppDriver.waitForRequest("POST /wps/2/ticket");
        // With the coupon removed, the quote returns to R$ 25,00 and the framework holds no
        // applied coupon.
        assertTrue(AppDriver.texts(tela(pagar)).toString(), AppDriver.texts(tela(pagar)).contains("R$ 25,00"));
        assertFalse(AppDriver.texts(tela(pagar)).contains("Cupom aplicado"));
        assertNull(MBFrameworkEstacionamento.getInstance(pagar).getCupomEstacionamentoWPSAplicado());
        Activity segundo = telaPagamento(framework, "000100200300");
        escolherCupom(segundo);
        textos = AppDriver.texts(tela(segundo));
        // Ticket 000100200300 with the coupon costs R$ 0,00, so it is paid without card fields,
        // and that payment redeems the coupon.
        assertTrue(textos.toString(), textos.contains("R$ 0,00"));
        AppDriver.tap(AppDriver.find(tela(segundo), "pagamento_botao_pagar"));
        AppDriver.waitForRequest("POST /wps/2/pagamento");
        Activity comprovante = AppDriver.open(AppDriver.waitForStartedActivity(segundo));
        assertTrue(AppDriver.texts(tela(comprovante)).toString(), AppDriver.texts(tela(comprovante)).contains("Valor pago: R$ 0,00"));
        AppDriver.waitForRequest("POST /api/v1/cupons_emitidos/");
        assertTrue(Backend.log.toString(), pedido("POST /api/v1/cupons_emitidos/", "/resgatar.json"));
    }

    /** The framework's reader, opened by the screen, reads what the camera is shown and hands it back. */
    static void ler(Activity tela, String codigo) throws Exception {
        Intent leitor = AppDriver.waitForStartedActivity(tela);
        assertEquals("br.com.ralratro.mbframeworkestacionamento.BarcodeActivity", leitor.getComponent().getClassName());
        // The camera feature is declared before the reader opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        Activity camera = AppDriver.open(leitor);
        // The code is delivered as a camera frame, and the assertion requires a positive return.
        assertTrue(androidx.camera.core.ImageAnalysis.deliverFrame(codigo) > 0);
        // Up to 100 rounds of one idle and a 50 ms sleep run until the reader finishes with the
        // code.
        for (int i = 0; i < 100 && !camera.isFinishing(); i++) {
            esperar(camera, 1);
        }
        shadowOf(tela).receiveResult(leitor, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** Job 1: a ticket scanned (a URL with its number) is looked up and opens its payment. */
    @Test
    public void wpsTicketScannedIsLookedUp() throws Exception {
        signIn();
        Activity framework = abrirEstacionamento();
        AppDriver.tap(AppDriver.find(tela(framework), "estacionamento_scanner_ticket"));
        // The ticket arrives inside a URL, in its tkt parameter, and the payment screen must still
        // show the bare twelve-digit number.
        ler(framework, "https://ticket.example/consulta?tkt=000100200300");
        AppDriver.waitForRequest("POST /wps/2/ticket");
        Activity pagar = AppDriver.open(AppDriver.waitForStartedActivity(framework));
        assertTrue(AppDriver.texts(tela(pagar)).contains("000100200300"));
    }

    /** Job 3: receipts are scanned one by one until they reach the promotion's target, and the discount goes back to the payment. */
    @Test
    public void wpsReceiptsScannedUntilPromotionReached() throws Exception {
        signIn();
        Activity pagar = telaPagamento("000100200300");
        Activity lista = Robolectric.buildActivity(br.com.ralratro.mbframeworkestacionamento.ListarPromocoesEstacionamentoWPSActivity.class,
                new Intent().putExtra("ticket", ((PagarTicketWPSActivity) pagar).ticket)).setup().get();
        AppDriver.waitForRequest("GET /wps/2/promocoes");
        esperar(lista, 10);
        AppDriver.tap(AppDriver.find(tela(lista), "Compras acima de R$ 100"));
        Activity promocao = AppDriver.open(AppDriver.waitForStartedActivity(lista));
        // The send button starts the reader that the receipt scans go through.
        AppDriver.tap(AppDriver.find(tela(promocao), "promocao_estacionamento_bt_enviar_cupons"));
        Backend.log.clear();
        ler(promocao, "https://www.nfce.fazenda.sp.gov.br/qrcode?p=35261212345678000195650010000123461000123467|2|1|1|A1B2");
        AppDriver.waitForRequest("POST /wps/2/ticket");
        esperar(promocao, 10);
        androidx.appcompat.app.AlertDialog dialogo = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // After the first receipt the target is not reached, so the dialog hides its positive
        // button, and the neutral one goes back to scanning.
        assertFalse(dialogo.getButton(Dialog.BUTTON_POSITIVE).isShown());
        dialogo.getButton(Dialog.BUTTON_NEUTRAL).performClick();
        Backend.log.clear();
        ler(promocao, "https://www.nfce.fazenda.sp.gov.br/qrcode?p=35261212345678000195650010000123451000123451|2|1|1|C3D4");
        AppDriver.waitForRequest("POST /wps/2/ticket");
        esperar(promocao, 10);
        dialogo = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The second receipt reaches the target, and the positive button finishes the screen with
        // the ticket as its result.
        dialogo.getButton(Dialog.BUTTON_POSITIVE).performClick();
        esperar(promocao, 2);
        assertTrue(promocao.isFinishing());
        br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento ticket = shadowOf(promocao).getResultIntent().getParcelableExtra("ticket");
        // The returned ticket carries the fare 1000 and promocaoAtingida set.
        assertEquals(1000, ticket.tarifa);
        assertTrue(ticket.promocaoAtingida);
    }

    /** Job 2: a Pix charge left pending (saved as the payment screen saves it) is shown again on the next open and polled. */
    @Test
    public void wpsPendingPixIsResumedOnOpen() throws Exception {
        signIn();
        long agora = System.currentTimeMillis();
        // This writes the pending charge the way the payment screen saves it: ticket, transaction
        // id, code, amount, entry 95 minutes ago, exit 30 minutes ahead, and the pending flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("transacao_salva0f3c2a9e-parking1", Context.MODE_PRIVATE).edit()
                .putString("numeroTicket", "000100200300").putString("idTransacao", "PIX-PENDENTE-1")
                .putString("qrCodePix", "00020126580014br.gov.bcb.pix-pendente").putInt("valorPagamento", 1500)
                .putLong("dataHoraEntrada", agora - 95 * 60000L).putLong("dataHoraSaida", agora + 30 * 60000L)
                .putBoolean("transacao_pendente_status", true).commit();
        Activity framework = abrirEstacionamento();
        // The entry passes PagamentoPixPendente to the framework screen, which then shows the
        // pending code and ticket in place of the lookup field.
        assertTrue(framework.getIntent().getBooleanExtra("PagamentoPixPendente", false));
        List<String> textos = AppDriver.texts(tela(framework));
        assertTrue(textos.toString(), textos.contains("00020126580014br.gov.bcb.pix-pendente") && textos.contains("000100200300"));
        assertNull(AppDriver.find(tela(framework), "estacionamento_numero_ticket"));
        // After 6 s of looper time, the resumed screen has asked for the payments made.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        AppDriver.waitForRequest("GET /wps/2/pagamentosEfetuados");
    }

    /** Job 1, legacy Nepos: the parking entry asks for the partner's terms first, then shows its own lookup, which asks Nepos for the typed ticket and opens its payment. */
    @Test
    public void neposLegacyTicketIsLookedUp() throws Exception {
        provedor(R.integer.pagamento_nepos);
        signIn();
        // With the legacy Nepos provider, the entry first starts the partner's terms screen.
        Activity entrada = Robolectric.buildActivity(EstacionamentoActivity.class).setup().get();
        Intent termos = AppDriver.waitForStartedActivity(entrada);
        Activity aceite = AppDriver.open(termos);
        AppDriver.tap(AppDriver.find(tela(aceite), "Aceito"));
        AppDriver.waitForRequest("POST /api/v1/nepos/aceitar.json");
        esperar(aceite, 2);
        // The acceptance is delivered by hand, after which the entry shows its own Nepos lookup
        // fields.
        shadowOf(entrada).receiveResult(termos, shadowOf(aceite).getResultCode(), shadowOf(aceite).getResultIntent());
        AppDriver.idle(entrada);
        AppDriver.type(AppDriver.find(tela(entrada), "estacionamento_nepos_numero_ticket"), "7700123457");
        AppDriver.tap(AppDriver.find(tela(entrada), "estacionamento_nepos_consultar_ticket"));
        AppDriver.waitForRequest("POST /nepos/consulta/estacionamento");
        List<String> textos = AppDriver.texts(tela(AppDriver.open(AppDriver.waitForStartedActivity(entrada))));
        assertTrue(textos.toString(), textos.contains("7700123457") && textos.contains("R$ 11,00"));
    }

    /** Job 2: asking for a second Pix while one is pending offers to go on with the pending charge, which opens again. */
    @Test
    public void wpsPendingPixIsOfferedOnRetry() throws Exception {
        signIn();
        Activity pagar = telaPagamento("000100200300");
        AppDriver.tap(AppDriver.find(tela(pagar), "pagamento_botao_pagar_pix"));
        AppDriver.waitForRequest("POST /wps/2/transaction/ticket");
        // The first charge's code is kept, to compare with the one reopened later.
        String codigo = AppDriver.texts(tela(AppDriver.open(AppDriver.waitForStartedActivity(pagar)))).get(1);
        Backend.log.clear();
        AppDriver.tap(AppDriver.find(tela(pagar), "pagamento_botao_pagar_pix"));
        // The second tap checks the payments made instead of creating a new transaction, then
        // warns about the pending charge.
        AppDriver.waitForRequest("GET /wps/2/pagamentosEfetuados");
        esperar(pagar, 5);
        assertTrue(String.valueOf(dialogo()), dialogo().contains(pagar.getString(R.string.mb_aviso_pagamento_pix_pendente)));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        esperar(pagar, 2);
        // Confirming reopens the Pix screen with the same code, not a new charge.
        assertEquals(codigo, AppDriver.texts(tela(AppDriver.open(AppDriver.waitForStartedActivity(pagar)))).get(1));
    }
}
