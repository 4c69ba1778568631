/*
 * Shows one parking ticket and lets the user pay its open balance by card (typed or stored) or by
 * Pix, and apply or remove a discount coupon. onCreate takes the ticket from the launching intent
 * and binds the views. atualizarTela then works out which forms, banners and buttons are visible
 * from three inputs: the ticket, the coupon held by the MBFrameworkEstacionamento singleton, and
 * the erroAoAplicarDesconto flag. The click handlers start requests that report to onSuccess and
 * onError, which branch on the request's class: lookups replace the ticket and redraw, Pix opens
 * the Pix screen, and a successful payment opens the receipt. With a WPS listener set, payments
 * start through PagamentoMeioTask instead; sub-screens return through onActivityResult.
 */
package br.com.ralratro.mbframeworkestacionamento;

import analytics.GaTracker;
import app.support.DialogUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AnalyticsEvent;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ErrorMessageClickListener;
import androidx.appcompat.widget.DropDownNavigation;

import app.parking.api.ApiTask;
import app.parking.api.CardPaymentRequest;
import app.parking.api.CreditCardPaymentRequest;
import app.parking.api.MetricsRequest;
import app.parking.api.ExemptPaymentRequest;
import app.parking.api.PaidTransactionsRequest;
import app.parking.api.PixPaymentRequest;
import app.parking.api.RequestCallback;
import app.parking.api.TicketRequest;

import br.com.ralratro.mbframeworkestacionamento.componente.ControleValorAPagarView;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBMeioPagamento;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoPix;
import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.api.ApiUtils;

import app.dialog.ActionClickListener;

import util.pair.ConexaoListenerAdapter;

import app.format.DateFormatter;

import app.maps.ParkingUtils;


import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;


import app.estacionamento.CodigoSegurancaDialogFragment;
import app.estacionamento.PagamentoMeioTask;
import app.estacionamento.PagamentoCartaoActivity;
import app.estacionamento.PaymentAsyncTask;
import app.estacionamento.ValidadeCartaoDialogListener;
import app.estacionamento.WpsCancelListener;

import promo.PromoTextWriter;

import analytics.AnalyticsTracker;

import pagamento.MBTipoPagamento;

/**
 * The activity is the RequestCallback for every request it builds with itself as listener, so all
 * replies land in onSuccess and onError. It also receives the security-code dialog's confirmation
 * through onConfirm. The ticket field and the singleton's applied coupon are the state that every
 * handler reads.
 */
public class PagarTicketWPSActivity extends PagamentoCartaoActivity implements RequestCallback, ValidadeCartaoDialogListener {
    public static final int RESULT_NONE;
    /**
     * Kept in a field so onDestroy can cancel the card request if the screen goes away while it
     * runs.
     */
    public CreditCardPaymentRequest pagamentoCartaoTask;
    /**
     * Handle of the latest lookup started by consultarTicket; onDestroy cancels it. Follow-up
     * lookups created inside onError and onActivityResult are not stored here.
     */
    public TicketRequest consultaTicketTask;
    /**
     * Request for paying with the stored card plus a typed CVV; built in enviarPagamentoCartao and
     * cancelled in onDestroy.
     */
    public CardPaymentRequest pagamentoCodigoSegurancaTask;
    /**
     * Pix request built in pagarComPix when no WPS listener is set; its document is filled from
     * the Pix form before start.
     */
    public PixPaymentRequest pagamentoPixTask;
    /**
     * Marks that the coupon's discount could not be applied. It is set when a lookup fails with
     * code -1003, when a coupon is applied but the returned promotion has idSistema 0, or from the
     * launching intent. While set, consultarTicket does not resend the coupon's promotion, and
     * atualizarTela skips the minimum-value rule. adicionarCupom, removerCupom and an OK result
     * for request 108 clear it.
     */
    public boolean erroAoAplicarDesconto;
    /**
     * Set only by fecharBanner and never reset here, so once the user closes the discount banner,
     * later redraws keep it hidden for the life of this activity.
     */
    public boolean bannerFechado;
    /**
     * Read from the launching intent and shown as the error action on the amount control in
     * onCreate when the flag above arrives set.
     */
    public String mensagemErroAoAplicarDesconto;
    public LinearLayout layoutBotoesFormulario;
    public LinearLayout layoutFormularioPix;
    public LinearLayout layoutFormularioCartao;
    public ImageView poweredByView;
    public View infoPlacaConsultada;
    public TextView textoPlacaConsultada;
    public ControleValorAPagarView controleValorAPagar;
    public LinearLayout layoutErrosPix;
    public TextView textoErrosPix;
    public EditText campoDocumentoPix;
    public AlertDialog dialogo;
    public RelativeLayout bannerDescontos;
    /**
     * Brand of the stored card, loaded by carregarCartaoSalvo from the per-client preferences; it
     * stays "" when no card is stored. It goes to the security-code dialog and to
     * CardPaymentRequest, not to the typed-card request.
     */
    public String bandeiraCartao;
    /**
     * Transaction id reported to the listener after a payment. onError resets it to "" and then
     * refills it from either card request; an exempt payment leaves whatever value it already had.
     */
    public String codigoTransacao;
    /**
     * Ticket being shown and paid. It comes from the intent extra "ticket" and is replaced
     * wholesale by consultarTicket, by a successful lookup and by request 108. Each of these keeps
     * numeroTicket, so the ticket number is stable across refreshes.
     */
    public TicketEstacionamento ticket;

    static {
        RESULT_NONE = 0;
    }

    /* ########### View Handler ########### */
    @Override
    public final void configurarTela() {
        // Deletes the stored card for the current client code and switches the form back to
        // typed-card entry with the save checkbox visible. It then logs a delete-item event for
        // the credit-card item type.
        ApiUtils.apagarCartao(this, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
        layoutCartaoSalvo.setVisibility(View.GONE);
        layoutSemCartao.setVisibility(View.VISIBLE);
        guardarCartaoCheck.setVisibility(View.VISIBLE);
        DialogUtils.sendCardSavedEvent(this, DialogUtils.createDeleteItemNotification(this, R.string.mb_fb_item_tipo_cartao_de_credito));
        getString(R.string.mb_ga_pagar_estacionamento);
        getString(R.string.mb_ga_cartao_credito_estacionamento_apagado);
        AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
        GaTracker.trackEvent(this);
    }

    /**
     * The WPS form keeps its error texts until the next payment attempt, as the Linkc form does.
     */
    @Override
    public final void limparErros() {
    }

    @Override
    public final boolean exigeCodigoSeguranca() {
        // With no ticket loaded yet the security code is required by default; otherwise the
        // ticket's own flag decides.
        return ticket != null ? ticket.solicitarCodigoSeguranca : true;
    }

    @Override
    public final String[] getBandeiras() {
        // Card brands offered on the form come from a string-array resource, so changing the list
        // is a resource edit only.
        return getResources().getStringArray(R.array.mb_bandeiras_cartao);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mb_pagar_ticket_estacionamento_wps;
    }

    @Override
    public final String getNumeroTicket() {
        // Returns null before a ticket exists. atualizarTela passes this value to the listener's
        // banner-text and exemption callbacks.
        return ticket != null ? ticket.numeroTicket : null;
    }

    /**
     * Task para consulta de ticket e até mesmo enviar um cupom na mesma requisição
     */
    public final void consultarTicket(boolean removerCupom) {
        // The ticket is rebuilt from scratch with only its number, so fields from the previous
        // response are not sent with the lookup. Only the number and, in some cases, a promotion
        // go into the request.
        String numeroDoTicket = this.ticket.numeroTicket;
        this.ticket = new TicketEstacionamento();
        this.ticket.numeroTicket = numeroDoTicket;
        // Three cases. Removing clears both the promotion and the singleton's coupon. Keeping a
        // coupon without a prior error attaches the coupon's promotion so the lookup asks for that
        // discount. Otherwise the ticket goes with no promotion. That last case is how onError
        // retries after code -1003: it sets the error flag first, so this call re-queries the
        // plain price.
        if (removerCupom) {
            this.ticket.promocao = null;
            MBFrameworkEstacionamento.getInstance(this).setCupomEstacionamentoWPSAplicado(null);
        } else if (!erroAoAplicarDesconto && MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null && MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getPromocaoDoCupomSeHouver() != null) {
            this.ticket.promocao = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getPromocaoDoCupomSeHouver();
        }

        // The promotion id goes into the event's description only when present, while coupon id
        // and plate are set even when null.
        String promocaoIdSistema = this.ticket.promocao != null ? String.valueOf(this.ticket.promocao.idSistema) : null;
        String cupomIdSistema    = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom() : null;
        String placa = MBFrameworkEstacionamento.getInstance(this).getPlaca();
        AnalyticsEvent dialogoConsultandoTicket = DialogUtils.createConsultItemNotification(this, this.ticket.numeroTicket);
        if (promocaoIdSistema != null) {
            dialogoConsultandoTicket.putDescription(promocaoIdSistema);
        }
        dialogoConsultandoTicket.putCurrencySymbol(cupomIdSistema);
        dialogoConsultandoTicket.putCurrencyName(placa);
        DialogUtils.sendCardSavedEvent(this, dialogoConsultandoTicket);
        getString(R.string.mb_ga_pagar_estacionamento);
        getString(R.string.mb_ga_consultar_ticket);
        AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
        MBFrameworkEstacionamento.getInstance(this).getPlaca();
        if (this.ticket.promocao != null) {
            StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
            PromoTextWriter.append(this.ticket.promocao, labelPromocao);
        }
        GaTracker.trackEvent(this);

        // The dialog is not cancellable; onSuccess or onError dismiss it once the lookup answers.
        progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
        progressDialog.setMessage(getString(R.string.mb_consultando));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The activity is both context and callback, so the answer returns through the
        // TicketRequest branch of onSuccess or onError.
        consultaTicketTask = new TicketRequest(this, this, this.ticket, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
        consultaTicketTask.start();
    }

    /**
     * Pays with the stored card after the user typed the CVV in the security-code dialog;
     * onConfirm calls it when no WPS listener is set.
     */
    public final void enviarPagamentoCartao(String cvv) {
        // Dialog de andamento do pagamento
        progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
        progressDialog.setMessage(getString(R.string.mb_enviando));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        layoutErros.setVisibility(View.GONE);

        String document = documentoField.getText().toString();
        // An empty document field is sent as "0" rather than "": a blank field sends "0", and
        // "123" is sent unchanged.
        if (documentoField.length() == 0) {
            document = "0";
        }

        // The brand sent is the stored card's brand from carregarCartaoSalvo, not the spinner
        // choice; the holder name is trimmed before sending.
        pagamentoCodigoSegurancaTask = new CardPaymentRequest(this, this, ticket, bandeiraCartao, cvv, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), document, nomeCartaoField.getText().toString().trim());
        pagamentoCodigoSegurancaTask.start();
    }

    /**
     * Rebuilds the whole screen from the ticket and the shared state; onCreate, a successful
     * lookup and request 108 call it. Visibility rules run in order, and later blocks override
     * earlier ones: methods first, then banner, then zero-balance, then minimum value, then the
     * tariff-change exemption, and the stored-card layout last. Moving a block changes which rule
     * wins.
     */
    public final void atualizarTela() {
        exibirMeiosPagamento();

        numeroTicketView.setText(this.ticket.numeroTicket);

        // Permanencia
        if (this.ticket.dataDeEntrada != null) {
            entradaTicketView.setText(DateFormatter.formatar(this.ticket.dataDeEntrada));
        }

        // The banner view is looked up again and given a fresh click listener on every redraw.
        bannerDescontos = findViewById(R.id.banner_descontos_estacionamento_include);
        bannerDescontos.setOnClickListener(new ActionClickListener(1, this));

        // When a listener is set it may supply the banner text; an empty string keeps whatever
        // text the layout already shows.
        if (MBFrameworkEstacionamento.getInstance(this).getWPSListener() != null) {
            String textoBannerPromocoesDisponiveis = MBFrameworkEstacionamento.getInstance(this).getWPSListener().textoBannerPromocoesDisponiveis(getNumeroTicket(),
                    MBFrameworkEstacionamento.getInstance(this).getMBGaragemWPS().getGaragemId(), MBFrameworkEstacionamento.getInstance(this).getPlaca());
            if (!textoBannerPromocoesDisponiveis.isEmpty()) {
                TextView textoDescricaoPromocao = findViewById(R.id.descricao_promo_estacionamento);
                textoDescricaoPromocao.setText(textoBannerPromocoesDisponiveis);
            }
        }

        // The banner shows only when it was not closed, no coupon is applied, the ticket says
        // promotions are available and something is still owed. Even then it hides when a
        // promotion is in effect.
        if (!bannerFechado && MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() == null && ticket.promocoesDisponiveis) {
            if (ticket.tarifa - ticket.tarifaPaga > 0) {
                // By Java precedence this reads: promotion present, idSistema nonzero, and either
                // idSistema negative or (price changed or type MUDANCA_TARIFA) with no error.
                // Example: idSistema 5, tarifaSemDesconto 1000, tarifa 800 and no error hide the
                // banner. Idsistema 5 with both prices at 1000 and another type shows it.
                // Idsistema -2 hides it whatever the prices.
                if (ticket.promocao != null && ticket.promocao.idSistema != 0 && (ticket.promocao.idSistema <= 0 || (ticket.tarifaSemDesconto != ticket.tarifa || ticket.promocao.tipoDesconto.equals("MUDANCA_TARIFA")) && !erroAoAplicarDesconto)) {
                    bannerDescontos.setVisibility(View.GONE);
                } else {
                    bannerDescontos.setVisibility(View.VISIBLE);
                }
            } else {
                bannerDescontos.setVisibility(View.GONE);
            }
        } else {
            bannerDescontos.setVisibility(View.GONE);
        }

        // The amount control gets the ticket, the applied coupon and the error flag so it can show
        // totals and the coupon state.
        controleValorAPagar.updatePaymentState(ticket, MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado(), erroAoAplicarDesconto);
        // Se não está devendo, não deve mostrar nada relativo ao botão de pagamento
        if (ticket.tarifa - ticket.tarifaPaga <= 0) {
            // Nothing owed, so both payment forms and the separator go away; only the buttons may
            // remain.
            layoutFormularioCartao.setVisibility(View.GONE);
            layoutFormularioPix.setVisibility(View.GONE);
            findViewById(R.id.layout_ou).setVisibility(View.GONE);

            // The expression reduces to tarifaSemDesconto minus tarifa, scaled down by two decimal
            // places. Example: tarifaSemDesconto 1500, tarifa 1000, tarifaPaga 1000 gives
            // 1500-1000-0 = 500, which is 5.00, so the buttons stay visible. With equal prices it
            // is 0 and they hide.
            boolean temDesconto = new BigDecimal(ticket.tarifaSemDesconto - ticket.tarifaPaga - (ticket.tarifa - ticket.tarifaPaga)).movePointLeft(2) != null && new BigDecimal(ticket.tarifaSemDesconto - ticket.tarifaPaga - (ticket.tarifa - ticket.tarifaPaga)).movePointLeft(2).compareTo(BigDecimal.ZERO) != 0;

            if (temDesconto) {
                layoutBotoesFormulario.setVisibility(View.VISIBLE);
            } else {
                layoutBotoesFormulario.setVisibility(View.GONE);
            }
        } else {
            // With a balance owed, the method-driven visibility is applied again after the control
            // update above.
            exibirMeiosPagamento();
        }

        // The plate line shows whenever the ticket has a plate. The text depends on whether the
        // singleton holds a plate: none gives the "associated" wording, a plate gives the
        // "consulted" wording, and both format ticket.placa.
        if (ticket.placa != null && !ticket.placa.isEmpty()) {
            infoPlacaConsultada.setVisibility(View.VISIBLE);
            if (MBFrameworkEstacionamento.getInstance(this).getPlaca() == null) {
                textoPlacaConsultada.setText(getString(R.string.mb_placa_associada, ticket.placa));
            } else {
                textoPlacaConsultada.setText(getString(R.string.mb_consulta_placa, ticket.placa));
            }
        } else {
            infoPlacaConsultada.setVisibility(View.GONE);
        }

        // Verificar se a tarifa ficou abaixo do mínimo aceito e se precisa executar ação adicional
        if (!erroAoAplicarDesconto && MBFrameworkEstacionamento.getInstance(this).getValorMinimoPagamentoComPromoWPS() > 0 &&
                ticket.tarifa - ticket.tarifaPaga > 0 && ticket.tarifa - ticket.tarifaPaga < MBFrameworkEstacionamento.getInstance(this).getValorMinimoPagamentoComPromoWPS() && (MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null || this.ticket.promocao != null)) {
            // Mirrors the test in realizarPagamentoCartao: a positive balance below the minimum
            // with a coupon or promotion is paid as exempt, so card and Pix forms hide and only
            // the buttons show. Example: minimum 500, tarifa 900, tarifaPaga 600 leaves 300, below
            // 500, so with a promotion the forms hide.
            controleValorAPagar.bindPayment(ticket, MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado());
            layoutFormularioPix.setVisibility(View.GONE);
            findViewById(R.id.layout_ou).setVisibility(View.GONE);
            layoutFormularioCartao.setVisibility(View.GONE);
            layoutBotoesFormulario.setVisibility(View.VISIBLE);
        }

        // A tariff-change promotion that brings the balance to exactly zero asks the listener
        // whether the exemption still has to be sent as a payment. A true answer shows the buttons
        // again.
        if (this.ticket.promocao != null && this.ticket.promocao.tipoDesconto.equals("MUDANCA_TARIFA") &&
                MBFrameworkEstacionamento.getInstance(this).getWPSListener() != null && this.ticket.tarifa - this.ticket.tarifaPaga == 0) {

            boolean deveRealizarPagamentoEstacionamentoViaWPS = MBFrameworkEstacionamento.getInstance(this).getWPSListener().deveRealizarPagamentoComIsencaoNaNovaTabela(getNumeroTicket(),
                    MBFrameworkEstacionamento.getInstance(this).getMBGaragemWPS().getGaragemId(), this.ticket.promocao != null ? this.ticket.promocao.idSistema : 0,
                    MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom() : null,
                    MBFrameworkEstacionamento.getInstance(this).getPlaca());

            if (deveRealizarPagamentoEstacionamentoViaWPS) {
                layoutBotoesFormulario.setVisibility(View.VISIBLE);
            }
        }

        // Reloads the stored card into the ticket so the check below sees the current preferences,
        // including a card saved or deleted since the last redraw.
        carregarCartaoSalvo();

        // Se o cartao esta criptografado, pode manipular como cartao salvo
        if (!this.ticket.cartaoCriptografado.equalsIgnoreCase("") && !this.ticket.cartaoMascarado.equalsIgnoreCase("")) {
            layoutCartaoSalvo.setVisibility(View.VISIBLE);
            layoutSemCartao.setVisibility(View.GONE);
            guardarCartaoCheck.setVisibility(View.GONE);

            numeroMascaradoField.setText(this.ticket.cartaoMascarado);
        }
    }

    /**
     * Uses the configured payment-method list; an empty list leaves every visibility as it was.
     * Otherwise everything hides first, and each card entry shows the card form and buttons. Each
     * Pix entry shows the Pix form and focuses its document field.
     */
    public final void exibirMeiosPagamento() {
        if (!ParkingUtils.loadPaymentMethods(this).isEmpty()) {
            ArrayList<MBMeioPagamento> meiosPagamento = ParkingUtils.loadPaymentMethods(this);
            layoutBotoesFormulario.setVisibility(View.GONE);
            layoutFormularioCartao.setVisibility(View.GONE);
            layoutFormularioPix.setVisibility(View.GONE);
            findViewById(R.id.layout_ou).setVisibility(View.GONE);

            for (MBMeioPagamento meioPagamento : meiosPagamento) {
                if (meioPagamento.getTipo().equals(MBTipoPagamento.MBTipoPagamentoCartao)) {
                    layoutFormularioCartao.setVisibility(View.VISIBLE);
                    layoutBotoesFormulario.setVisibility(View.VISIBLE);
                }

                if (meioPagamento.getTipo().equals(MBTipoPagamento.MBTipoPagamentoPix)) {
                    layoutFormularioPix.setVisibility(View.VISIBLE);
                    campoDocumentoPix.requestFocus();
                }
            }

            // The "ou" separator depends only on the list having exactly two entries: card plus
            // Pix shows it, and a single method leaves it hidden.
            if (meiosPagamento.size() == 2) {
                findViewById(R.id.layout_ou).setVisibility(View.VISIBLE);
            }
        }
    }

    public final void realizarPagamentoCartao() {
        // Exempt path: same condition as in atualizarTela. Example: minimum 500, balance 300 with
        // a coupon sends an ExemptPaymentRequest carrying no card data and returns; a balance of
        // 700 falls through to the card request.
        if (!erroAoAplicarDesconto && MBFrameworkEstacionamento.getInstance(this).getValorMinimoPagamentoComPromoWPS() > 0 &&
                ticket.tarifa - ticket.tarifaPaga > 0 && ticket.tarifa - ticket.tarifaPaga < MBFrameworkEstacionamento.getInstance(this).getValorMinimoPagamentoComPromoWPS() && (MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null || ticket.promocao != null)) {
            progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
            progressDialog.setMessage(getString(R.string.mb_enviando));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            layoutErros.setVisibility(View.GONE);

            ExemptPaymentRequest pagamentoEstacionamentoTask = new ExemptPaymentRequest(this, this, ticket, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
            pagamentoEstacionamentoTask.start();
            return;
        }

        // Refreshes the stored-card fields and brand before the request is built, so a card saved
        // in an earlier attempt is seen.
        carregarCartaoSalvo();

        // Dialog de andamento do pagamento
        progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
        progressDialog.setMessage(getString(R.string.mb_enviando));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        layoutErros.setVisibility(View.GONE);

        String document = documentoField.getText().toString();
        // Same blank-document rule as the stored-card path: an empty field is sent as "0".
        if (documentoField.length() == 0) {
            document = "0";
        }

        // The expiry typed as month/year with a slash is re-emitted without the slash, month first
        // then the four-digit year. If parsing fails the stack trace is printed, expiryDate stays
        // "", and the request still goes out.
        String date = validadeField.getText().toString();
        String expiryDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");
            Date d = sdf.parse(date);
            sdf = new SimpleDateFormat("MMyyyy");
            expiryDate = sdf.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The request expects an int, so the save-card checkbox is sent as 1 when checked and 0
        // otherwise.
        int encryptCard = guardarCartaoCheck.isChecked() ? 1 : 0;
        String cardHolder = nomeCartaoField.getText().toString().trim();

        // Task de pagamento com cartão de crédito
        pagamentoCartaoTask = new CreditCardPaymentRequest(this, this, ticket, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), cardHolder);

        // Verifica se está pagando com dados do cartão, ou usando o cartão cadastrado
        if (layoutFormularioCartao.getVisibility() == View.VISIBLE) {
            // A visible card form means the user typed a card, so number, expiry, CVV, document,
            // save flag and lowercased spinner brand are set. Otherwise only the holder name
            // passed to the constructor and an empty brand go out; the other fields keep the
            // request's defaults.
            pagamentoCartaoTask.cardNumber = numeroCartaoField.getText().toString();
            pagamentoCartaoTask.expiryDate = expiryDate;
            pagamentoCartaoTask.securityCode = codigoSegurancaField.getText().toString();
            pagamentoCartaoTask.document = document;
            pagamentoCartaoTask.encryptCard = encryptCard;
            pagamentoCartaoTask.cardBrand = getBandeira().toLowerCase();
        } else {
            pagamentoCartaoTask.cardBrand = "".toLowerCase();
        }

        pagamentoCartaoTask.start();
    }

    public final void carregarCartaoSalvo() {
        String codigoCliente = MBFrameworkEstacionamento.getInstance(this).getCodigoCliente();
        int modo = ApiUtils.modoPreferencias;
        // Both the card and the brand come from a per-client preferences file named "CARTAOWPS"
        // plus the client code, opened in MODE_PRIVATE. A missing key yields "", which
        // the rest of the screen reads as "no stored card".
        ticket.cartaoCriptografado = getSharedPreferences("CARTAOWPS" + codigoCliente, Context.MODE_PRIVATE).getString("CARTAOCRIPTOGRAFADO", "");
        // The masked number comes from an ApiUtils helper for the same client code. Screens treat
        // the card as stored only when this value and the encrypted one are both non-empty.
        ticket.cartaoMascarado = ApiUtils.obterCartaoMascarado(this, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
        bandeiraCartao = getSharedPreferences("CARTAOWPS" + MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), Context.MODE_PRIVATE).getString("BANDEIRACARTAO", "");
    }

    public void adicionarCupom(View view) {
        // Opening the coupon list first clears a previous discount error, both the flag and the
        // text shown on the amount control.
        if (erroAoAplicarDesconto) {
            erroAoAplicarDesconto = false;
            controleValorAPagar.setErrorAction("", new ErrorMessageClickListener(2, this, ""));
        }
        AnalyticsEvent dialog = new AnalyticsEvent(this, "ver_lista_de_itens", R.string.mb_fb_cat_estacionamento);
        dialog.putId(R.string.mb_fb_item_tipo_cupons_estacionamento);
        DialogUtils.sendCardSavedEvent(this, dialog);
        getString(R.string.mb_ga_pagar_estacionamento);
        getString(R.string.mb_ga_exibir_cupons_estacionamento);
        AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
        GaTracker.trackEvent(this);

        // Unlike the other progress dialogs this one can be cancelled; the cancel listener
        // receives the coupon task together with the activity.
        PaymentAsyncTask couponTask = new PaymentAsyncTask(1, this);
        progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
        progressDialog.setMessage(getString(R.string.mb_carregando));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        progressDialog.setOnCancelListener(new WpsCancelListener(this, couponTask));
        progressDialog.show();
        couponTask.execute();
    }

    /* ########### Request Listener ########### */

    @Override
    public final void onSuccess(ApiTask apiTask) {
        // Replies arriving after finish() are dropped. Otherwise the progress dialog closes before
        // branching on the request class: Pix, ticket lookup, or anything else as a payment.
        if (isFinishing()) {
            return;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (apiTask instanceof PixPaymentRequest) {
            // The Pix result gets the current ticket attached so the Pix screen receives it inside
            // the "transacao_pix" extra.
            PagamentoPix pagamentoPix = (PagamentoPix) apiTask.result;
            pagamentoPix.ticket = ticket;
            if (MBFrameworkEstacionamento.getInstance(this).getWPSListener() != null) {
                PromocaoEstacionamentoWPS promocao = ticket.promocao;
                int promocaoSistemaId = promocao != null ? promocao.idSistema : 0;
                String cupomIdSistema = null;
                String cupomDescricao = null;
                if (MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null) {
                    cupomIdSistema = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom();
                    cupomDescricao = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getTitulo();
                }
                // The amount reported is the open balance, tarifa minus tarifaPaga; e.g., 1000 and
                // 200 give 800. The promotion id falls back to 0 and the coupon fields stay null
                // when none applies.
                MBFrameworkEstacionamento.getInstance(this).getWPSListener().sucessoAoSolicitarPagamentoPixDoTicket(ticket.numeroTicket, MBFrameworkEstacionamento.getInstance(this).getPlaca(), pagamentoPix.transactionId, pagamentoPix.qrcodePix, pagamentoPix.departureDateLimit, ticket.dataDeEntrada, promocaoSistemaId, cupomIdSistema, cupomDescricao, ticket.tarifa - ticket.tarifaPaga, ticket.valorDesconto);
                MBCupomEstacionamentoWPS cupomAplicado = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado();
                PromocaoEstacionamentoWPS promocaoApiTask = ticket.promocao;
                String promocaoIdSistemaApi = promocaoApiTask != null ? String.valueOf(promocaoApiTask.idSistema) : null;
                String cupomId = cupomAplicado != null ? cupomAplicado.getIdCupom() : null;
                String placa = MBFrameworkEstacionamento.getInstance(this).getPlaca();
                AnalyticsEvent dialogoGALogPixConcluido = new AnalyticsEvent(this, "solicitar_pgto_estac_pix_concluido", R.string.mb_fb_cat_estacionamento);
                dialogoGALogPixConcluido.putName(ticket.numeroTicket);
                dialogoGALogPixConcluido.putSuccess(true);
                if (promocaoIdSistemaApi != null) {
                    dialogoGALogPixConcluido.putDescription(promocaoIdSistemaApi);
                }
                dialogoGALogPixConcluido.putCurrencySymbol(cupomId);
                dialogoGALogPixConcluido.putCurrencyName(placa);
                DialogUtils.sendCardSavedEvent(this, dialogoGALogPixConcluido);
                getString(R.string.mb_ga_pagar_estacionamento);
                getString(R.string.mb_ga_solicitou_pagamento_pix_com_sucesso);
                getString(R.string.mb_ga_label_pix);
                AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
                MBFrameworkEstacionamento.getInstance(this).getPlaca();
                if (this.ticket.promocao != null) {
                    StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
                    PromoTextWriter.append(this.ticket.promocao, labelPromocao);
                }
                GaTracker.trackEvent(this);
                // Only on this listener path is the Pix request recorded through
                // processarPagamento as a success; without a listener it is skipped.
                processarPagamento(apiTask, false, null, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
            }

            // The Pix screen opens whether or not a listener exists. Request code 110 routes its
            // answer to the matching case in onActivityResult, together with the discount-error
            // flag.
            Intent intent = new Intent(getApplicationContext(), PagarTicketPixWPSActivity.class);
            intent.putExtra("transacao_pix", pagamentoPix);
            intent.putExtra("erroAoAplicarDesconto", erroAoAplicarDesconto);
            startActivityForResult(intent, 110);
        } else if (apiTask instanceof TicketRequest) {
            // The returned ticket replaces the current one, but the current number is copied onto
            // it first so later requests keep the same ticket number.
            TicketEstacionamento resultado = (TicketEstacionamento) apiTask.result;
            resultado.numeroTicket = ticket.numeroTicket;
            ticket = resultado;
            MBCupomEstacionamentoWPS couponApplied = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado();
            // The coupon's informacoesCupom is copied onto the returned promotion, but only when
            // both a coupon promotion and a returned promotion exist.
            if (couponApplied != null && couponApplied.getPromocaoDoCupomSeHouver() != null) {
                if (ticket.promocao != null) {
                    ticket.promocao.informacoesCupom = couponApplied.getPromocaoDoCupomSeHouver().informacoesCupom;
                }
            }
            // A coupon applied but answered with a promotion whose idSistema is 0 counts as a
            // failed discount. The flag is set before atualizarTela so the banner, control and
            // minimum rule all see it.
            if (MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null && ticket.promocao != null && ticket.promocao.idSistema == 0) {
                erroAoAplicarDesconto = true;
            }

            atualizarTela();

            PromocaoEstacionamentoWPS promocaoTicket = ticket.promocao;
            String promocaoIdSistema = promocaoTicket != null ? String.valueOf(promocaoTicket.idSistema) : null;
            String cupomIdSistema = couponApplied != null ? couponApplied.getIdCupom() : null;
            // The discount event carries the plate in this success path; the error paths in
            // onError pass the error message in that slot instead.
            AnalyticsEvent dialogoGALogConsultando = DialogUtils.createDiscountNotification(R.string.mb_fb_cat_estacionamento, this, ticket.numeroTicket, promocaoIdSistema, cupomIdSistema, MBFrameworkEstacionamento.getInstance(this).getPlaca(), true);
            DialogUtils.sendCardSavedEvent(this, dialogoGALogConsultando);
            getString(R.string.mb_ga_pagar_estacionamento);
            getString(R.string.mb_ga_sucesso_ao_consultar_ticket);
            AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
            MBFrameworkEstacionamento.getInstance(this).getPlaca();
            if (this.ticket.promocao != null) {
                StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
                PromoTextWriter.append(this.ticket.promocao, labelPromocao);
            }
            GaTracker.trackEvent(this);

            // Metrics go out only when the tracking id is non-null and non-empty.
            if (MBFrameworkEstacionamento.getInstance(this).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(this).getTrackingId().isEmpty()) {
                new MetricsRequest(this, apiTask, "consulta_ticket", MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), this.ticket.numeroTicket).start();
            }

        } else {
            // Pagamento de ticket
            TicketEstacionamento resultado = (TicketEstacionamento) apiTask.result;

            // Everything that is not Pix or a lookup arrives here: typed-card, stored-card and
            // exempt payments. A blank server message is replaced by the generic connection-error
            // text.
            if (resultado.mensagemRetorno != null && !resultado.mensagemRetorno.equalsIgnoreCase("")) {
                ticket.mensagemRetorno = resultado.mensagemRetorno;
            } else {
                ticket.mensagemRetorno = getString(R.string.mb_erro_conexao_inesperado);
            }

            // Seta o recibo, só se tiver sido retornado com dados
            if (resultado.dataHoraSaida != null) {
                // An exit time of 0 ms is treated as "not returned" and leaves the ticket's exit
                // time unchanged.
                long time = resultado.dataHoraSaida.getTime();
                if (time != 0L) {
                    ticket.dataHoraSaida = new Date(time);
                }
            }
            if (resultado.dataPagamento != null) {
                // Payment date is copied through its millisecond value, and only when the response
                // has one.
                ticket.setDataPagamento(resultado.dataPagamento.getTime());
            }

            ticket.comprovante = resultado.comprovante;

            ticket.cartaoCriptografado = resultado.cartaoCriptografado;
            boolean pagamentoComCartao = apiTask instanceof CreditCardPaymentRequest;
            // The card is saved only after a typed-card request, with the save box checked and a
            // non-empty token. Stored-card and exempt payments never rewrite the preferences.
            if (pagamentoComCartao && guardarCartaoCheck.isChecked() && !ticket.cartaoCriptografado.equalsIgnoreCase("")) {
                ticket.cartaoCriptografado = ticket.cartaoCriptografado;
                String codigoCliente = MBFrameworkEstacionamento.getInstance(this).getCodigoCliente();
                String cartaoCriptografado = ticket.cartaoCriptografado;
                String numeroDoCartao = numeroCartaoField.getText().toString();
                String bandeira = getBandeira();
                int modo = ApiUtils.modoPreferencias;
                // Writes the same per-client file that carregarCartaoSalvo reads; commit() writes
                // synchronously before the event is logged. If ultimosDigitos returns 1234, the
                // masked value is XXXX-XXXX-XXXX-1234.
                SharedPreferences.Editor editor = getSharedPreferences("CARTAOWPS" + codigoCliente, Context.MODE_PRIVATE).edit();
                editor.putString("CARTAOCRIPTOGRAFADO", cartaoCriptografado);
                editor.putString("CARTAOMASCARADO", "XXXX-XXXX-XXXX-" + ApiUtils.ultimosDigitos(numeroDoCartao));
                editor.putString("BANDEIRACARTAO", bandeira);
                editor.commit();
                String promocao = ticket.promocao != null ? String.valueOf(ticket.promocao.idSistema) : null;
                String cupom = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom() : null;
                String placa = MBFrameworkEstacionamento.getInstance(this).getPlaca();
                AnalyticsEvent dialogoGALogCartaoSalvo = new AnalyticsEvent(this, "salvar_item", R.string.mb_fb_cat_estacionamento);
                dialogoGALogCartaoSalvo.putId(R.string.mb_fb_item_tipo_cartao_de_credito);
                dialogoGALogCartaoSalvo.putSuccess(true);
                if (promocao != null) {
                    dialogoGALogCartaoSalvo.putDescription(promocao);
                }
                dialogoGALogCartaoSalvo.putCurrencySymbol(cupom);
                dialogoGALogCartaoSalvo.putCurrencyName(placa);
                DialogUtils.sendCardSavedEvent(this, dialogoGALogCartaoSalvo);
                getString(R.string.mb_ga_pagar_estacionamento);
                getString(R.string.mb_ga_cartao_gravado);
                AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
                MBFrameworkEstacionamento.getInstance(this).getPlaca();
                if (this.ticket.promocao != null) {
                    StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
                    PromoTextWriter.append(this.ticket.promocao, labelPromocao);
                }
                GaTracker.trackEvent(this);

                if (MBFrameworkEstacionamento.getInstance(this).getWPSListener() != null) {
                    // The listener hears the spinner brand, the last digits of the typed number
                    // and the plate.
                    MBFrameworkEstacionamento.getInstance(this).getWPSListener().cartaoGravadoComBandeira(getBandeira(), ApiUtils.ultimosDigitos(numeroCartaoField.getText().toString()), MBFrameworkEstacionamento.getInstance(this).getPlaca());
                }
            }

            if (pagamentoComCartao) {
                // The transaction id comes from whichever card request finished. An exempt payment
                // leaves codigoTransacao as it was.
                codigoTransacao = ((CreditCardPaymentRequest) apiTask).getTransactionId();
            } else if (apiTask instanceof CardPaymentRequest) {
                codigoTransacao = ((CardPaymentRequest) apiTask).transactionId;
            }

            if (MBFrameworkEstacionamento.getInstance(this).getWPSListener() != null) {
                MBCupomEstacionamentoWPS cupomAplicado = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado();
                String cupomAplicadoId = cupomAplicado == null ? null : cupomAplicado.getIdCupom();
                PromocaoEstacionamentoWPS promocaoTicket = ticket.promocao;
                // The amount is the balance and the discount is tarifaSemDesconto minus tarifa.
                // Example: 1500, 1000 and 0 paid give 1000 charged and 500 discount. All payments
                // are reported with the card type, the promotion falls back to 0, and the values
                // come from the ticket as it was before paying.
                MBFrameworkEstacionamento.getInstance(this).getWPSListener().sucessoAoRealizarPagamento(DateFormatter.formatar(ticket.dataPermitidaSaida), ticket.numeroTicket, DateFormatter.formatar(ticket.dataPagamento), ticket.tarifa - ticket.tarifaPaga, ticket.tarifaSemDesconto - ticket.tarifaPaga - (ticket.tarifa - ticket.tarifaPaga), null, null, codigoTransacao, ticket.comprovante, String.valueOf(ticket.idGaragem), promocaoTicket != null ? promocaoTicket.idSistema : 0, cupomAplicadoId, MBFrameworkEstacionamento.getInstance(this).getPlaca(), MBFrameworkEstacionamento.getInstance(this).getValorMinimoPagamentoComPromoWPS(), MBTipoPagamento.MBTipoPagamentoCartao);
            }
            PromocaoEstacionamentoWPS promocaoPagamento = ticket.promocao;
            String promocao = promocaoPagamento != null ? String.valueOf(promocaoPagamento.idSistema) : null;
            String cupom = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom() : null;
            String placa = MBFrameworkEstacionamento.getInstance(this).getPlaca();
            int valorMinimoPagamentoComPromoWPS = MBFrameworkEstacionamento.getInstance(this).getValorMinimoPagamentoComPromoWPS();
            AnalyticsEvent dialogoGa = DialogUtils.createPayDoneNotification(this, true, ticket.numeroTicket);
            if (promocao != null) {
                dialogoGa.putDescription(promocao);
            }
            dialogoGa.putCurrencySymbol(cupom);
            dialogoGa.putCurrencyName(placa);
            // valor_minimo is added to the event only when a positive minimum is configured.
            if (valorMinimoPagamentoComPromoWPS > 0) {
                dialogoGa.params.putInt("valor_minimo", valorMinimoPagamentoComPromoWPS);
            }
            DialogUtils.sendCardSavedEvent(this, dialogoGa);
            getString(R.string.mb_ga_pagar_estacionamento);
            getString(R.string.mb_ga_pagamento_realizado_com_sucesso);
            AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
            MBFrameworkEstacionamento.getInstance(this).getPlaca();
            if (this.ticket.promocao != null) {
                StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
                PromoTextWriter.append(this.ticket.promocao, labelPromocao);
            }
            GaTracker.trackEvent(this);
            processarPagamento(apiTask, false, null, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
            // After recording the payment the applied coupon is cleared, so the next ticket starts
            // without it. The receipt screen receives the updated ticket and this screen finishes.
            MBFrameworkEstacionamento.getInstance(this).setCupomEstacionamentoWPSAplicado(null);
            Intent intent = new Intent(getApplicationContext(), ComprovantePagamentoEstacionamentoActivity.class);
            intent.putExtra("ticket", ticket);
            startActivity(intent);
            finish();
        }
    }

    public final void onCancel() {

    }

    /**
     * Hides the discount banner and records the choice so atualizarTela keeps it hidden on later
     * redraws.
     */
    public void fecharBanner(View v) {
        bannerDescontos.setVisibility(View.GONE);
        bannerFechado = true;
    }

    /**
     * Replies after finish() are ignored. The transaction id is reset before branching on the
     * request class, as onSuccess does.
     */
    @Override
    public final void onError(ApiTask apiTask) {
        if (isFinishing()) {
            return;
        }

        codigoTransacao = "";
        if (apiTask instanceof PixPaymentRequest) {
            // The server message is used when non-empty, otherwise the generic connection text.
            String mensagemErro = getString(R.string.mb_erro_conexao_inesperado);
            if (!apiTask.error.getMensagem().equalsIgnoreCase("")) {
                mensagemErro = apiTask.error.getMensagem();
            }

            PixPaymentRequest pagamentoPix = (PixPaymentRequest) apiTask;
            // Error code 49 starts a paid-transactions request whose adapter carries this message.
            // The progress dialog is not dismissed on that path.
            if (pagamentoPix.errorCode == 49) {
                PaidTransactionsRequest paidTransactionsRequest = new PaidTransactionsRequest(this, new ConexaoListenerAdapter(7, this, mensagemErro), MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
                paidTransactionsRequest.start();
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                showErrorMessage(this, mensagemErro);
                MBCupomEstacionamentoWPS cupomAplicado = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado();
                if (MBFrameworkEstacionamento.getInstance(this).getWPSListener() != null) {
                    String cupomId = null;
                    if (MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null) {
                        cupomId = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom();
                    }

                    // The listener receives the ticket number, message, coupon id (or null) and
                    // plate for a failed Pix request.
                    MBFrameworkEstacionamento.getInstance(this).getWPSListener().erroAoSolicitarPagamentoPixDoTicket(ticket.numeroTicket, mensagemErro, cupomId, MBFrameworkEstacionamento.getInstance(this).getPlaca());
                }
                PromocaoEstacionamentoWPS promocao = ticket.promocao;
                String promocaoId = promocao != null ? String.valueOf(promocao.idSistema) : null;
                String cupomId = cupomAplicado == null ? null : cupomAplicado.getIdCupom();
                String placa = MBFrameworkEstacionamento.getInstance(this).getPlaca();
                AnalyticsEvent dialogoGALogPix = new AnalyticsEvent(this, "solicitar_pgto_estac_pix_concluido", R.string.mb_fb_cat_estacionamento);
                dialogoGALogPix.putName(ticket.numeroTicket);
                dialogoGALogPix.putSuccess(false);
                if (promocaoId != null) {
                    dialogoGALogPix.putDescription(promocaoId);
                }
                dialogoGALogPix.putCurrencySymbol(cupomId);
                dialogoGALogPix.putCurrencyName(placa);
                DialogUtils.sendCardSavedEvent(this, dialogoGALogPix);
                getString(R.string.mb_ga_pagar_estacionamento);
                getString(R.string.mb_ga_erro_ao_solicitar_pagamento_pix);
                AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
                MBFrameworkEstacionamento.getInstance(this).getPlaca();
                if (this.ticket.promocao != null) {
                    StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
                    PromoTextWriter.append(this.ticket.promocao, labelPromocao);
                }
                GaTracker.trackEvent(this);
                // A failed Pix request is recorded through processarPagamento with its message,
                // with or without a listener.
                processarPagamento(apiTask, false, mensagemErro, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
            }
        } else if (apiTask instanceof TicketRequest) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            String mensagemErroApiTask;

            // Code -1003 marks the discount as failed and re-queries at once, without the coupon's
            // promotion. Because consultarTicket replaces the ticket first, the promotion read
            // just below is that new ticket's, which is null here. So the event goes out with no
            // description.
            if (apiTask.error.codigo == -1003) {
                erroAoAplicarDesconto = true;
                consultarTicket(false);
                mensagemErroApiTask = apiTask.error.getMensagem();
                // The server message becomes the error action shown on the amount control.
                controleValorAPagar.setErrorAction(mensagemErroApiTask, new ErrorMessageClickListener(2, this, mensagemErroApiTask));
                PromocaoEstacionamentoWPS promocao = ticket.promocao;
                String promocaoIdSistema = promocao != null ? String.valueOf(promocao.idSistema) : null;
                String cupomIdSistema = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom() : null;
                AnalyticsEvent dialogoGAErroConsulta = DialogUtils.createDiscountNotification(R.string.mb_fb_cat_estacionamento, this, ticket.numeroTicket, promocaoIdSistema, cupomIdSistema, mensagemErroApiTask, false);
                DialogUtils.sendCardSavedEvent(this, dialogoGAErroConsulta);
                getString(R.string.mb_ga_pagar_estacionamento);
                getString(R.string.mb_ga_erro_ao_consultar_ticket);
                AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
                MBFrameworkEstacionamento.getInstance(this).getPlaca();
                if (this.ticket.promocao != null) {
                    StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
                    PromoTextWriter.append(this.ticket.promocao, labelPromocao);
                }
                GaTracker.trackEvent(this);
            } else {
                // Any other lookup error drops the coupon and restores the ticket passed in the
                // launching intent. The title depends on whether the remove-coupon layout is
                // showing: remove-coupon text if visible, apply-coupon text otherwise.
                MBFrameworkEstacionamento.getInstance(this).setCupomEstacionamentoWPSAplicado(null);
                if (getIntent() != null) {
                    ticket = getIntent().getExtras().getParcelable("ticket");
                }
                String mensagemErroConexaoTitulo;
                if (controleValorAPagar.removeCouponLayout.getVisibility() == View.VISIBLE) {
                    mensagemErroConexaoTitulo = getString(R.string.mb_erro_conexao_remover_cupom);
                } else {
                    mensagemErroConexaoTitulo = getString(R.string.mb_erro_conexao_aplicar_cupom);
                }
                showErrorMessage(this, mensagemErroConexaoTitulo);
                // Logs the server's message when present and falls back to the title shown to the
                // user.
                mensagemErroApiTask = !apiTask.error.getMensagem().equalsIgnoreCase("") ? apiTask.error.getMensagem() : mensagemErroConexaoTitulo;
                PromocaoEstacionamentoWPS promocaoErroGeral = ticket.promocao;
                String promocaoIdSistemaApi = promocaoErroGeral != null ? String.valueOf(promocaoErroGeral.idSistema) : null;
                String cupomIdSistemaApiTask = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom() : null;
                AnalyticsEvent dialogoErroConsultaGeral = DialogUtils.createDiscountNotification(R.string.mb_fb_cat_estacionamento, this, ticket.numeroTicket, promocaoIdSistemaApi, cupomIdSistemaApiTask, mensagemErroApiTask, false);
                DialogUtils.sendCardSavedEvent(this, dialogoErroConsultaGeral);
                getString(R.string.mb_ga_pagar_estacionamento);
                getString(R.string.mb_ga_erro_ao_consultar_ticket);
                AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
                MBFrameworkEstacionamento.getInstance(this).getPlaca();
                if (this.ticket.promocao != null) {
                    StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
                    PromoTextWriter.append(this.ticket.promocao, labelPromocao);
                }
                GaTracker.trackEvent(this);
            }

            if (MBFrameworkEstacionamento.getInstance(this).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(this).getTrackingId().isEmpty()) {
                // The justification prefers the server message and otherwise uses the one logged
                // above. The metric also carries the raw response body and the error flag.
                String justificativa = !apiTask.error.getMensagem().equalsIgnoreCase("") ? apiTask.error.getMensagem() : mensagemErroApiTask;
                MetricsRequest answer = new MetricsRequest(this, apiTask, "consulta_ticket", MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket).toString());
                answer.hasError = true;
                answer.errorLabel = justificativa;
                answer.response = apiTask.getResponseBody();
                answer.start();
            }
        } else {
            // Erro de pagamento do ticket
            String mensagemErroApiTask = getString(R.string.mb_erro_conexao_pagar_ticket);
            if (!apiTask.error.getMensagem().equalsIgnoreCase("")) {
                mensagemErroApiTask = apiTask.error.getMensagem();
            }

            // Code 49 is checked only for the typed-card request and triggers the
            // paid-transactions check instead of the steps below.
            if (apiTask instanceof CreditCardPaymentRequest && ((CreditCardPaymentRequest) apiTask).errorCode == 49) {
                PaidTransactionsRequest paidTransactionsRequest = new PaidTransactionsRequest(this, new ConexaoListenerAdapter(7, this, mensagemErroApiTask), MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
                paidTransactionsRequest.start();
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Every payment error in this branch is reported with the card type, including
                // exempt and stored-card requests.
                MBTipoPagamento meioUtilizado = MBTipoPagamento.MBTipoPagamentoCartao;
                // Error code -422 is logged, reported to the listener with the raw server message
                // and recorded as failed. Its server message is shown, and the method returns with
                // no follow-up lookup.
                if (apiTask.error.codigo == -422) {
                    PromocaoEstacionamentoWPS promocaoTempoVencido = ticket.promocao;
                    String promocaoIdSistemaApi = promocaoTempoVencido != null ? String.valueOf(promocaoTempoVencido.idSistema) : null;
                    String cupomIdSistemaApi = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom() : null;
                    String placa = MBFrameworkEstacionamento.getInstance(this).getPlaca();
                    int valorMinimoPagamentoComPromoWPS = MBFrameworkEstacionamento.getInstance(this).getValorMinimoPagamentoComPromoWPS();
                    AnalyticsEvent dialogoGaTempoVencido = DialogUtils.createPayDoneNotification(this, false, ticket.numeroTicket);
                    if (promocaoIdSistemaApi != null) {
                        dialogoGaTempoVencido.putDescription(promocaoIdSistemaApi);
                    }
                    dialogoGaTempoVencido.putCurrencySymbol(cupomIdSistemaApi);
                    dialogoGaTempoVencido.putCurrencyName(placa);
                    if (valorMinimoPagamentoComPromoWPS > 0) {
                        dialogoGaTempoVencido.params.putInt("valor_minimo", valorMinimoPagamentoComPromoWPS);
                    }
                    dialogoGaTempoVencido.putMessage(mensagemErroApiTask);
                    DialogUtils.sendCardSavedEvent(this, dialogoGaTempoVencido);
                    getString(R.string.mb_ga_pagar_estacionamento);
                    getString(R.string.mb_ga_erro_ao_validar_pagamento);
                    AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
                    MBFrameworkEstacionamento.getInstance(this).getPlaca();
                    if (this.ticket.promocao != null) {
                        StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
                        PromoTextWriter.append(this.ticket.promocao, labelPromocao);
                    }
                    GaTracker.trackEvent(this);

                    if (MBFrameworkEstacionamento.getInstance(this).getWPSListener() != null) {
                        MBCupomEstacionamentoWPS cupomAplicado = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado();
                        String cupomIdentificacao = cupomAplicado != null ? cupomAplicado.getIdCupom() : null;
                        MBFrameworkEstacionamento.getInstance(this).getWPSListener().erroAoRealizarPagamento(ticket.numeroTicket, apiTask.error.getMensagem(), cupomIdentificacao, MBFrameworkEstacionamento.getInstance(this).getPlaca(), MBFrameworkEstacionamento.getInstance(this).getValorMinimoPagamentoComPromoWPS(), meioUtilizado);
                    }
                    processarPagamento(apiTask, true, !apiTask.error.getMensagem().equalsIgnoreCase("") ? apiTask.error.getMensagem() : mensagemErroApiTask, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());

                    showErrorMessage(this, apiTask.error.getMensagem());
                    return;
                }
                PromocaoEstacionamentoWPS promocaoErroConsulta = ticket.promocao;
                String promocaoIdSistema = promocaoErroConsulta != null ? String.valueOf(promocaoErroConsulta.idSistema) : null;
                String cupomIdSistemaApi = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom() : null;
                String placa = MBFrameworkEstacionamento.getInstance(this).getPlaca();
                int valorMinimoPagamentoComPromoWPS = MBFrameworkEstacionamento.getInstance(this).getValorMinimoPagamentoComPromoWPS();
                AnalyticsEvent dialogoErroPagamento = DialogUtils.createPayDoneNotification(this, false, ticket.numeroTicket);
                if (promocaoIdSistema != null) {
                    dialogoErroPagamento.putDescription(promocaoIdSistema);
                }
                dialogoErroPagamento.putCurrencySymbol(cupomIdSistemaApi);
                dialogoErroPagamento.putCurrencyName(placa);
                if (valorMinimoPagamentoComPromoWPS > 0) {
                    dialogoErroPagamento.params.putInt("valor_minimo", valorMinimoPagamentoComPromoWPS);
                }
                DialogUtils.sendCardSavedEvent(this, dialogoErroPagamento);
                getString(R.string.mb_ga_pagar_estacionamento);
                getString(R.string.mb_ga_erro_ao_pagar);
                AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
                MBFrameworkEstacionamento.getInstance(this).getPlaca();
                if (this.ticket.promocao != null) {
                    StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
                    PromoTextWriter.append(this.ticket.promocao, labelPromocao);
                }
                GaTracker.trackEvent(this);
                if (MBFrameworkEstacionamento.getInstance(this).getWPSListener() != null) {
                    MBCupomEstacionamentoWPS couponApplied = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado();
                    String couponIdSistema = couponApplied != null ? couponApplied.getIdCupom() : null;
                    MBFrameworkEstacionamento.getInstance(this).getWPSListener().erroAoRealizarPagamento(ticket.numeroTicket, mensagemErroApiTask, couponIdSistema, MBFrameworkEstacionamento.getInstance(this).getPlaca(), MBFrameworkEstacionamento.getInstance(this).getValorMinimoPagamentoComPromoWPS(), meioUtilizado);
                }
                // Other payment errors keep the card transaction id when the request provides one,
                // so processarPagamento and the follow-up see it.
                if (apiTask instanceof CreditCardPaymentRequest) {
                    codigoTransacao = ((CreditCardPaymentRequest) apiTask).getTransactionId();
                } else if (apiTask instanceof CardPaymentRequest) {
                    codigoTransacao = ((CardPaymentRequest) apiTask).transactionId;
                }
                processarPagamento(apiTask, true, !apiTask.error.getMensagem().equalsIgnoreCase("") ? apiTask.error.getMensagem() : mensagemErroApiTask, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());

                // The follow-up lookup reports to a DropDownNavigation, not to this activity. It
                // is built with the paid-success text, the retry text and the card type, and
                // carries no Pix transaction or receipt.
                String mensagemErroReal = getString(R.string.mb_ticket_pago_com_sucesso);
                String mensagemNovaTentativa = getString(R.string.mb_erro_conexao_pagar_ticket_consultado);
                progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
                progressDialog.setMessage(getString(R.string.mb_consultando));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

                new TicketRequest(this, new DropDownNavigation(this, mensagemErroReal, meioUtilizado, null, null, mensagemNovaTentativa), ticket, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente()).start();
            }
        }
    }

    @Override
    public final void onConfirm(CodigoSegurancaDialogFragment dialog) {
        // With a listener the CVV goes to PagamentoMeioTask, which runs with the applied coupon
        // and the card type. Without one the stored-card request is sent directly.
        if (MBFrameworkEstacionamento.getInstance(this).getWPSListener() != null) {
            AsyncTask task = new PagamentoMeioTask(this, dialog.cvv);
            progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
            progressDialog.setMessage(getString(R.string.mb_carregando));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            task.execute(MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado(), MBTipoPagamento.MBTipoPagamentoCartao);
        } else {
            enviarPagamentoCartao(dialog.cvv);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes. 108 OK clears the discount error, takes the returned ticket
        // and redraws. 109 OK stores the returned coupon in the singleton and re-queries with it.
        // 110 comes from the Pix screen.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 108:
                if (resultCode == RESULT_OK) {
                    erroAoAplicarDesconto = false;
                    ticket = data.getParcelableExtra("ticket");
                    atualizarTela();
                }
                break;

            case 109:
                if (resultCode == RESULT_OK) {
                    MBCupomEstacionamentoWPS couponApplied = data.getParcelableExtra("cupom");
                    MBFrameworkEstacionamento.getInstance(this).setCupomEstacionamentoWPSAplicado(couponApplied);
                    consultarTicket(false);
                }
                break;

            case 110:
                // A confirmed Pix payment clears the coupon and closes this screen.
                if (resultCode == RESULT_OK) {
                    MBFrameworkEstacionamento.getInstance(this).setCupomEstacionamentoWPSAplicado(null);
                    finish();
                    break;
                }

                // Any other Pix result with data re-queries the ticket. The answer goes to a
                // DropDownNavigation holding the success text, the Pix type, the returned
                // transaction and the receipt. A null result does nothing.
                if (data != null) {
                    PagamentoEstacionamento recibo = data.getParcelableExtra("recibo");
                    PagamentoPix transacaoPix = data.getParcelableExtra("transacao_pix");

                    String mensagemSucesso = getString(R.string.mb_ticket_pago_com_sucesso);
                    final MBTipoPagamento tipoPagamento = MBTipoPagamento.MBTipoPagamentoPix;

                    progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
                    progressDialog.setMessage(getString(R.string.mb_consultando));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    new TicketRequest(this, new DropDownNavigation(this, mensagemSucesso, tipoPagamento, transacaoPix, recibo, null), ticket, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente()).start();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a ticket extra the method returns before any view is bound, so atualizarTela
        // never runs.
        if (getIntent() != null) {
            ticket = getIntent().getExtras().getParcelable("ticket");
            erroAoAplicarDesconto = getIntent().getBooleanExtra("erroAoAplicarDesconto", false);
            mensagemErroAoAplicarDesconto = getIntent().getStringExtra("mensagemErroAoAplicarDesconto");
            if (ticket == null) {
                return;
            }
        } else {
            return;
        }

        // Views are bound before atualizarTela at the end, which reads every one of them.
        this.layoutBotoesFormulario = findViewById(R.id.pagamento_wraper_botoes_formulario);
        poweredByView = findViewById(R.id.poweredbyView);
        if (MBFrameworkEstacionamento.getInstance(this).deveEsconderPoweredBy()) {
            poweredByView.setVisibility(View.GONE);
        }

        // Starts empty until carregarCartaoSalvo fills it from the preferences.
        this.bandeiraCartao = "";
        this.textoPlacaConsultada = findViewById(R.id.placa_consultada);
        this.infoPlacaConsultada = findViewById(R.id.info_placa_consultada);
        this.layoutFormularioCartao = findViewById(R.id.pagamento_formulario);
        this.textoErrosPix = findViewById(R.id.pagamento_texto_erros_pix);
        this.layoutErrosPix = findViewById(R.id.pagamento_layout_erros_pix);
        this.campoDocumentoPix = findViewById(R.id.pagamento_documento_pix);
        this.layoutFormularioPix = findViewById(R.id.pagamento_formulario_pix);

        controleValorAPagar = findViewById(R.id.valor_a_pagar_view);
        // An error passed in from the launching screen is shown on the amount control straight
        // away.
        if (erroAoAplicarDesconto) {
            controleValorAPagar.setErrorAction(mensagemErroAoAplicarDesconto, new ErrorMessageClickListener(2, this, mensagemErroAoAplicarDesconto));
        }
        // The add-coupon layout follows the singleton's flag; removerCupom applies the same rule
        // again.
        if (MBFrameworkEstacionamento.getInstance(this).isAdicaoCupomAtivado()) {
            controleValorAPagar.addCouponLayout.setVisibility(View.VISIBLE);
        } else {
            controleValorAPagar.addCouponLayout.setVisibility(View.GONE);
        }

        // The brand adapter is set up before the first redraw.
        setupBandeiraAdapter();
        atualizarTela();
    }

    @Override
    public final void onDestroy() {
        // The three stored requests are cancelled and their fields cleared; an open alert dialog
        // is dismissed before the base class tears down.
        if (pagamentoCartaoTask != null) {
            pagamentoCartaoTask.cancel(true);
            pagamentoCartaoTask = null;
        }
        if (consultaTicketTask != null) {
            consultaTicketTask.cancel(true);
            consultaTicketTask = null;
        }
        if (pagamentoCodigoSegurancaTask != null) {
            pagamentoCodigoSegurancaTask.cancel(true);
            pagamentoCodigoSegurancaTask = null;
        }
        if (dialogo != null && dialogo.isShowing()) {
            dialogo.dismiss();
        }
        super.onDestroy();
    }

    public void pagar(View v) {
        // Hides the keyboard, then reloads the stored card so the checks below see current values.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        carregarCartaoSalvo();

        layoutErros.setVisibility(View.GONE);

        mensagemErro = "";
        // Validators returning true are treated as failure, with mensagemErro holding the text.
        // Example: balance 500 and no stored card runs the card form check, then the document
        // check. A stored card skips the form check, and a zero balance skips validation.
        if (ticket.tarifa - ticket.tarifaPaga > 0 && (ticket.cartaoCriptografado.equalsIgnoreCase("") && validarFormulario() || validarDocumento(documentoField))) {
            layoutErros.setVisibility(View.VISIBLE);

            textoErros.setText(mensagemErro);
            findViewById(R.id.scrollView).scrollTo(0, 0);
            showWarningMessage(this, getString(R.string.mb_campos_cartao_vazios));

            return;
        }

        PromocaoEstacionamentoWPS promocao = ticket.promocao;
        String promocaoIdSistema = promocao != null ? String.valueOf(promocao.idSistema) : null;
        String cupomIdSistema = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom() : null;
        String placa = MBFrameworkEstacionamento.getInstance(this).getPlaca();
        AnalyticsEvent dialogoPagamentoIniciado = new AnalyticsEvent(this, "pagar_estacionamento_iniciado", R.string.mb_fb_cat_estacionamento);
        dialogoPagamentoIniciado.putName(ticket.numeroTicket);
        dialogoPagamentoIniciado.putCurrencyName(placa);
        if (promocaoIdSistema != null) {
            dialogoPagamentoIniciado.putDescription(promocaoIdSistema);
        }
        dialogoPagamentoIniciado.putCurrencySymbol(cupomIdSistema);
        DialogUtils.sendCardSavedEvent(this, dialogoPagamentoIniciado);
        getString(R.string.mb_ga_pagar_estacionamento);
        getString(R.string.mb_ga_pagar);
        AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
        MBFrameworkEstacionamento.getInstance(this).getPlaca();
        if (this.ticket.promocao != null) {
            StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
            PromoTextWriter.append(this.ticket.promocao, labelPromocao);
        }
        GaTracker.trackEvent(this);

        // A stored card with a visible card form asks for the CVV first; the flow continues in
        // onConfirm.
        if (!ticket.cartaoCriptografado.equalsIgnoreCase("") &&
                !ticket.cartaoMascarado.equalsIgnoreCase("") && layoutFormularioCartao.getVisibility() == View.VISIBLE) {
            CodigoSegurancaDialogFragment codigoSegurancaDialogFragment = new CodigoSegurancaDialogFragment();
            codigoSegurancaDialogFragment.bandeira = bandeiraCartao;
            codigoSegurancaDialogFragment.show(getSupportFragmentManager(), "CodigoSegurancaDialogFragment");
            return;
        }
        // Otherwise, with a listener, PagamentoMeioTask runs with the coupon and the card type;
        // without one the card or exempt request is built directly.
        if (MBFrameworkEstacionamento.getInstance(this).getWPSListener() != null) {
            AsyncTask task = new PagamentoMeioTask(this);
            progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
            progressDialog.setMessage(getString(R.string.mb_carregando));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            task.execute(MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado(), MBTipoPagamento.MBTipoPagamentoCartao);
        } else {
            realizarPagamentoCartao();
        }
    }

    public void pagarComPix(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // The Pix document is optional: it is validated only when something was typed, and a true
        // result means invalid.
        layoutErrosPix.setVisibility(View.GONE);

        mensagemErro = "";
        if (campoDocumentoPix.length() > 0 && validarDocumento(campoDocumentoPix)) {
            layoutErrosPix.setVisibility(View.VISIBLE);

            textoErrosPix.setText(mensagemErro);
            findViewById(R.id.scrollView).scrollTo(0, 0);

            return;
        }

        MBCupomEstacionamentoWPS cupomAplicado = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado();
        PromocaoEstacionamentoWPS promocao = ticket.promocao;
        String promocaoIdSistema = promocao != null ? String.valueOf(promocao.idSistema) : null;
        String cupomIdSistema = cupomAplicado == null ? null : cupomAplicado.getIdCupom();
        String placa = MBFrameworkEstacionamento.getInstance(this).getPlaca();
        AnalyticsEvent dialogoPagamentoIniciado = new AnalyticsEvent(this, "solicitar_pgto_estac_pix_iniciado", R.string.mb_fb_cat_estacionamento);
        dialogoPagamentoIniciado.putName(ticket.numeroTicket);
        if (promocaoIdSistema != null) {
            dialogoPagamentoIniciado.putDescription(promocaoIdSistema);
        }
        dialogoPagamentoIniciado.putCurrencySymbol(cupomIdSistema);
        dialogoPagamentoIniciado.putCurrencyName(placa);
        DialogUtils.sendCardSavedEvent(this, dialogoPagamentoIniciado);
        getString(R.string.mb_ga_pagar_estacionamento);
        getString(R.string.mb_ga_solicitar_pagamento_com_pix);
        AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
        MBFrameworkEstacionamento.getInstance(this).getPlaca();
        if (this.ticket.promocao != null) {
            StringBuilder labelPromocao = AnalyticsTracker.criarLabel("");
            PromoTextWriter.append(this.ticket.promocao, labelPromocao);
        }
        GaTracker.trackEvent(this);

        // With a listener, PagamentoMeioTask runs with the Pix type; without one the Pix request
        // goes out with the typed document.
        if (MBFrameworkEstacionamento.getInstance(this).getWPSListener() != null) {
            AsyncTask task = new PagamentoMeioTask(this);
            progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
            progressDialog.setMessage(getString(R.string.mb_carregando));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            task.execute(MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado(), MBTipoPagamento.MBTipoPagamentoPix);
        } else {
            progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
            progressDialog.setMessage(getString(R.string.mb_carregando));
            progressDialog.setCancelable(false);
            progressDialog.show();

            pagamentoPixTask = new PixPaymentRequest(this, this, ticket, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
            pagamentoPixTask.document = campoDocumentoPix.getText().toString();
            pagamentoPixTask.start();
        }

    }

    public void removerCupom(View view) {
        // Ids are read before anything is cleared, so the delete event records the coupon and
        // promotion being removed.
        String numeroDoTicket = this.ticket.numeroTicket;
        String promocaoIdSistema = this.ticket.promocao != null ? String.valueOf(this.ticket.promocao.idSistema) : null;
        String cupomIdSistema    = MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(this).getCupomEstacionamentoWPSAplicado().getIdCupom() : null;
        String placa = MBFrameworkEstacionamento.getInstance(this).getPlaca();
        AnalyticsEvent dialog = DialogUtils.createDeleteItemNotification(this, R.string.mb_fb_item_tipo_cupom_estacionamento);
        dialog.putName(numeroDoTicket);
        if (promocaoIdSistema != null) {
            dialog.putDescription(promocaoIdSistema);
        }
        dialog.putCurrencySymbol(cupomIdSistema);
        dialog.putCurrencyName(placa);
        DialogUtils.sendCardSavedEvent(this, dialog);
        getString(R.string.mb_ga_pagar_estacionamento);
        getString(R.string.mb_ga_remover_cupom_estacionamento);
        AnalyticsTracker.criarLabel("").append(this.ticket.numeroTicket);
        GaTracker.trackEvent(this);
        // Resets the add-coupon layout with the same flag rule as onCreate, then clears the
        // discount error and its text. consultarTicket(true) then drops coupon and promotion and
        // re-queries the plain price.
        if (MBFrameworkEstacionamento.getInstance(this).isAdicaoCupomAtivado()) {
            controleValorAPagar.addCouponLayout.setVisibility(View.VISIBLE);
        } else {
            controleValorAPagar.addCouponLayout.setVisibility(View.GONE);
        }
        erroAoAplicarDesconto = false;
        controleValorAPagar.setErrorAction("", new ErrorMessageClickListener(2, this, ""));
        consultarTicket(true);
    }
}
