/*
 * Android screen that pays a parking ticket received as the "ticketNepos" intent extra, using a
 * card token saved in per-client SharedPreferences and an optional CPF or CNPJ typed by the user.
 * onCreate binds the views and calls atualizarDadosTicket, which computes the amount still owed
 * and, through carregarCartao, decides whether the saved-card form or the register-card area is
 * shown. pagar validates the document and the session expiry, then either hands off to
 * PaymentAsyncTask when a Nepos listener is registered or calls iniciarPagamento, which starts a
 * TokenOrderRequest with this activity as its RequestCallback. onSuccess and onError receive
 * TokenOrderRequest and StayTask results, notify the framework listener, log analytics and
 * metrics, and either open ConfirmarPedidoNeposActivity or query the ticket again. The ticket, the
 * card fields, progressDialog and the running tasks are shared fields, and onDestroy cancels the
 * tasks, the alert and the timer.
 */
package br.com.ralratro.mbframeworkestacionamento;

import app.support.DialogUtils;
import androidx.appcompat.app.AnalyticsEvent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoMidia;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.estacionamento.CallbackCountDownTimer;
import app.estacionamento.PagarTicketNeposCancelListener;
import app.estacionamento.PagarTicketCallback;
import app.estacionamento.DialogDismissListener;
import app.estacionamento.NeposPayClickListener;
import app.estacionamento.PaymentAsyncTask;
import app.estacionamento.BaseActivity;

import app.parking.api.CardTokenRequest;
import app.parking.api.ApiTask;
import app.parking.api.RequestCallback;
import app.parking.api.CardTokenTask;
import app.parking.api.MetricsRequest;
import app.parking.api.StayTask;
import app.parking.api.TokenOrderRequest;

import callbacks.ActivityResultHandler;
import app.api.ApiUtils;
import androidx.activity.result.contract.ActivityResultContracts;
import app.format.DateFormatter;
import moeda.CurrencyFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import analytics.AnalyticsTracker;

import app.cookie.SessaoUtil;


/**
 * Implementing RequestCallback means any API task built with this activity as its callback reports
 * to onSuccess and onError here; tasks built with PagarTicketCallback report to that object
 * instead.
 */
public class PagarTicketNeposActivity extends BaseActivity implements RequestCallback {

    public static final int DEFAULT_CODE = 0;
    public LinearLayout errosLayout, formularioLayout;
    public EditText documentoField, maskedCardField;
    public TextView errosText, tarifaText, ticketNumberText, ticketEntryText;
    public ImageView poweredByView;
    /**
     * Validation text shown in errosText; pagar resets it to empty before validating, and
     * validarDocumento appends to it, adding a newline first when it already holds text.
     */
    public String mensagemErro;
    public LinearLayout botoesFormularioLayout, cadastrarCartaoLayout, cartaoSalvoLayout;
    /**
     * Ticket being paid; set from the intent extra in onCreate and replaced by each StayTask
     * result that reaches onSuccess. Most methods dereference it, so they rely on onCreate having
     * found a non-null extra.
     */
    public ValidacaoMidia ticket;

    /**
     * Running API tasks are kept in fields so onDestroy can cancel each one with interruption and
     * drop the reference.
     */
    public StayTask consultaTicketTask;
    public CardTokenRequest secondaryTask;
    public CardTokenTask pendingTask;
    public TokenOrderRequest pagamentoTask;
    public ActivityResultLauncher cardResultLauncher;
    public ActivityResultLauncher confirmarPedidoLauncher;
    /**
     * Shared by pagar, consultarTicket and the re-query in onError; onSuccess and onError call
     * isShowing on it directly, so one must have been created before any task result arrives.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds only the latest alert built here, because each builder overwrites it; onDestroy
     * dismisses that one if it is still showing.
     */
    public AlertDialog dialog;

    /**
     * Created lazily by iniciarTemporizador and cancelled in onDestroy.
     */
    public CallbackCountDownTimer countDownTimer;
    /**
     * Saved-card values filled by carregarCartao; an empty string means the value was not stored,
     * because every preference read defaults to empty.
     */
    public String cardToken;
    public String cardTokenizationId;
    public String cardRegistered;
    public String cardBrand;
    public String maskedCardLabel;
    /**
     * iniciarTemporizador stops restarting the timer once this count reaches 300.
     */
    public int validationAttempts;

    /**
     * Binds the views, hides the powered-by image when the framework asks for it, and registers
     * both result launchers here, since registerForActivityResult must be called before the
     * activity is started. When the ticket extra is missing it returns early, leaving the three
     * wrapper layouts null and the ticket data blank.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_pagar_ticket_estacionamento_nepos);

        setupToolbar(R.string.mb_actionbar_pagamento);

        formularioLayout = (LinearLayout) findViewById(R.id.pagamento_formulario);
        errosLayout = (LinearLayout) findViewById(R.id.pagamento_layout_erros);
        documentoField = (EditText) findViewById(R.id.pagamento_documento_cartao);
        errosText = (TextView) findViewById(R.id.pagamento_texto_erros);
        maskedCardField = (EditText) findViewById(R.id.pagamento_numero_cartao_mascarado);
        ticketNumberText = (TextView) findViewById(R.id.pagamento_numero_ticket);
        ticketEntryText = (TextView) findViewById(R.id.pagamento_entrada_ticket);
        tarifaText = (TextView) findViewById(R.id.pagamento_tarifa_ticket);
        poweredByView = (ImageView) findViewById(R.id.poweredbyView);

        boolean esconder = MBFrameworkEstacionamento.getInstance(this).deveEsconderPoweredBy();

        if (esconder) {
            poweredByView.setVisibility(View.GONE);
        }

        // confirmarPedidoLauncher is the one onSuccess uses to open ConfirmarPedidoNeposActivity;
        // each handler receives its own int code and this activity.
        cardResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(16, this));

        confirmarPedidoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new androidx.appcompat.app.ActivityResultHandler(12, this));

        if (getIntent() != null) {
            ticket = getIntent().getExtras().getParcelable("ticketNepos");
            if (ticket == null) {
                return;
            }

            // These wrappers are looked up only after a ticket was found, and atualizarDadosTicket
            // sets their visibility, so it must not run before this point.
            botoesFormularioLayout = (LinearLayout) findViewById(R.id.pagamento_wraper_botoes_formulario);
            cadastrarCartaoLayout = (LinearLayout) findViewById(R.id.pagamento_wrapper_cadastrar_cartao);
            cartaoSalvoLayout = (LinearLayout) findViewById(R.id.pagamento_wrapper_cartao_salvo);

            atualizarDadosTicket();
        }
    }

    /**
     * Cancels each stored task with cancel(true) and nulls its field, dismisses the current alert
     * if showing and cancels the timer, all before the superclass teardown; the timer field itself
     * is kept. onSuccess and onError separately return early while the activity is finishing.
     */
    @Override
    public final void onDestroy() {
        if (consultaTicketTask != null) {
            consultaTicketTask.cancel(true);
            consultaTicketTask = null;
        }

        if (secondaryTask != null) {
            secondaryTask.cancel(true);
            secondaryTask = null;
        }

        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }

        if (pagamentoTask != null) {
            pagamentoTask.cancel(true);
            pagamentoTask = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Registers the screen with SessaoUtil and sends a screen-view event every time the activity
     * returns to the foreground; the ticket check keeps the label code from failing when the extra
     * was missing.
     */
    @Override
    public final void onResume() {
        super.onResume();

        getString(R.string.mb_ga_pagar_estacionamento);
        StringBuilder rotulo = AnalyticsTracker.novoBuilder("");
        rotulo.append(ticket != null ? ticket.identificacaoMidia : null);
        SessaoUtil.registrarTela(this);

        DialogUtils.trackScreenView(this, getString(R.string.mb_fb_sw_pagar_estacionamento));
    }

    /**
     * Fills ticket number, entry time and amount owed, then picks which payment areas are visible.
     * The owed amount is valorAPagar minus valorPago: for 12.5 and 2.5 it is 10.0, so
     * carregarCartao runs and the saved-card form appears only when all four card values are
     * non-empty, otherwise only the register-card area shows. An amount of zero or less hides all
     * four areas.
     */
    public final void atualizarDadosTicket() {

        ticketNumberText.setText(ticket.identificacaoMidia);

        // An entry time that DateFormatter cannot parse leaves the field empty instead of breaking
        // the screen.
        try {
            String data = DateFormatter.formatarData(ticket.dataHoraEntrada);
            ticketEntryText.setText(data);
        } catch (ParseException e) {
            ticketEntryText.setText("");
        }

        // The difference goes through String.valueOf and back to double; a result of zero or below
        // means nothing is left to pay.
        double tarifa = Double.parseDouble(String.valueOf(ticket.valorAPagar - ticket.valorPago));
        if (tarifa <= 0) {
            formularioLayout.setVisibility(View.GONE);
            botoesFormularioLayout.setVisibility(View.GONE);
            cadastrarCartaoLayout.setVisibility(View.GONE);
            cartaoSalvoLayout.setVisibility(View.GONE);

        } else {
            carregarCartao();

            // A card counts as saved only when the registered flag, brand, token and tokenization
            // id are all non-empty.
            boolean possuiCartaoSalvo = (!cardRegistered.equalsIgnoreCase("") && !cardBrand.equalsIgnoreCase("") && !cardToken.isEmpty() && !cardTokenizationId.isEmpty());
            if (possuiCartaoSalvo) {

                formularioLayout.setVisibility(View.VISIBLE);
                botoesFormularioLayout.setVisibility(View.VISIBLE);
                cadastrarCartaoLayout.setVisibility(View.GONE);
                cartaoSalvoLayout.setVisibility(View.VISIBLE);

                maskedCardField.setText(maskedCardLabel);
            } else {

                formularioLayout.setVisibility(View.VISIBLE);
                botoesFormularioLayout.setVisibility(View.GONE);
                cadastrarCartaoLayout.setVisibility(View.VISIBLE);
                cartaoSalvoLayout.setVisibility(View.GONE);
            }
        }

        // Runs again after the branches so the card fields are loaded even when nothing is owed
        // and the branch above skipped it.
        carregarCartao();
        tarifaText.setText(CurrencyFormatter.format(tarifa));
    }

    /**
     * Reads token, tokenization id, brand and masked number from one SharedPreferences file named
     * "CARTAONEPOS" followed by the client code combined with the aggregator parking id, so each
     * client and parking keeps its own saved card. The same name expression is written four times
     * and must stay identical in each, or the values would come from different files. Missing keys
     * read as empty strings.
     */
    public final void carregarCartao() {

        cardToken = getSharedPreferences("CARTAONEPOS" + String.valueOf(MBFrameworkEstacionamento.getInstance(this).getCodigoCliente() + MBFrameworkEstacionamento.getInstance(this).getMBGaragemNepos().getAgregadorIdEstacionamento()), Context.MODE_PRIVATE).getString("CARTAOTOKEN", "");
        cardTokenizationId = getSharedPreferences("CARTAONEPOS" + String.valueOf(MBFrameworkEstacionamento.getInstance(this).getCodigoCliente() + MBFrameworkEstacionamento.getInstance(this).getMBGaragemNepos().getAgregadorIdEstacionamento()), Context.MODE_PRIVATE).getString("CARTAOTOKENIZATIONID", "");
        // The registered flag comes from ApiUtils rather than from the preferences file, with the
        // client code and the aggregator id passed as separate arguments.
        cardRegistered = ApiUtils.obterCartaoCadastrado(this, String.valueOf(MBFrameworkEstacionamento.getInstance(this).getCodigoCliente()), MBFrameworkEstacionamento.getInstance(this).getMBGaragemNepos().getAgregadorIdEstacionamento());

        cardBrand = getSharedPreferences("CARTAONEPOS" + String.valueOf(MBFrameworkEstacionamento.getInstance(this).getCodigoCliente() + MBFrameworkEstacionamento.getInstance(this).getMBGaragemNepos().getAgregadorIdEstacionamento()), Context.MODE_PRIVATE).getString("BANDEIRACARTAO", "");

        SharedPreferences pref = getSharedPreferences("CARTAONEPOS" + String.valueOf(MBFrameworkEstacionamento.getInstance(this).getCodigoCliente() + MBFrameworkEstacionamento.getInstance(this).getMBGaragemNepos().getAgregadorIdEstacionamento()), Context.MODE_PRIVATE);

        // Label shown in maskedCardField: a masked number "****1111" with brand "B" gives
        // "****1111 (B)", and with nothing stored it becomes " ()".
        maskedCardLabel = pref.getString("CARTAOMASCARADO", "") + " (" + pref.getString("BANDEIRACARTAO", "") + ")";
    }


    /**
     * Click handler for the pay button. It hides the keyboard, clears mensagemErro so validation
     * starts from an empty message, and stops with the error panel scrolled into view when the
     * document is invalid. Otherwise it logs the start event, checks the session expiry and, when
     * still valid, shows a non-cancelable progress dialog that onSuccess or onError later
     * dismisses.
     */
    public void pagar(View v) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        mensagemErro = "";

        // validarDocumento returns true when there is an error.
        if (validarDocumento()) {
            errosLayout.setVisibility(View.VISIBLE);
            errosText.setText(mensagemErro);
            View vw = findViewById(R.id.scrollView);
            vw.scrollTo(0, 0);

            showErrorMessage(this, getString(R.string.mb_campos_cartao_vazios));

        } else {
            String ticketId = ticket.identificacaoMidia;

            AnalyticsEvent facebookEvent = new AnalyticsEvent(this, "pagar_estacionamento_iniciado", R.string.mb_fb_cat_estacionamento);
            facebookEvent.putName(ticketId);
            DialogUtils.sendCardSavedEvent(this, facebookEvent);

            getString(R.string.mb_ga_pagar_estacionamento);
            getString(R.string.mb_ga_solicitar_pagamento);
            AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
            SessaoUtil.registrarEvento(this);

            // horaExpiracaoSessao must match yyyy-MM-dd'T'HH:mm:ss; SimpleDateFormat reads it in
            // the device's default time zone, and it is then compared with the current time.
            String validUntil = ticket.horaExpiracaoSessao;

            boolean isTicketExpired = false;
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            try {
                Date date = dateFormat.parse(validUntil);
                isTicketExpired = date == null || date.before(new Date());
            } catch (ParseException e) {
                e.printStackTrace();
                isTicketExpired = true;
            }


            // An expired session gets a non-cancelable alert whose OK button goes to
            // NeposPayClickListener with code 2; no progress dialog is shown in this branch.
            if (isTicketExpired) {
                AnalyticsEvent facebookEventTicketExpirado = new AnalyticsEvent(this, "pagar_estacionamento_tempo_expirado", R.string.mb_fb_cat_estacionamento);
                DialogUtils.sendCardSavedEvent(this, facebookEventTicketExpirado);

                getString(R.string.mb_ga_pagar_estacionamento);
                getString(R.string.mb_ga_pagar_estacionamento_tempo_expirado);
                AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
                SessaoUtil.registrarEvento(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.mb_titulo_atencao);
                builder.setMessage(R.string.mb_erro_ticket_expirado);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.mb_ok, new NeposPayClickListener(this, 2));

                dialog = builder.create();

                dialog.show();
            } else {
                progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
                progressDialog.setMessage(getString(R.string.mb_carregando));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

                // With a framework Nepos listener registered, payment goes through
                // PaymentAsyncTask with the ticket id; without one, iniciarPagamento starts the
                // token order at once.
                if (MBFrameworkEstacionamento.getInstance(this).getNeposListener() != null) {

                    new PaymentAsyncTask(this).execute(new String[]{ticket.identificacaoMidia});

                } else {
                    iniciarPagamento();
                }
            }
        }
    }


    /**
     * Creates the timer on first use or cancels the running one, then starts it again while
     * validationAttempts is below 300. At 300 or more it gives up: unless the activity is
     * finishing, it dismisses the progress dialog and shows the retry error for card validation.
     */
    public final void iniciarTemporizador() {
        if (countDownTimer == null) {
            countDownTimer = new CallbackCountDownTimer(this, 1);
        } else {
            countDownTimer.cancel();
        }
        if (validationAttempts >= 300) {
            // TEMPO ESGOTADO PARA VALIDAR O CARTAO
            if (isFinishing()) return;
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            if (countDownTimer != null) countDownTimer.cancel();
            showRetryError(this, R.string.mb_titulo_erro_validar_cartao);
        } else {
            countDownTimer.start();
        }
    }

    /**
     * Reloads the saved card before deciding, so a card stored or removed since the screen opened
     * is seen. With a saved card and a valid or empty document it starts a TokenOrderRequest whose
     * result reaches onSuccess or onError; without a saved card it only refreshes the layout
     * through atualizarDadosTicket.
     */
    public final void iniciarPagamento() {
        carregarCartao();

        boolean possuiCartaoSalvo = (!cardRegistered.equalsIgnoreCase("") && !cardBrand.equalsIgnoreCase("") && !cardToken.isEmpty() && !cardTokenizationId.isEmpty());
        if (possuiCartaoSalvo) {
            // mensagemErro is not reset here, so a failure appends to whatever text pagar left in
            // it.
            boolean temErro = validarDocumento();

            if (temErro) {
                errosLayout.setVisibility(View.VISIBLE);
                errosText.setText(mensagemErro);
                View vw = findViewById(R.id.scrollView);
                vw.scrollTo(0, 0);

                showErrorMessage(this, getString(R.string.mb_campos_cartao_vazios));
            } else {
                errosLayout.setVisibility(View.GONE);
                pagamentoTask = new TokenOrderRequest(getApplication(), this);
                pagamentoTask.parkingId = MBFrameworkEstacionamento.getInstance(this).getMBGaragemNepos().getIdEstacionamento();
                pagamentoTask.mediaId = ticket.identificacaoMidia;
                // The amount is sent in cents as a string: 1250 to pay and 250 already paid give
                // "1000".
                pagamentoTask.stayValue = String.valueOf(ticket.valorAPagarCentavos - ticket.valorPagoCentavos);
                pagamentoTask.token = cardToken;
                // An empty document passes validarDocumento, so this may be an empty string.
                pagamentoTask.document = documentoField.getText().toString();
                pagamentoTask.start();
            }
        } else {
            atualizarDadosTicket();
        }
    }

    /**
     * Non-cancelable notice shown before leaving for the partner; Continue goes to
     * NeposPayClickListener with code 0 and Cancel to DialogDismissListener with code 0. The alert
     * is kept in dialog so onDestroy can dismiss it.
     */
    public void exibirDialogAvisoRedirecionamento(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mb_titulo_atencao);
        builder.setMessage(R.string.mb_aviso_redirecionamento_parceiro);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.mb_continuar, new NeposPayClickListener(this, 0));
        builder.setNegativeButton(R.string.mb_cancelar, new DialogDismissListener(0));

        dialog = builder.create();

        dialog.show();
    }

    /**
     * Non-cancelable yes/no confirmation; Yes goes to NeposPayClickListener with code 1 and No to
     * DialogDismissListener with code 2. The alert is kept in dialog for onDestroy.
     */
    public void apagarCartao(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mb_titulo_confirmar_apagar);
        builder.setMessage(R.string.mb_mensagem_confirmar_apagar);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.mb_sim, new NeposPayClickListener(this, 1));
        builder.setNegativeButton(R.string.mb_nao, new DialogDismissListener(2));

        dialog = builder.create();

        dialog.show();
    }

    /**
     * Returns true when the document field holds text that is neither a valid CPF nor a valid
     * CNPJ; an empty field is accepted. On failure it appends the invalid-document message to
     * mensagemErro, after a newline when the message already has text: starting from empty, "123"
     * leaves just that message and returns true, and a second call without a reset adds it again
     * on a new line.
     */
    public final boolean validarDocumento() {
        boolean temErro = false;
        String erro = "";

        if (mensagemErro == null) {
            mensagemErro = "";
        }

        if (documentoField.length() != 0) {
            if (!DateFormatter.isValidCpf(documentoField.getText().toString()) && !DateFormatter.isValidCnpj(documentoField.getText().toString())) {
                temErro = true;

                if (!mensagemErro.equalsIgnoreCase("")) {
                    erro += "\n";
                }

                erro += getString(R.string.mb_cpf_cnpj_invalido);
            }
        }
        mensagemErro += erro;
        return temErro;
    }

    /**
     * Returns early when finishing, then dismisses the progress dialog. A StayTask result replaces
     * the ticket and redraws the screen; any other result is cast to TokenOrderRequest, so only
     * these two task types may use this activity as callback. A successful token order notifies
     * the listener with the integration id and the owed amount in cents, then opens
     * ConfirmarPedidoNeposActivity.
     */
    @Override
    public final void onSuccess(ApiTask task) {
        if (isFinishing()) return;
        if (progressDialog.isShowing()) progressDialog.dismiss();
        if (task instanceof StayTask) {

            // StayTasks started with this activity as callback, such as the re-query in onError,
            // land here.
            ticket = (ValidacaoMidia) task.result;
            atualizarDadosTicket();

            DialogUtils.sendCardSavedEvent(this, DialogUtils.createConsultItemDoneNotification(this, R.string.mb_fb_cat_estacionamento, true, ticket.identificacaoMidia));

            {
                getString(R.string.mb_ga_pagar_estacionamento);
                getString(R.string.mb_ga_sucesso_ao_consultar_ticket);
                AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
                SessaoUtil.registrarEvento(this);
            }

            // Query metrics are sent for every successful StayTask, before the balance is checked.
            new MetricsRequest(this, task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), ticket.identificacaoMidia).start();

            // Nothing left to pay counts as a completed payment: with 10.0 owed and 10.0 paid the
            // difference is 0.0, the listener gets a null integration id and 0 cents, and the
            // confirmation screen opens. A positive balance is reported as a payment error
            // instead.
            double tarifa = Double.parseDouble(String.valueOf(ticket.valorAPagar - ticket.valorPago));

            if (tarifa <= 0.0) {
                if (MBFrameworkEstacionamento.getInstance(this).getNeposListener() != null)
                    MBFrameworkEstacionamento.getInstance(this).getNeposListener().sucessoAoSolicitarPagamentoNepos(ticket.identificacaoMidia, null, Math.round(Float.parseFloat(String.valueOf(ticket.valorAPagar - ticket.valorPago)) * 100.0F)
                    );

                DialogUtils.sendCardSavedEvent(this, DialogUtils.createRequestPaymentDoneNotification(this, true, this.ticket.identificacaoMidia));

                {
                    getString(R.string.mb_ga_pagar_estacionamento);
                    getString(R.string.mb_ga_solicitou_pagamento_sucesso);
                    AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
                    SessaoUtil.registrarEvento(this);
                }

                MetricsRequest metricsRequest = new MetricsRequest(this, task, "pagamento_ticket",
                        MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), ticket != null ? ticket.identificacaoMidia : null);
                metricsRequest.start();

                Intent intent = new Intent(this, ConfirmarPedidoNeposActivity.class);
                intent.putExtra("ticketNepos", ticket);
                // The launcher registered in onCreate opens the confirmation screen with the
                // refreshed ticket; no integration id is passed on this path.
                confirmarPedidoLauncher.launch(intent);
            } else {
                String mensagem = getString(R.string.mb_erro_conexao_pagar_ticket_consultado);

                if (MBFrameworkEstacionamento.getInstance(this).getNeposListener() != null)
                    MBFrameworkEstacionamento.getInstance(this).getNeposListener().erroAoSolicitarPagamentoNepos(ticket.identificacaoMidia, mensagem, null);

                DialogUtils.sendCardSavedEvent(this, DialogUtils.createRequestPaymentDoneNotification(this, false, this.ticket.identificacaoMidia));

                {
                    getString(R.string.mb_ga_pagar_estacionamento);
                    getString(R.string.mb_ga_erro_solicitar_pagamento);
                    AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
                    SessaoUtil.registrarEvento(this);
                }

                MetricsRequest metricsRequest = new MetricsRequest(this, task, "pagamento_ticket",
                        MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), ticket != null ? ticket.identificacaoMidia : null);
                metricsRequest.hasError = true;
                metricsRequest.errorLabel = mensagem;
                metricsRequest.response = task.getResponseBody();
                metricsRequest.start();

                showErrorMessage(this, mensagem);
            }
        } else {
            String identificacaoIntegracao = ((TokenOrderRequest) task).integrationId;

            // Cents are the float difference times 100, rounded: 12.5 minus 2.5 gives 10.0 and so
            // 1000.
            if (MBFrameworkEstacionamento.getInstance(this).getNeposListener() != null)
                MBFrameworkEstacionamento.getInstance(this).getNeposListener().sucessoAoSolicitarPagamentoNepos(ticket.identificacaoMidia, identificacaoIntegracao, Math.round(Float.parseFloat(String.valueOf(ticket.valorAPagar - ticket.valorPago)) * 100.0F)
                );

            DialogUtils.sendCardSavedEvent(this, DialogUtils.createRequestPaymentDoneNotification(this, true, this.ticket.identificacaoMidia));

            {
                getString(R.string.mb_ga_pagar_estacionamento);
                getString(R.string.mb_ga_solicitou_pagamento_sucesso);
                AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
                SessaoUtil.registrarEvento(this);
            }

            Intent intent = new Intent(this, ConfirmarPedidoNeposActivity.class);
            intent.putExtra("identificacao_integracao", identificacaoIntegracao);
            intent.putExtra("ticketNepos", ticket);
            confirmarPedidoLauncher.launch(intent);
        }
    }

    /**
     * Returns early when finishing and dismisses the progress dialog. A failed StayTask reports a
     * connection error; a failed TokenOrderRequest is sorted by its error code into three paths; a
     * failure from any other task type only dismisses the dialog.
     */
    @Override
    public final void onError(ApiTask task) {
        if (isFinishing()) return;
        if (progressDialog.isShowing()) progressDialog.dismiss();
        if (task instanceof StayTask) {
            String mensagem = getString(R.string.mb_erro_conexao_pagar_ticket);

            {
                AnalyticsEvent facebookEvent = DialogUtils.createConsultItemDoneNotification(this, R.string.mb_fb_cat_estacionamento, false, this.ticket.identificacaoMidia);
                facebookEvent.putMessage(mensagem);
                DialogUtils.sendCardSavedEvent(this, facebookEvent);
            }

            {
                getString(R.string.mb_ga_pagar_estacionamento);
                getString(R.string.mb_ga_erro_ao_consultar_ticket);
                AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
                SessaoUtil.registrarEvento(this);
            }

            // Error metrics for the query are sent only when a non-empty tracking id is
            // configured.
            if (MBFrameworkEstacionamento.getInstance(this).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(this).getTrackingId().isEmpty()) {
                MetricsRequest metricsRequest = new MetricsRequest(this, task, "consulta_ticket",
                        MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia).toString());
                metricsRequest.hasError = true;
                metricsRequest.errorLabel = mensagem;
                metricsRequest.response = task.getResponseBody();
                metricsRequest.start();
            }

            showErrorMessage(this, mensagem);
        } else if (task instanceof TokenOrderRequest) {
            String mensagem = getString(R.string.mb_erro_conexao_pagar_ticket);
            // The value passed to the listener as integration id here is the request's status, not
            // its integrationId field.
            String identificacaoIntegracao = String.valueOf(((TokenOrderRequest) task).status);

            int errorId = task.error.codigo;
            // Codes -401 and -500 skip any re-query and go straight to the last branch: listener,
            // analytics, metrics and the generic message.
            if (errorId != -401 && errorId != -500) {
                // Codes 11, 12, 4, 7 and 9 re-query through consultarTicket and show a message.
                // Any other code, say 5, only reports the error and re-queries with this activity
                // as callback, so what the user finally sees is decided by the StayTask branch of
                // onSuccess or onError.
                if (errorId != 11 && errorId != 12 && errorId != 4 && errorId != 7 && errorId != 9) {
                    if (MBFrameworkEstacionamento.getInstance(this).getNeposListener() != null)
                        MBFrameworkEstacionamento.getInstance(this).getNeposListener().erroAoSolicitarPagamentoNepos(ticket.identificacaoMidia, mensagem, identificacaoIntegracao);

                    DialogUtils.sendCardSavedEvent(this, DialogUtils.createRequestPaymentDoneNotification(this, false, this.ticket.identificacaoMidia));

                    {
                        getString(R.string.mb_ga_pagar_estacionamento);
                        getString(R.string.mb_ga_erro_solicitar_pagamento);
                        AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
                        SessaoUtil.registrarEvento(this);
                    }

                    DialogUtils.sendCardSavedEvent(this, DialogUtils.createConsultItemNotification(this, this.ticket.identificacaoMidia));

                    {
                        getString(R.string.mb_ga_pagar_estacionamento);
                        getString(R.string.mb_ga_consultar_ticket);
                        AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
                        SessaoUtil.registrarEvento(this);
                    }

                    // Consulta o ticket de novo, com esta tela como callback
                    progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
                    progressDialog.setMessage(getString(R.string.mb_consultando));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new PagarTicketNeposCancelListener(this, 3));
                    progressDialog.show();

                    // The callback is this activity, unlike in consultarTicket, so a zero balance
                    // in the result still leads to the confirmation screen through onSuccess;
                    // cancelling the dialog goes to PagarTicketNeposCancelListener with code 3.
                    consultaTicketTask = new StayTask(this, this, ticket.identificacaoMidia);
                    consultaTicketTask.start();
                } else {
                    // The query's progress dialog opens before the error message is shown. Codes
                    // 9, 7 and 4 replace the generic text with mb_erro_transacao built from
                    // mb_erro_transacao_cancelada, _negada or _expirada, while 11 and 12 keep the
                    // generic text.
                    consultarTicket();
                    if (task.error.codigo == 9)
                        mensagem = getString(R.string.mb_erro_transacao, getString(R.string.mb_erro_transacao_cancelada));

                    if (task.error.codigo == 7)
                        mensagem = getString(R.string.mb_erro_transacao, getString(R.string.mb_erro_transacao_negada));

                    if (task.error.codigo == 4)
                        mensagem = getString(R.string.mb_erro_transacao, getString(R.string.mb_erro_transacao_expirada));

                    if (MBFrameworkEstacionamento.getInstance(this).getNeposListener() != null)
                        MBFrameworkEstacionamento.getInstance(this).getNeposListener().erroAoSolicitarPagamentoNepos(ticket.identificacaoMidia, mensagem, identificacaoIntegracao);

                    DialogUtils.sendCardSavedEvent(this, DialogUtils.createRequestPaymentDoneNotification(this, false, this.ticket.identificacaoMidia));

                    {
                        getString(R.string.mb_ga_pagar_estacionamento);
                        getString(R.string.mb_ga_erro_solicitar_pagamento);
                        AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
                        SessaoUtil.registrarEvento(this);
                    }

                    showErrorMessage(this, mensagem);

                    MetricsRequest metricsRequest = new MetricsRequest(this, task, "pagamento_ticket",
                            MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), ticket != null ? ticket.identificacaoMidia : null);
                    metricsRequest.hasError = true;
                    metricsRequest.errorLabel = mensagem;
                    metricsRequest.response = task.getResponseBody();
                    metricsRequest.start();
                }
            } else {
                if (MBFrameworkEstacionamento.getInstance(this).getNeposListener() != null)
                    MBFrameworkEstacionamento.getInstance(this).getNeposListener().erroAoSolicitarPagamentoNepos(ticket.identificacaoMidia, mensagem, identificacaoIntegracao);

                DialogUtils.sendCardSavedEvent(this, DialogUtils.createRequestPaymentDoneNotification(this, false, this.ticket.identificacaoMidia));

                {
                    getString(R.string.mb_ga_pagar_estacionamento);
                    getString(R.string.mb_ga_erro_solicitar_pagamento);
                    AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
                    SessaoUtil.registrarEvento(this);
                }

                MetricsRequest metricsRequest = new MetricsRequest(this, task, "pagamento_ticket",
                        MBFrameworkEstacionamento.getInstance(this).getCodigoCliente(), ticket != null ? ticket.identificacaoMidia : null);
                metricsRequest.hasError = true;
                metricsRequest.errorLabel = mensagem;
                metricsRequest.response = task.getResponseBody();
                metricsRequest.start();

                showErrorMessage(this, mensagem);
            }
        }
    }

    /**
     * Logs the query event, shows a cancelable progress dialog whose cancel goes to
     * PagarTicketNeposCancelListener with code 0, and starts a StayTask for the current ticket id.
     * Its result goes to PagarTicketCallback rather than to this activity's onSuccess and onError.
     * The new task replaces consultaTicketTask, so onDestroy cancels only the latest query.
     */
    public final void consultarTicket() {
        DialogUtils.sendCardSavedEvent(this, DialogUtils.createConsultItemNotification(this, ticket.identificacaoMidia));

        {
            getString(R.string.mb_ga_pagar_estacionamento);
            getString(R.string.mb_ga_consultar_ticket);
            AnalyticsTracker.novoBuilder("").append(ticket.identificacaoMidia);
            SessaoUtil.registrarEvento(this);
        }

        progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
        progressDialog.setMessage(getString(R.string.mb_consultando));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new PagarTicketNeposCancelListener(this, 0));

        progressDialog.show();

        consultaTicketTask = new StayTask(this, new PagarTicketCallback(this, 0), ticket.identificacaoMidia);
        consultaTicketTask.start();
    }
}
