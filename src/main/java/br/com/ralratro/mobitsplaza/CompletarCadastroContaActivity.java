/*
 * Implements the screen where a customer completes an account whose partial data arrives as JSON
 * in the "DADOS_CLIENTE_JSON" intent extra. onCreate fills the form from that JSON. cadastrar
 * validates the fields, writes the edited values back into a copy of the same JSON and submits a
 * CompleteAccountRequest. The request answers through conexaoRetornouComSucesso or
 * conexaoRetornouComErro. The DataNascimentoCallback methods let a date picker read, check and set
 * the birth date, using the same 18-year limit that cadastrar enforces. dadosClienteJson is kept
 * from onCreate so that cadastrar can rebuild the payload from it.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.CompleteAccountRequest;
import app.api.ResponseListener;
import app.data.CustomerData;
import app.cookie.SessaoUtil;
import app.util.DataNascimentoCallback;
import app.util.MetodosCompartilhados;
import util.DateParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletarCadastroContaActivity extends BaseMenuActivity implements ResponseListener, DataNascimentoCallback {

    /**
     * Holds the in-flight submission so onDestroy can cancel it; it stays null until cadastrar
     * passes validation.
     */
    public CompleteAccountRequest cadastroRequest;
    public ProgressDialog progressDialog;
    /**
     * Set on each getDataNascimentoCalendar call to the date last handed to the picker.
     */
    public Calendar calendar;

    public String dadosClienteJson, mensagemErro;
    public LinearLayout layoutErros;
    public TextView textoErros;

    public EditText cpfEdit, emailEdit, nomeEdit, nascimentoEdit;
    public CheckBox termoCheck;
    public Button botaoCadastrar;
    public Spinner sexoSpinner;

    /**
     * Zero is used as the empty text length, as the "nothing chosen" spinner position and as the
     * scroll-to-top coordinates.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Alias of this, used where a dialog builder or listener needs the activity.
     */
    public final CompletarCadastroContaActivity activity = this;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completar_cadastro_conta);

        layoutErros = (LinearLayout) findViewById(R.id.cadastro_conta_layout_erros);
        textoErros = (TextView) findViewById(R.id.cadastro_conta_texto_erros);
        cpfEdit = (EditText) findViewById(R.id.cadastro_conta_cpf);
        emailEdit = (EditText) findViewById(R.id.cadastro_conta_email);
        nomeEdit = (EditText) findViewById(R.id.cadastro_conta_nome);
        nascimentoEdit = (EditText) findViewById(R.id.cadastro_conta_nascimento);
        termoCheck = (CheckBox) findViewById(R.id.cadastro_conta_termo_check);
        botaoCadastrar = (Button) findViewById(R.id.cadastro_conta_cadastrar);
        sexoSpinner = (Spinner) findViewById(R.id.cadastro_conta_sexo);

        // Only one login identifier is editable here: in CPF-only login mode the CPF is locked and
        // focus starts on the name; otherwise the e-mail is locked and focus starts on the CPF.
        if (RalratroPlazaApplication.isLoginCpfOnly()) {
            cpfEdit.setEnabled(false);
            nomeEdit.requestFocus();
        } else {
            emailEdit.setEnabled(false);
            cpfEdit.requestFocus();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.sexo));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexoSpinner.setAdapter(adapter);

        TextView termoLink = (TextView) findViewById(R.id.cadastro_conta_termo);
        // The terms link, the terms checkbox and the birth date field each get a
        // CadastroClickListener with a different index: 0, 1 and 2.
        termoLink.setOnClickListener(new CadastroClickListener(this, 0));

        termoCheck.setOnClickListener(new CadastroClickListener(this, 1));

        // The birth date field cannot be typed into or focused; its only way in is the click
        // listener, and its text is set through setDataNascimento.
        nascimentoEdit.setCursorVisible(false);
        nascimentoEdit.setFocusable(false);
        nascimentoEdit.setClickable(true);
        nascimentoEdit.setOnClickListener(new CadastroClickListener(this, 2));

        if (getIntent() != null) {
            dadosClienteJson = getIntent().getStringExtra("DADOS_CLIENTE_JSON");

            try {
                JSONObject json = new JSONObject(dadosClienteJson);
                JSONObject cliente = json.getJSONObject("cliente");
                // isNull is also true for a missing key, so absent or null cpf, nome and email
                // leave their fields blank.
                if (!cliente.isNull("cpf")) {
                    cpfEdit.setText(cliente.getString("cpf"));
                }
                if (!cliente.isNull("nome")) {
                    nomeEdit.setText(cliente.getString("nome"));
                }
                if (!cliente.isNull("email")) {
                    emailEdit.setText(cliente.getString("email"));
                }
                // Unlike the fields above, data_nascimento and sexo are read with getString. If
                // either is missing, the JSONException ends the block, and the fields after it
                // keep their defaults.
                nascimentoEdit.setText(DateParser.parseDate(cliente.getString("data_nascimento")));
                String sexo = cliente.getString("sexo");

                // Maps the stored code to a spinner position: "F" gives 1, "M" gives 2, an empty
                // string gives 3, and anything else gives 0, which cadastrar treats as not chosen.
                if (sexo.equalsIgnoreCase("M")) {
                    sexoSpinner.setSelection(2);
                } else if (sexo.equalsIgnoreCase("F")) {
                    sexoSpinner.setSelection(1);
                } else if (sexo.equalsIgnoreCase("")) {
                    sexoSpinner.setSelection(3);
                } else {
                    sexoSpinner.setSelection(0);
                }
            } catch (JSONException | ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (cadastroRequest != null) {
            cadastroRequest.cancel();
            cadastroRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.registrarTela(this, getString(R.string.ga_cadastro_conta));
    }

    public final void mostrarErroDialog(String mensagem) {
        // The positive button's listener gets index 1; conexaoRetornouComErro uses index 0 for its
        // -409 dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setMessage(mensagem);
        alertDialog.setPositiveButton(R.string.ok, new CompletarCadastroDialogListener(activity, 1));
        alertDialog.show();
    }

    /**
     * Scrolls to the top so the error panel, which sits above the fields, is in view.
     */
    public final void exibirErros(String erros) {
        ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(DEFAULT_VALUE, DEFAULT_VALUE);
        layoutErros.setVisibility(View.VISIBLE);
        textoErros.setText(erros);
        Snackbar.make(findViewById(R.id.completar_cadastro_conta_layout), R.string.campos_cadastro_invalidos, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Turns the spinner's label back into the code sent to the server: feminino gives "F", prefiro
     * não informar gives "", masculino gives "M". Any other label, such as the placeholder,
     * returns the cadastro_sexo text unchanged.
     */
    public final String obterSexo() {
        String sexo = getString(R.string.cadastro_sexo);
        if (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_feminino))) {
            sexo = "F";
        } else if (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_prefiro_nao_informar))) {
            sexo = "";
        } else if (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_masculino))) {
            sexo = "M";
        }

        return sexo;
    }

    public void cadastrar(View sender) {
//        Tracking de analytics de inicio de preenchimento de conta
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cadastro_conta)));
        firebaseAnalytics.logEvent("cadastrar_conta_iniciado", bundle);

        // Every check runs, so the user sees all problems at once. Each message after the first is
        // joined with "\n". For example, an empty CPF and an empty name give the cpf_vazio text, a
        // newline, then the nome_vazio text.
        boolean hasError = false;
        mensagemErro = "";

        // The validity check runs only when the CPF is non-empty, so at most one CPF message is
        // added.
        if (cpfEdit.length() == DEFAULT_VALUE) {
            hasError = true;
            mensagemErro = getString(R.string.cpf_vazio);
        } else if (!NavigationHelper.isValidCpf(cpfEdit.getText().toString())) {
            hasError = true;
            mensagemErro = getString(R.string.cpf_invalido);
        }

        if (nomeEdit.length() == DEFAULT_VALUE) {
            hasError = true;
            if (!mensagemErro.equalsIgnoreCase("")) {
                mensagemErro += "\n";
            }
            mensagemErro += getString(R.string.nome_vazio);
        }

        if (sexoSpinner.getSelectedItemPosition() == DEFAULT_VALUE) {
            hasError = true;
            if (!mensagemErro.equalsIgnoreCase("")) {
                mensagemErro += "\n";
            }
            mensagemErro += getString(R.string.sexo_vazio);
        }

        if (nascimentoEdit.length() == DEFAULT_VALUE) {
            hasError = true;
            if (!mensagemErro.equalsIgnoreCase("")) {
                mensagemErro += "\n";
            }
            mensagemErro += getString(R.string.nascimento_vazio);
        }

        Date nasciDate = DateParser.parseDisplayDate(nascimentoEdit.getText().toString());
        String dataErro = null;
        // Date check order: an unparseable date is invalid, a date before 1 January 1900 is
        // invalid, and a date later than today's day and month eighteen years ago is under age.
        // Because the limit keeps the current time of day, someone whose 18th birthday is today
        // passes. Someone born one day later is rejected with data_nascimento_menor_dezoito.
        if (nasciDate == null) {
            dataErro = getString(R.string.data_nascimento_invalida);
        } else if (getDataMinimaNascimento().after(nasciDate)) {
            dataErro = getString(R.string.data_nascimento_invalida);
        } else if (getDataLimiteMaioridade().before(nasciDate)) {
            dataErro = getString(R.string.data_nascimento_menor_dezoito);
        }

        if (dataErro != null) {
            hasError = true;
            if (!mensagemErro.equalsIgnoreCase("")) {
                mensagemErro += "\n";
            }
            mensagemErro += dataErro;
        }

        if (hasError) {
            exibirErros(mensagemErro);
            return;
        }

        // Clears any earlier error panel once every check has passed.
        layoutErros.setVisibility(View.GONE);

        JSONObject dados;

        try {
            // Starts again from the original intent JSON, so keys the form does not edit,
            // including email, go out as received. Only cpf, nome, sexo and data_nascimento are
            // overwritten, and the date is sent as the text shown in the field.
            dados = new JSONObject(dadosClienteJson);
            JSONObject cliente = dados.getJSONObject("cliente");
            cliente.put("cpf", cpfEdit.getText().toString());
            cliente.put("nome", nomeEdit.getText().toString());
            cliente.put("sexo", obterSexo());
            cliente.put("data_nascimento", nascimentoEdit.getText().toString());
        } catch (JSONException e) {
            mostrarErroDialog(getString(R.string.erro_nao_foi_possivel_criar_conta));
            return;
        }

        // The non-cancelable progress dialog blocks the form until one of the two response
        // callbacks dismisses it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.cadastrando), true);
        progressDialog.setCancelable(false);

        cadastroRequest = new CompleteAccountRequest(this, this,
                SessaoUtil.obterCookie(this), dados.toString());

        // The token is attached before submit so it travels with the request.
        cadastroRequest.token = RalratroPlazaApplication.getGcmToken(this);
        cadastroRequest.submit();
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

//        Tracking de analytics de cadastrar conta e falhou
        Bundle bundle = new Bundle();
        bundle.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
        firebaseAnalytics.logEvent("cadastrar_conta_concluido", bundle);

        // Error codes are checked in order. -401 means the session has expired: after the notice,
        // the local session is ended and tracking is set up again. -409 shows the server's own
        // message, with a listener at index 0. -423 reports that the account already exists.
        // Otherwise, an empty server message means a connection failure and gets a snackbar; a
        // non-empty one is shown in the form's error panel.
        if (result.error.code == -401) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.erro_sessao_expirada);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setCancelable(false);

            builder.show();

            SessaoUtil.encerrarSessao(this);
            initTrackingContext(activity);
        } else if (result.error.code == -409) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(result.error.getMessageText());
            builder.setPositiveButton(R.string.ok, new CompletarCadastroDialogListener(activity, 0));
            builder.show();
        } else if (result.error.code == -423) {
            mostrarErroDialog(getString(R.string.erro_conta_ja_cadastrada));
        } else if (result.error.getMessageText().equalsIgnoreCase("")) {
            Snackbar.make(findViewById(R.id.completar_cadastro_conta_layout), R.string.erro_conexao_conta, Snackbar.LENGTH_SHORT).show();
        } else {
            exibirErros(result.error.getMessageText());
        }
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

//        Tracking de analytics de cadastrar conta concluido com sucesso
        Bundle bundle = new Bundle();
        bundle.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
        firebaseAnalytics.logEvent("cadastrar_conta_concluido", bundle);

        // The result is cast to CustomerData. The response cookie is stored as the session before
        // the customer data is saved.
        CustomerData customerData = (CustomerData) result.getResult();
        SessaoUtil.salvarCookie(this, result.cookie);
        customerData.save(this);
        Toast.makeText(this, R.string.cadastrado_com_sucesso, Toast.LENGTH_SHORT).show();

        MetodosCompartilhados.hideKeyboard(this);

        // RESULT_OK lets the launching screen know that the account was completed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final boolean validarDataNascimento(String dataString) {
        boolean valido = true;
        DateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        Date data = null;
        try {
            data = formato.parse(dataString);
        } catch (ParseException e) {
            Log.e(CompletarCadastroContaActivity.class.getSimpleName(), "Erro na conversão de data.", e);
        }

        if (getDataLimiteMaioridade().before(data)) {
            Snackbar.make(findViewById(R.id.completar_cadastro_conta_layout), R.string.data_nascimento_menor_dezoito, Snackbar.LENGTH_SHORT).show();
            valido = false;
        }

        return valido;
    }

    @Override
    public final Calendar getDataNascimentoCalendar() throws ParseException {
        calendar = Calendar.getInstance();
        if (!nascimentoEdit.getText().toString().equalsIgnoreCase("")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            calendar.setTime(dateFormat.parse(nascimentoEdit.getText().toString()));
        }
        return calendar;
    }

    @Override
    public final void setDataNascimento(String date) {
        nascimentoEdit.setText(date);
    }

    @Override
    public final Date getDataLimiteMaioridade() {
        int ano;
        Calendar dataMenor18Anos = Calendar.getInstance();
        ano = dataMenor18Anos.get(Calendar.YEAR) - 18;
        dataMenor18Anos.set(ano, dataMenor18Anos.get(Calendar.MONTH), dataMenor18Anos.get(Calendar.DAY_OF_MONTH));
        return dataMenor18Anos.getTime();
    }

    @Override
    public final Date getDataMinimaNascimento() {
        int ano;
        Calendar dataMenor18Anos = Calendar.getInstance();
        ano = 1900;
        dataMenor18Anos.set(ano, 0, 1);
        return dataMenor18Anos.getTime();
    }
}
