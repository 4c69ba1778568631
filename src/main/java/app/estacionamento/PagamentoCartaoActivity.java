/*
 * Base screen for paying a parking ticket by card. Subclasses supply the layout, the brand list,
 * the ticket number, whether a security code is required, and the error clearing. onCreate binds
 * the form views and puts a CardFieldWatcher on the brand, number and security-code fields, so
 * typing a number fills the brand and clears the code. The card.io scanner started by scanCard
 * fills the number and expiry through onActivityResult. validarFormulario and validarDocumento
 * gather every problem into mensagemErro as newline-separated text and return whether any was
 * found.
 */
package app.estacionamento;

import app.support.DialogUtils;
import androidx.appcompat.app.AnalyticsEvent;
import androidx.appcompat.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.FieldFocusListener;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.cookie.SessaoUtil;


import analytics.AnalyticsTracker;

import app.format.DateFormatter;

import app.parking.api.ApiTask;
import app.parking.api.MetricsRequest;

import app.zenvanex.api.JsonHelper;

import app.dialog.ActionClickListener;
import app.dialog.DialogClickListener2;

public abstract class PagamentoCartaoActivity extends BaseActivity implements ValidityDialogListener {
    /**
     * Equals Activity.RESULT_CANCELED (0), which onActivityResult treats as a silent cancel.
     */
    public static final int DEFAULT_VALUE = 0;
    public EditText validadeField;
    public EditText numeroMascaradoField;
    public EditText nomeCartaoField;
    public EditText numeroCartaoField;
    public AutoCompleteTextView bandeiraField;
    public EditText documentoField;
    public EditText codigoSegurancaField;
    public CheckBox guardarCartaoCheck;
    public TextView textoErros;
    /**
     * Shared by validarFormulario and validarDocumento; each new message is appended after a
     * newline whenever the text is already non-empty.
     */
    public String mensagemErro;
    public LinearLayout layoutFormulario;
    public LinearLayout layoutErros;
    public LinearLayout layoutCartaoSalvo;
    public LinearLayout layoutSemCartao;
    public ProgressDialog progressDialog;
    public TextView numeroTicketView;
    public TextView entradaTicketView;
    public TextView tarifaTicketView;
    public Button scanButton;

    public abstract String[] getBandeiras();

    public abstract void limparErros();

    public abstract int getLayoutId();

    public abstract boolean exigeCodigoSeguranca();

    public abstract void configurarTela();

    public abstract String getNumeroTicket();

    /**
     * The brand is whatever text the brand field shows; an empty string means none is chosen.
     */
    public final String getBandeira() {
        return this.bandeiraField.getText().toString();
    }

    /**
     * Passing false skips dropdown filtering. The write also fires the brand field's
     * CardFieldWatcher, which empties the security code.
     */
    public void setBandeira(String bandeira) {
        this.bandeiraField.setText(bandeira, false);
    }

    /**
     * Fills the brand dropdown from the subclass list; it reads bandeiraField, so it only works
     * after onCreate has bound that field.
     */
    public final void setupBandeiraAdapter() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.mb_lista_item, getBandeiras());
        this.bandeiraField.setAdapter(arrayAdapter);
        this.bandeiraField.setOnItemClickListener(new SpinnerItemClickListener(2, this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView must run before any findViewById below, and the subclass layout must
        // contain every id looked up, or the calls on the returned views fail.
        setContentView(getLayoutId());
        setupToolbar(R.string.mb_actionbar_pagamento);
        this.validadeField = (EditText) findViewById(R.id.pagamento_validade_cartao);
        this.layoutFormulario = (LinearLayout) findViewById(R.id.pagamento_formulario);
        this.layoutErros = (LinearLayout) findViewById(R.id.pagamento_layout_erros);
        this.layoutCartaoSalvo = (LinearLayout) findViewById(R.id.pagamento_layout_cartao_salvo);
        this.layoutSemCartao = (LinearLayout) findViewById(R.id.pagamento_layout_sem_cartao);
        this.guardarCartaoCheck = (CheckBox) findViewById(R.id.pagamento_guardar_cartao_check);
        this.textoErros = (TextView) findViewById(R.id.pagamento_texto_erros);
        this.nomeCartaoField = (EditText) findViewById(R.id.pagamento_nome_cartao);
        this.documentoField = (EditText) findViewById(R.id.pagamento_documento_cartao);
        this.numeroMascaradoField = (EditText) findViewById(R.id.pagamento_numero_cartao_mascarado);
        this.numeroTicketView = (TextView) findViewById(R.id.pagamento_numero_ticket);
        this.entradaTicketView = (TextView) findViewById(R.id.pagamento_entrada_ticket);
        this.tarifaTicketView = (TextView) findViewById(R.id.pagamento_tarifa_ticket);
        this.bandeiraField = (AutoCompleteTextView) findViewById(R.id.pagamento_bandeira_cartao);
        this.bandeiraField.setOnFocusChangeListener(new FieldFocusListener(this, 1));
        // Watcher modes: 0 on the brand field, 1 on the number, 2 on the security code.
        this.bandeiraField.addTextChangedListener(new CardFieldWatcher(this, 0));
        this.numeroCartaoField = (EditText) findViewById(R.id.pagamento_numero_cartao);
        this.numeroCartaoField.clearFocus();
        this.numeroCartaoField.addTextChangedListener(new CardFieldWatcher(this, 1));
        this.codigoSegurancaField = (EditText) findViewById(R.id.pagamento_codigo_cartao);
        this.codigoSegurancaField.addTextChangedListener(new CardFieldWatcher(this, 2));
        this.scanButton = (Button) findViewById(R.id.botao_scanner_cartao);
        // The button is first shown, then hidden again when card.io reports that the device camera
        // cannot read cards.
        this.scanButton.setVisibility(View.VISIBLE);
        if (CardIOActivity.canReadCardWithCamera()) {
            this.scanButton.setOnClickListener(new ActionClickListener(3, this));
        } else {
            this.scanButton.setVisibility(View.GONE);
        }
    }

    /**
     * Launches the card.io scanner after sending analytics events. Expiry is required so the
     * result can fill the expiry field, and the confirmation and manual-entry screens are skipped.
     * Request code 5465 is matched in onActivityResult.
     */
    public final void scanCard() {
        AnalyticsEvent evento = new AnalyticsEvent(this, "escanear_item", R.string.mb_fb_cat_estacionamento);
        evento.putId(R.string.mb_fb_item_tipo_cartao_de_credito);
        DialogUtils.sendCardSavedEvent(this, evento);
        getString(R.string.mb_ga_pagar_estacionamento);
        String acao = getString(R.string.mb_ga_escanear_cartao);
        StringBuilder label = AnalyticsTracker.novoBuilder("");
        label.append(getNumeroTicket());
        SessaoUtil.enviarEvento(this);
        Intent intent = new Intent(this, CardIOActivity.class);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        intent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);
        intent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        intent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
        startActivityForResult(intent, 5465);
    }

    /**
     * Asks for confirmation before deleting the saved card; the dialog cannot be dismissed by back
     * press or outside touch, and the deletion path goes through DialogClickListener2 on the
     * positive button.
     */
    public void apagarCartao(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mb_titulo_confirmar_apagar);
        builder.setMessage(R.string.mb_mensagem_confirmar_apagar);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.mb_sim, new DialogClickListener2(2, this));
        builder.setNegativeButton(R.string.mb_nao, new DialogDismissListener(1));
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the scanner's request code is handled; others reach the superclass alone.
        if (requestCode == 5465) {
            if (intent == null || !intent.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                // With no scan result, a plain or card.io cancel returns quietly, and any other
                // result code shows a read-error warning.
                if (resultCode == DEFAULT_VALUE || resultCode == CardIOActivity.RESULT_ENTRY_CANCELED) {
                    return;
                }
                showWarningMessage(this, getString(R.string.mb_erro_leitura_cartao_credito));
                return;
            }
            CreditCard creditCard = intent.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            this.numeroCartaoField.setText(creditCard.cardNumber);
            int expiryMonth = creditCard.expiryMonth;
            // A missing expiry month leaves only the number filled.
            if (expiryMonth <= 0 || expiryMonth <= 0) {
                return;
            }
            String mes = String.valueOf(creditCard.expiryMonth);
            // Pads the month to two digits so it fits the MM part of the pattern validarFormulario
            // parses; for example, month 7 becomes "07".
            if (expiryMonth < 10) {
                StringBuilder builder = AnalyticsTracker.novoBuilder("0");
                builder.append(String.valueOf(creditCard.expiryMonth));
                mes = builder.toString();
            }
            this.validadeField.setText(mes + "/" + String.valueOf(creditCard.expiryYear));
        }
    }

    /**
     * Does nothing for a null task; the error label and response body are attached only when
     * comErro is true.
     */
    public final void processarPagamento(ApiTask apiTask, boolean comErro, String mensagem, String acao) {
        if (apiTask != null) {
            MetricsRequest metricsRequest = new MetricsRequest(this, apiTask, "pagamento_ticket", acao, getNumeroTicket());
            if (comErro) {
                metricsRequest.hasError = true;
                metricsRequest.errorLabel = mensagem;
                metricsRequest.response = apiTask.getResponseBody();
            }
            metricsRequest.start();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 leads on to scanCard only when the first permission is granted. An empty
        // result array, as after a cancelled request, shows the no-camera-permission message
        // instead.
        if (requestCode == 1) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanCard();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.mb_sem_permissao_camera);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.mb_ok, null);
                builder.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Returns true when the form has errors; the messages are collected in mensagemErro.
    public final boolean validarFormulario() {
        // Reset so that messages from an earlier run do not carry over.
        this.mensagemErro = "";
        boolean possuiErro;
        if (this.numeroCartaoField.length() == 0) {
            this.mensagemErro = getString(R.string.mb_numero_cartao_vazio);
            possuiErro = true;
        } else if (this.numeroCartaoField.length() >= 13) {
            possuiErro = false;
        } else {
            this.mensagemErro = getString(R.string.mb_erro_numero_cartao_invalido);
            possuiErro = true;
        }
        if (getBandeira().isEmpty()) {
            if (!this.mensagemErro.equalsIgnoreCase("")) {
                this.mensagemErro = JsonHelper.appendAndBuild(new StringBuilder(), this.mensagemErro, "\n");
            }
            this.mensagemErro = this.mensagemErro + getString(R.string.mb_bandeira_vazia);
            possuiErro = true;
        }
        if (this.validadeField.length() == 0) {
            if (!this.mensagemErro.equalsIgnoreCase("")) {
                this.mensagemErro = JsonHelper.appendAndBuild(new StringBuilder(), this.mensagemErro, "\n");
            }
            this.mensagemErro = this.mensagemErro + getString(R.string.mb_validade_vazio);
            possuiErro = true;
        } else {
            // Non-lenient parsing rejects out-of-range values such as month 13, which then take
            // the ParseException branch.
            DateFormat format = new SimpleDateFormat("MM/yyyy");
            format.setLenient(false);
            try {
                Date date = format.parse(this.validadeField.getText().toString());
                Calendar validade = Calendar.getInstance();
                validade.setTime(date);
                int mes = validade.get(Calendar.MONTH);
                Calendar hoje = Calendar.getInstance();
                // The parsed date is the first day of its month, so a card expiring in the current
                // month is before now but still passes, because neither its year nor its month is
                // below today's. A month in a past year fails on the year test. Calendar.MONTH is
                // zero-based on both sides, so the two months compare directly.
                if (date.before(new Date())
                        && (validade.get(Calendar.YEAR) < hoje.get(Calendar.YEAR) || mes < hoje.get(Calendar.MONTH))) {
                    if (!this.mensagemErro.equalsIgnoreCase("")) {
                        this.mensagemErro = this.mensagemErro + "\n";
                    }
                    this.mensagemErro = this.mensagemErro + getString(R.string.mb_validade_invalida_menor_atual);
                    possuiErro = true;
                }
            } catch (ParseException e) {
                if (!this.mensagemErro.equalsIgnoreCase("")) {
                    this.mensagemErro = JsonHelper.appendAndBuild(new StringBuilder(), this.mensagemErro, "\n");
                }
                this.mensagemErro = this.mensagemErro + getString(R.string.mb_validade_invalida);
                possuiErro = true;
            }
        }
        // The security code is checked only when the subclass requires one, using the same rule as
        // the dialog: 4 digits for "Amex", 3 otherwise.
        if (exigeCodigoSeguranca()) {
            if (this.codigoSegurancaField.length() == 0) {
                if (!this.mensagemErro.equalsIgnoreCase("")) {
                    this.mensagemErro = JsonHelper.appendAndBuild(new StringBuilder(), this.mensagemErro, "\n");
                }
                this.mensagemErro = this.mensagemErro + getString(R.string.mb_cod_seguranca_vazio);
                possuiErro = true;
            } else if ("Amex".equalsIgnoreCase(getBandeira())) {
                if (this.codigoSegurancaField.length() < 4) {
                    if (!this.mensagemErro.equalsIgnoreCase("")) {
                        this.mensagemErro = JsonHelper.appendAndBuild(new StringBuilder(), this.mensagemErro, "\n");
                    }
                    this.mensagemErro = this.mensagemErro + getString(R.string.mb_cod_seguranca_invalido);
                    possuiErro = true;
                }
            } else if (this.codigoSegurancaField.length() != 3) {
                if (!this.mensagemErro.equalsIgnoreCase("")) {
                    this.mensagemErro = JsonHelper.appendAndBuild(new StringBuilder(), this.mensagemErro, "\n");
                }
                this.mensagemErro = this.mensagemErro + getString(R.string.mb_cod_seguranca_invalido);
                possuiErro = true;
            }
        }
        limparErros();
        if (this.nomeCartaoField.getText().length() == 0) {
            if (!this.mensagemErro.equalsIgnoreCase("")) {
                this.mensagemErro = JsonHelper.appendAndBuild(new StringBuilder(), this.mensagemErro, "\n");
            }
            this.mensagemErro = this.mensagemErro + getString(R.string.mb_nome_impresso_invalido);
            possuiErro = true;
        } else if (!this.nomeCartaoField.getText().toString().matches("[a-zA-Z ]*")) {
            if (!this.mensagemErro.equalsIgnoreCase("")) {
                this.mensagemErro = JsonHelper.appendAndBuild(new StringBuilder(), this.mensagemErro, "\n");
            }
            this.mensagemErro = this.mensagemErro + getString(R.string.mb_nome_impresso_invalido_caracteres_especiais);
            possuiErro = true;
        }
        // validarDocumento is the left operand, so it always runs and appends its message even
        // when earlier checks have already failed.
        return validarDocumento(this.documentoField) || possuiErro;
    }

    /**
     * Returns true and appends a message only for non-empty text that DateFormatter accepts as
     * neither a CPF nor a CNPJ. An empty field passes, so the document is optional. The null guard
     * lets this run before validarFormulario has set mensagemErro.
     */
    public final boolean validarDocumento(EditText editText) {
        if (this.mensagemErro == null) {
            this.mensagemErro = "";
        }
        if (editText.length() == 0 || DateFormatter.isCpf(editText.getText().toString()) || DateFormatter.isCnpj(editText.getText().toString())) {
            return false;
        }
        if (!this.mensagemErro.equalsIgnoreCase("")) {
            this.mensagemErro = JsonHelper.appendAndBuild(new StringBuilder(), this.mensagemErro, "\n");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(this.mensagemErro);
        builder.append(getString(R.string.mb_cpf_cnpj_invalido));
        this.mensagemErro = builder.toString();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        getString(R.string.mb_ga_pagar_estacionamento);
        StringBuilder label = AnalyticsTracker.novoBuilder("");
        label.append(getNumeroTicket());
        String placa = MBFrameworkEstacionamento.getInstance(this).getPlaca();
        SessaoUtil.enviarTela(this);
        DialogUtils.trackScreenView(this, getString(R.string.mb_fb_sw_pagar_estacionamento));
        // The expiry field's click listener is set again on each resume.
        this.validadeField.setOnClickListener(new androidx.appcompat.app.ParkingClickListener(9, this));
    }
}
