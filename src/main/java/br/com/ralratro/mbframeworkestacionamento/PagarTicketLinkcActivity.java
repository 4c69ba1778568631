/*
 * Shows a parking ticket passed in by intent and lets the user pay its fee by card, either typed
 * in or stored earlier in per-client shared preferences. onCreate reads the ticket and
 * refreshTicketView fills the screen. pagar is the pay entry point: it validates, then opens a
 * security-code dialog for a stored card, runs LinkcPaymentTask when a listener is registered, or
 * falls through to payWithSavedCardCheck. Payment and ticket-query results come back to onSuccess
 * and onError, which can save the card token, open the receipt screen or query the ticket again.
 * The card fields must be filled by loadSavedCard before any check reads them.
 */
package br.com.ralratro.mbframeworkestacionamento;

import app.support.DialogUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AnalyticsEvent;

import app.cookie.SessaoUtil;
import app.estacionamento.CodigoSegurancaDialogFragment;
import app.estacionamento.LinkcPaymentTask;
import app.estacionamento.PagamentoCartaoActivity;
import app.estacionamento.ValidadeCartaoDialogListener;
import app.parking.api.ApiTask;
import app.parking.api.MetricsRequest;
import app.parking.api.ParkingStayTask;
import app.parking.api.RequestCallback;
import app.parking.api.StayCardPaymentRequest;

import moeda.CurrencyFormatter;

import br.com.ralratro.mbframeworkestacionamento.modelo.ParkingStayModel;
import br.com.ralratro.mbframeworkestacionamento.modelo.Permanencia;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.api.ApiUtils;

import java.text.ParseException;

import analytics.AnalyticsTracker;


import app.format.DateFormatter;

/**
 * Acts as the RequestCallback for both StayCardPaymentRequest and ParkingStayTask, and as the
 * ValidadeCartaoDialogListener that receives onConfirm from the security-code dialog.
 */
public class PagarTicketLinkcActivity extends PagamentoCartaoActivity implements RequestCallback, ValidadeCartaoDialogListener
{
    public static final int NONE = 0;

    /**
     * Bound in onCreate and hidden together with the form when the fee is zero or less.
     */
    public LinearLayout buttonsWrapper;

    /**
     * Set from the "ticketLinkc" intent extra in onCreate. A successful re-query replaces it with
     * a new model that keeps the old ticket number.
     */
    public ParkingStayModel ticket;
    /**
     * Payment result, passed to ReciboLinkcActivity under "recibo_linkc".
     */
    public Permanencia receipt;

    /**
     * These four card fields are filled by loadSavedCard and are empty strings when nothing is
     * stored. A stored card counts only when all four are non-empty.
     */
    public String encryptedCard;
    public String maskedCard;
    public String cardBrand;
    public String cardholderName;

    public ImageView poweredByView;

    /**
     * Both requests are kept in fields so onDestroy can cancel them.
     */
    public StayCardPaymentRequest paymentTask;
    public ParkingStayTask ticketQueryTask;

    /**
     * Returns the screen to the no-saved-card state: the stored card is cleared, the empty card
     * form and the save checkbox are shown, and a delete-item notification is sent.
     */
    @Override
    public final void configurarTela()
    {
        // The client code is passed as a string, the same suffix that names the "CARTAOLINKC"
        // preferences file read by loadSavedCard.
        ApiUtils.clearCard(this, String.valueOf(MBFrameworkEstacionamento.getInstance(this).getCodigoCliente()));

        layoutCartaoSalvo.setVisibility(View.GONE);
        layoutSemCartao.setVisibility(View.VISIBLE);

        guardarCartaoCheck.setVisibility(View.VISIBLE);

        DialogUtils.sendCardSavedEvent(this, DialogUtils.createDeleteItemNotification(this, R.string.mb_fb_item_tipo_cartao_de_credito));

        String evento = getString(R.string.mb_ga_pagar_estacionamento);
        String operacao = getString(R.string.mb_ga_cartao_credito_estacionamento_apagado);

        // Reads ticket.numeroTicket, so ticket must already be set when this runs.
        String detalhes = AnalyticsTracker.criarLog("")
                .append(ticket.numeroTicket)
                .toString();

        SessaoUtil.atualizarSessao(this);
    }

    /**
     * Forwards the brand to the parent and then maps the exact, case-sensitive value "Mastercard"
     * to "Master". For example, setBandeira("Mastercard") calls super with "Mastercard" and then
     * "Master", so "Master" is what stays set. A null brand is forwarded as null.
     */
    @Override
    public final void setBandeira(String bandeira)
    {
        // Both branches hand the parent the same value, null included.
        if( bandeira != null ) { super.setBandeira(bandeira); } else { super.setBandeira(null); }

        if( bandeira != null )
        {
            if (bandeira.equals("Mastercard"))
            {
                super.setBandeira("Master");
            }
        }
    }

    /**
     * Every payment here requires a security code.
     */
    @Override
    public final boolean exigeCodigoSeguranca()
    {
        return true;
    }

    @Override
    public final String[] getBandeiras()
    {
        return getResources().getStringArray(R.array.mb_bandeiras_linkc);
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.mb_pagar_ticket_estacionamento_linkc;
    }

    /**
     * Returns null when no ticket was received, while the other methods read ticket directly.
     */
    @Override
    public final String getNumeroTicket()
    {
        return ticket != null ? ticket.numeroTicket : null;
    }

    /**
     * Pays with the stored card token plus the CVV typed in the dialog. Card number, expiry, brand
     * and tokenize are not set on this path.
     */
    public final void sendPayment(String cvv)
    {
        // A non-cancelable progress dialog; onSuccess or onError dismisses it.
        progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
        progressDialog.setMessage(getString(R.string.mb_enviando));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Hides errors left from an earlier attempt before the new request starts.
        layoutErros.setVisibility(View.GONE);

        paymentTask = new StayCardPaymentRequest(getApplication(), this);
        // The ticket's transaction ties the payment to this stay.
        paymentTask.transaction = ticket.transaction;
        paymentTask.token = encryptedCard;
        paymentTask.securityCode = cvv;
        paymentTask.cardHolderName = cardholderName;
        paymentTask.document = documentoField.getText().toString();
        paymentTask.consumerId = MBFrameworkEstacionamento.getInstance(this).getCodigoCliente();
        paymentTask.start();
    }

    /**
     * Fills the ticket number, entry time and fee, shows or hides the form by fee, and switches to
     * the saved-card layout when a complete card is stored.
     */
    public final void refreshTicketView()
    {
        numeroTicketView.setText(ticket.numeroTicket);

        try
        {
            entradaTicketView.setText(DateFormatter.formatar(ticket.dataEntrada));
        }
        catch (ParseException e)
        {
            // An entry date that cannot be parsed leaves the field blank instead of failing the
            // screen.
            entradaTicketView.setText("");
        }

        // ticket.valor must be a numeric string: "12.50" gives 12.5, while null or non-numeric
        // text throws.
        double tarifa = Double.parseDouble(ticket.valor);
        // A fee of zero or less, such as "0.00", hides the form and buttons because nothing is
        // due.
        if(tarifa <= 0)
        {
            layoutFormulario.setVisibility(View.GONE);
            buttonsWrapper.setVisibility(View.GONE);
        }
        else
        {
            layoutFormulario.setVisibility(View.VISIBLE);
            buttonsWrapper.setVisibility(View.VISIBLE);
        }
        tarifaTicketView.setText(CurrencyFormatter.format(tarifa));

        // Reads preferences again so the view matches what is stored now.
        loadSavedCard();
        // All four stored values must be non-empty. Otherwise the layouts stay as they were.
        if(!encryptedCard.equalsIgnoreCase("") && !maskedCard.equalsIgnoreCase("") && !cardholderName.isEmpty() && !cardBrand.isEmpty())
        {
            layoutCartaoSalvo.setVisibility(View.VISIBLE);
            layoutSemCartao.setVisibility(View.GONE);

            guardarCartaoCheck.setVisibility(View.GONE);

            numeroMascaradoField.setText(maskedCard);
        }
    }

    /**
     * Sends a "pagar_estacionamento_iniciado" event saying whether a card is stored for the active
     * provider. It then either asks for the CVV of the stored card or sends the typed card data.
     */
    public final void payWithSavedCardCheck()
    {
        String numeroParking = ticket.numeroTicket;

        Bundle bundle = new Bundle();
        bundle.putString("categoria", getString(R.string.mb_fb_cat_estacionamento));
        if( numeroParking != null )
        {
            bundle.putString("ticket", numeroParking);
        }

        MBFrameworkEstacionamento parkingFramework = MBFrameworkEstacionamento.getInstance(this);

        // Stays false when the active provider is none of WPS, LINKC or NEPOS. The checks are
        // independent, so only the matching one assigns it.
        boolean cartaoGravado = false;
        if( parkingFramework.getEstacionamentoAtivado() == MBFrameworkEstacionamento.WPS )
        {
            String codigoCartaoWps = ApiUtils.getCartaoWps(this, parkingFramework.getCodigoCliente());
            cartaoGravado = !codigoCartaoWps.isEmpty();
        }
        if( parkingFramework.getEstacionamentoAtivado() == MBFrameworkEstacionamento.LINKC )
        {
            String codigoCartaoWps = ApiUtils.getCartaoLinkcPorCodigo(this, parkingFramework.getCodigoCliente());
            cartaoGravado = !codigoCartaoWps.isEmpty();
        }
        if( parkingFramework.getEstacionamentoAtivado() == MBFrameworkEstacionamento.NEPOS )
        {
            // The NEPOS lookup is also keyed by the parking id from the NEPOS garage.
            String codigoCartaoWps = ApiUtils.getCartaoNepos(this, parkingFramework.getCodigoCliente(), parkingFramework.getMBGaragemNepos().getIdEstacionamento());
            cartaoGravado = !codigoCartaoWps.isEmpty();
        }
        // The event goes out only when a Firebase listener is registered, with a yes or no string
        // under "cartao_credito_gravado".
        if(MBFrameworkEstacionamento.getInstance(this).getFirebaseListener() != null)
        {
            bundle.putString("cartao_credito_gravado", cartaoGravado ? getString(R.string.mb_fb_sim) : getString(R.string.mb_fb_nao));
            MBFrameworkEstacionamento.getInstance(this).getFirebaseListener().realizouEvento("pagar_estacionamento_iniciado", bundle);
        }

        String evento = getString(R.string.mb_ga_pagar_estacionamento);
        String operacao = getString(R.string.mb_ga_pagar);

        String detalhes = AnalyticsTracker.criarLog("")
                .append(ticket.numeroTicket)
                .toString();

        SessaoUtil.atualizarSessao(this);

        // Uses the same four-field rule as refreshTicketView.
        loadSavedCard();
        if(!encryptedCard.equalsIgnoreCase("") && !maskedCard.equalsIgnoreCase("") && !cardholderName.isEmpty() && !cardBrand.isEmpty())
        {
            // The dialog's confirmation comes back through onConfirm with the CVV.
            CodigoSegurancaDialogFragment fragment = new CodigoSegurancaDialogFragment();
            fragment.bandeira = cardBrand;
            fragment.show(getSupportFragmentManager(), "CodigoSegurancaDialogFragment");
        }
        else
        {
            progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
            progressDialog.setMessage(getString(R.string.mb_enviando));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            layoutErros.setVisibility(View.GONE);

            String validade = validadeField.getText().toString();

            paymentTask = new StayCardPaymentRequest(getApplication(), this);
            paymentTask.transaction = ticket.transaction;
            paymentTask.cardNumber = numeroCartaoField.getText().toString();
            // The name is trimmed here and again when the card is stored in onSuccess, so the
            // stored holder matches the one sent.
            paymentTask.cardHolderName = nomeCartaoField.getText().toString().trim();
            paymentTask.expiryDate = validade;
            paymentTask.securityCode = codigoSegurancaField.getText().toString();
            paymentTask.cardBrand = getBandeira();
            // When the box is checked, the request asks for a token, and onSuccess stores the
            // token it gets back.
            paymentTask.tokenize = guardarCartaoCheck.isChecked();
            paymentTask.document = documentoField.getText().toString();
            paymentTask.consumerId = MBFrameworkEstacionamento.getInstance(this).getCodigoCliente();
            paymentTask.start();
        }
    }

    /**
     * Reads the stored card from the preferences file "CARTAOLINKC" plus the client code (client
     * 42 gives "CARTAOLINKC42"). Missing keys default to "". onSuccess writes to the same file and
     * keys.
     */
    public final void loadSavedCard()
    {
        encryptedCard = getSharedPreferences("CARTAOLINKC" + String.valueOf(MBFrameworkEstacionamento.getInstance(this).getCodigoCliente()), Context.MODE_PRIVATE).getString("CARTAOCRIPTOGRAFADO", "");
        // The masked number comes from ApiUtils.getCartaoLinkc, not from a direct preferences read
        // like the other three.
        maskedCard = ApiUtils.getCartaoLinkc(this, String.valueOf(MBFrameworkEstacionamento.getInstance(this).getCodigoCliente()));
        cardBrand = getSharedPreferences("CARTAOLINKC" + String.valueOf(MBFrameworkEstacionamento.getInstance(this).getCodigoCliente()), Context.MODE_PRIVATE).getString("BANDEIRACARTAO", "");
        cardholderName = getSharedPreferences("CARTAOLINKC" + String.valueOf(MBFrameworkEstacionamento.getInstance(this).getCodigoCliente()), Context.MODE_PRIVATE).getString("PORTADORCARTAO", "");
    }

    @Override
    public final void onSuccess(ApiTask task)
    {
        // Results that arrive while the activity is closing are ignored, so no dialog or view is
        // touched.
        if (isFinishing()) return;

        // Every request started in this class shows progressDialog first, so it is expected to be
        // set here.
        if (progressDialog.isShowing()) progressDialog.dismiss();

        // Ticket re-query result: this path is reached only through the re-query that onError
        // starts.
        if (task instanceof ParkingStayTask)
        {
            ParkingStayModel ticket = (ParkingStayModel) task.result;
            // The re-query result is given the current ticket number before it replaces ticket.
            ticket.numeroTicket = this.ticket.numeroTicket;

            this.ticket = ticket;

            refreshTicketView();

            double tarifa = Double.parseDouble(this.ticket.valor);
            // If the fee is now zero or less, the earlier payment went through and the success
            // message is shown. Otherwise a warning is shown because the fee is still due.
            if(tarifa <= 0)
            {
                showWarningMessage(this, getString(R.string.mb_ticket_pago_com_sucesso));

                DialogUtils.sendCardSavedEvent(this, DialogUtils.createConsultItemDoneNotification(this, R.string.mb_fb_cat_estacionamento, true, this.ticket.numeroTicket));

                String evento = getString(R.string.mb_ga_pagar_estacionamento);
                String operacao = getString(R.string.mb_ga_sucesso_ao_consultar_ticket);

                String detalhes = AnalyticsTracker.criarLog("")
                        .append(this.ticket.numeroTicket)
                        .toString();

                SessaoUtil.atualizarSessao(this);
            }
            else
            {
                showWarningMessage(this, getString(R.string.mb_erro_conexao_pagar_ticket_consultado));
            }

            // Query metrics are sent in both cases, labelled "consulta_ticket".
            MetricsRequest metrics = new MetricsRequest(this, task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), this.ticket.numeroTicket);
            metrics.start();
        }
        else
        {
            // Any other task is treated as a payment and its result is cast to Permanencia. The
            // document typed by the user goes into observacao.
            receipt = (Permanencia) task.result;
            receipt.observacao = documentoField.getText().toString();
            if( task instanceof StayCardPaymentRequest )
            {
                // The card is stored only when the user asked for it and the response carried a
                // non-empty token.
                if(guardarCartaoCheck.isChecked() && !receipt.tokenCartaoCredito.equalsIgnoreCase(""))
                {
                    String clientCode = String.valueOf(MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
                    String cartaoCriptografado = receipt.tokenCartaoCredito;
                    String cartaoMascarado = numeroCartaoField.getText().toString();
                    String bandeiraCartao = getBandeira();
                    String nomeCartao = nomeCartaoField.getText().toString().trim();

                    SharedPreferences sharedPreferences = getSharedPreferences("CARTAOLINKC" + clientCode, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("CARTAOCRIPTOGRAFADO", cartaoCriptografado);
                    // Only the last digits from ApiUtils.ultimosDigitos are kept, behind the fixed
                    // prefix "XXXX-XXXX-XXXX-".
                    editor.putString("CARTAOMASCARADO", "XXXX-XXXX-XXXX-" + ApiUtils.ultimosDigitos(cartaoMascarado));
                    editor.putString("BANDEIRACARTAO", bandeiraCartao);
                    editor.putString("PORTADORCARTAO", nomeCartao);
                    // commit writes synchronously, so a later loadSavedCard sees the new values.
                    editor.commit();

                    AnalyticsEvent dialogo = new AnalyticsEvent(this, "salvar_item", R.string.mb_fb_cat_estacionamento);
                    dialogo.putId(R.string.mb_fb_item_tipo_cartao_de_credito);
                    dialogo.putSuccess(true);
                    DialogUtils.sendCardSavedEvent(this, dialogo);

                    String evento = getString(R.string.mb_ga_pagar_estacionamento);
                    String operacao = getString(R.string.mb_ga_cartao_gravado);

                    String detalhes = AnalyticsTracker.criarLog("")
                            .append(ticket.numeroTicket)
                            .toString();

                    SessaoUtil.atualizarSessao(this);

                    if(MBFrameworkEstacionamento.getInstance(this).getLinkcListener() != null)
                    {
                        // Tells the host app which brand and final digits were stored.
                        MBFrameworkEstacionamento.getInstance(this).getLinkcListener().cartaoLinkcGravadoComBandeira(getBandeira(), ApiUtils.ultimosDigitos(numeroCartaoField.getText().toString()));
                    }
                }
            }

            if(MBFrameworkEstacionamento.getInstance(this).getLinkcListener() != null)
            {
                // The amount is sent in cents: valorPago "12.5" gives 12.5f * 100 = 1250.
                // Math.round absorbs float error such as 1249.9999.
                MBFrameworkEstacionamento.getInstance(this).getLinkcListener().sucessoAoRealizarPagamentoLinkcDoTicket(receipt.dataHoraValidade, receipt.ticket, receipt.dataHoraRegistro, receipt.dataHoraEntrada, Math.round(Float.parseFloat(receipt.valorPago)*100), receipt.numeroRps, ticket.transaction);
            }

            DialogUtils.sendCardSavedEvent(this, DialogUtils.createPayDoneNotification(this, true, this.ticket.numeroTicket));

            String evento = getString(R.string.mb_ga_pagar_estacionamento);
            String operacao = getString(R.string.mb_ga_pagamento_realizado_com_sucesso);

            String detalhes = AnalyticsTracker.criarLog("")
                    .append(ticket.numeroTicket)
                    .toString();

            SessaoUtil.atualizarSessao(this);

            // Hands the result to the parent with the error flag false and no message.
            processarPagamento(task, false, null, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());

            // Opens the receipt and finishes, so going back does not return to the paid ticket.
            Intent intent = new Intent(getApplicationContext(), ReciboLinkcActivity.class);

            intent.putExtra("recibo_linkc", receipt);
            intent.putExtra("pagamento_linkc", true);
            // The "pagamento_linkc" flag goes along with the receipt extra.
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onError(ApiTask task)
    {
        // Same closing guard and dialog dismissal as onSuccess.
        if(isFinishing()) return;

        if(progressDialog.isShowing()) progressDialog.dismiss();

        int errorCode = task.error.codigo;

        // A failed re-query is reported with the server message when there is one, otherwise with
        // a default message.
        if( task instanceof ParkingStayTask )
        {
            String mensagem = getString(R.string.mb_erro_conexao_pagar_ticket);
            if(!task.error.getMensagem().equalsIgnoreCase("")) mensagem = task.error.getMensagem();
            AnalyticsEvent dialogo = DialogUtils.createConsultItemDoneNotification(this, R.string.mb_fb_cat_estacionamento, false, ticket.numeroTicket);
            dialogo.putMessage(mensagem);
            DialogUtils.sendCardSavedEvent(this, dialogo);

            String evento = getString(R.string.mb_ga_pagar_estacionamento);
            String operacao = getString(R.string.mb_ga_erro_ao_consultar_ticket);

            String detalhes = AnalyticsTracker.criarLog("")
                    .append(ticket.numeroTicket)
                    .toString();

            SessaoUtil.atualizarSessao(this);

            if(MBFrameworkEstacionamento.getInstance(this).getLinkcListener() != null)
            {
                // The listener receives the raw server message, which may be empty.
                MBFrameworkEstacionamento.getInstance(this).getLinkcListener().erroAoRealizarPagamentoLinkcDoTicket(ticket.numeroTicket, task.error.getMensagem());
            }

            // Metrics are sent only when a non-empty tracking id is set. Here the log detail
            // string is passed where onSuccess passes the ticket number.
            if(MBFrameworkEstacionamento.getInstance(this).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(this).getTrackingId().isEmpty())
            {
                String erro = (!task.error.getMensagem().equalsIgnoreCase("")) ? task.error.getMensagem() : mensagem;
                MetricsRequest metricsRequest = new MetricsRequest(this, task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), detalhes);
                metricsRequest.hasError = true;
                metricsRequest.errorLabel = erro;
                metricsRequest.response = task.getResponseBody();
                metricsRequest.start();
            }
        }
        else
        {
            String mensagem = "";

            // Codes -422 and -502 show the server message, and -401 and -400 show a default
            // message. Any other code leaves mensagem empty, which leads to a re-query below; for
            // example, -500 lands in the last branch.
            if(errorCode == -422 || errorCode == -502)
            {
                mensagem = task.error.getMensagem();
                AnalyticsEvent dialogo = DialogUtils.createPayDoneNotification(this, false, ticket.numeroTicket);
                dialogo.putMessage(mensagem);
                DialogUtils.sendCardSavedEvent(this, dialogo);

                String evento = getString(R.string.mb_ga_pagar_estacionamento);
                String operacao = getString(R.string.mb_ga_erro_ao_validar_pagamento);

                String detalhes = AnalyticsTracker.criarLog("")
                        .append(ticket.numeroTicket)
                        .toString();

                SessaoUtil.atualizarSessao(this);

                // The parent receives the error flag true together with the message that will be
                // shown.
                processarPagamento(task, true, mensagem, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
            }
            else if(errorCode == -401 || errorCode == -400)
            {
                mensagem = getString(R.string.mb_erro_conexao_pagar_ticket);
                DialogUtils.sendCardSavedEvent(this, DialogUtils.createPayDoneNotification(this, false, ticket.numeroTicket));

                String evento = getString(R.string.mb_ga_pagar_estacionamento);
                String operacao = getString(R.string.mb_ga_erro_ao_pagar);

                String detalhes = AnalyticsTracker.criarLog("")
                        .append(ticket.numeroTicket)
                        .toString();

                SessaoUtil.atualizarSessao(this);

                processarPagamento(task, true, mensagem, MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
            }
            else
            {
                DialogUtils.sendCardSavedEvent(this, DialogUtils.createPayDoneNotification(this, false, ticket.numeroTicket));

                String evento = getString(R.string.mb_ga_pagar_estacionamento);
                String operacao = getString(R.string.mb_ga_erro_ao_pagar);

                String detalhes = AnalyticsTracker.criarLog("")
                        .append(ticket.numeroTicket)
                        .toString();

                SessaoUtil.atualizarSessao(this);

                // The parent is given a message here, but the local mensagem stays empty, so the
                // re-query still runs.
                processarPagamento(task, true, getString(R.string.mb_erro_conexao_pagar_ticket_consultado), MBFrameworkEstacionamento.getInstance(this).getCodigoCliente());
            }

            // No message to show: query the ticket again to check whether it was paid
            if(mensagem.isEmpty())
            {
                DialogUtils.sendCardSavedEvent(this, DialogUtils.createConsultItemNotification(this, ticket.numeroTicket));

                String evento = getString(R.string.mb_ga_pagar_estacionamento);
                String operacao = getString(R.string.mb_ga_consultar_ticket);

                String detalhes = AnalyticsTracker.criarLog("")
                        .append(ticket.numeroTicket)
                        .toString();

                SessaoUtil.atualizarSessao(this);

                progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
                progressDialog.setMessage(getString(R.string.mb_consultando));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The result returns to onSuccess, which checks the refreshed fee. The task is
                // stored so onDestroy can cancel it.
                ticketQueryTask = new ParkingStayTask(getApplication(), this, ticket.numeroTicket);
                ticketQueryTask.start();
            }
            else
            {
                // Only the -422, -502, -401 and -400 cases reach this warning.
                showWarningMessage(this, mensagem);
            }
        }
    }

    /**
     * Empty override: nothing needs clearing here.
     */
    @Override
    public final void limparErros()
    {   }

    /**
     * Receives the CVV from the security-code dialog. With a LINKC listener, LinkcPaymentTask runs
     * in the background with the CVV and ticket number. Otherwise sendPayment pays with the stored
     * token.
     */
    @Override
    public final void onConfirm(CodigoSegurancaDialogFragment fragment)
    {
        if(MBFrameworkEstacionamento.getInstance(this).getLinkcListener() != null)
        {
            AsyncTask task = new LinkcPaymentTask(this, fragment.cvv);

            progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
            progressDialog.setMessage(getString(R.string.mb_carregando));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            task.execute(new String[]{ticket.numeroTicket});
        }
        else
        {
            sendPayment(fragment.cvv);
        }
    }

    /**
     * Without a "ticketLinkc" extra it returns early, before views are bound or refreshTicketView
     * runs. getExtras must not be null when an intent is present.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getIntent() != null)
        {
            ticket = getIntent().getExtras().getParcelable("ticketLinkc");

            if(ticket == null)
            {
                return;
            }

            buttonsWrapper = (LinearLayout) findViewById(R.id.pagamento_wraper_botoes_formulario);

            poweredByView = (ImageView) findViewById(R.id.poweredbyView);
            if(MBFrameworkEstacionamento.getInstance(this).deveEsconderPoweredBy()) poweredByView.setVisibility(View.GONE);

            // The brand adapter is set up before refreshTicketView fills the screen.
            setupBandeiraAdapter();
            refreshTicketView();
        }
    }

    @Override
    public final void onDestroy()
    {
        // Pending requests are cancelled and dropped before the parent tears down, so callbacks do
        // not act on a destroyed screen.
        if(paymentTask != null) { paymentTask.cancel(true); paymentTask = null; }
        if(ticketQueryTask != null) { ticketQueryTask.cancel(true); ticketQueryTask = null; }

        super.onDestroy();
    }

    /**
     * Click handler for the pay button: it hides the keyboard, reloads the stored card and checks
     * the form before choosing a payment path.
     */
    public void pagar(View v)
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        loadSavedCard();

        layoutErros.setVisibility(View.GONE);
        // Cleared before validation so that only messages from this attempt are shown.
        mensagemErro = "";

        // As used here, a true result from either validator opens the error panel. The form check
        // applies only when no card is stored (token and masked number both empty), but the
        // document check always applies.
        if( ((encryptedCard.equalsIgnoreCase("") && maskedCard.equalsIgnoreCase("")) && validarFormulario()) || validarDocumento(documentoField) )
        {
            layoutErros.setVisibility(View.VISIBLE);
            textoErros.setText(mensagemErro);
            findViewById(R.id.scrollView).scrollTo(0, 0);
            showWarningMessage(this, getString(R.string.mb_campos_cartao_vazios));
            return;
        }

        // A complete stored card goes through the CVV dialog and then onConfirm.
        if(!encryptedCard.equalsIgnoreCase("") && !maskedCard.equalsIgnoreCase("") && !cardholderName.isEmpty() && !cardBrand.isEmpty())
        {
            CodigoSegurancaDialogFragment fragment = new CodigoSegurancaDialogFragment();
            fragment.bandeira = cardBrand;
            fragment.show(getSupportFragmentManager(),"CodigoSegurancaDialogFragment");
            return;
        }

        // With a LINKC listener, LinkcPaymentTask runs without a CVV. Otherwise
        // payWithSavedCardCheck repeats the stored-card check and sends the typed card.
        if(MBFrameworkEstacionamento.getInstance(this).getLinkcListener() != null)
        {
            AsyncTask task = new LinkcPaymentTask(this);

            progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
            progressDialog.setMessage(getString(R.string.mb_carregando));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            task.execute(new String[]{ticket.numeroTicket});
        }
        else
        {
            payWithSavedCardCheck();
        }
    }
}
