/*
 * Account sign-up screen that reads which form fields to show and which are mandatory from
 * resource arrays, checks the entries when the register button is pressed, and sends them as a
 * SignUpRequest. It has three modes. Plain email sign-up needs a password. A Facebook id passed in
 * the intent, or the Nepos flag, hides the password fields and prefills the form from the stored
 * CustomerData. The request and its progress dialog are created in cadastrar and closed by the
 * success or error callback, and onDestroy cancels any request still pending. It also serves
 * birth-date callbacks that hold dates to at least 18 years before today.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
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
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.SignUpRequest;
import app.data.CustomerData;
import util.DateParser;
import app.cookie.SessaoUtil;
import app.util.DataNascimentoCallback;
import app.util.MetodosCompartilhados;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ResponseListener for the sign-up request and as the DataNascimentoCallback used
 * when choosing a birth date.
 */
public class CadastroContaActivity extends BaseMenuActivity implements ResponseListener, DataNascimentoCallback
{
    public LinearLayout layoutErros;
    public TextView textoErros;
    public TextView textoTitulo;
    public EditText cpfCampo;
    public EditText nomeCampo;
    public EditText nascimentoCampo;
    public EditText emailCampo;
    public EditText senhaCampo;
    public EditText confirmaSenhaCampo;
    public Spinner sexoSpinner;
    public CheckBox termoCheck;
    public TextView textoTermo;
    public Button botaoCadastrar;
    public EditText telefoneCampo;
    public EditText dddCampo;
    public EditText cepCampo;
    public TextView textoHintSenha;

    /**
     * Customer data already stored on the device; it prefills the Facebook and Nepos forms and
     * supplies the Nepos code, token and key.
     */
    public CustomerData userData;
    public SignUpRequest cadastroRequest;
    public ProgressDialog progressDialog;
    /**
     * An empty string means "not a Facebook sign-up"; onCreate turns a missing extra into "" so
     * later equalsIgnoreCase calls never see null.
     */
    public String facebookId = "";
    public boolean isNepos;
    /**
     * Rebuilt from scratch on each cadastrar call, one error message per line.
     */
    public String mensagemErros;

    /**
     * Refreshed by every getDataNascimentoCalendar call.
     */
    public Calendar dataNascimentoCalendar;

    /**
     * Serves as the default for getResourceId and as the lower bound, since a valid resource id is
     * positive.
     */
    public static final int ZERO_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Any failure while reading the extras falls back to a plain email sign-up with no
            // Facebook id.
            if (getIntent() != null)
            {
                facebookId = getIntent().getStringExtra("cadastro_facebook");
                isNepos = getIntent().getBooleanExtra("cadastro_nepos", false);
            }
            if (facebookId == null)
            {
                facebookId = "";
            }
        }
        catch (Exception e)
        {
            facebookId = "";
        }

        // Built before the form is filled so the Facebook and Nepos branches below can prefill
        // from it.
        userData = new CustomerData(this);

        setContentView(R.layout.cadastro_conta);

        // Each array holds view ids; being in the first list makes a field visible, and also being
        // in the second marks it mandatory.
        TypedArray listaCamposVisiveis = getResources().obtainTypedArray(R.array.conta_cadastro_campos_visiveis);
        TypedArray listaCamposObrigatorio = getResources().obtainTypedArray(R.array.conta_cadastro_campos_obrigatorios);

        int campoVisivelValor;
        View campoVisivel;
        int campoObrigatorioValor;

        // A field left out of the visible list keeps its layout visibility and gets no tag, so
        // isCampoObrigatorio reports it as optional. For example, an id that is in both lists
        // becomes VISIBLE with tag TRUE.
        for (int posicao = 0; posicao < listaCamposVisiveis.length(); posicao++)
        {
            campoVisivelValor = listaCamposVisiveis.getResourceId(posicao, ZERO_VALUE);
            campoVisivel = findViewById(campoVisivelValor);
            // Ids that do not resolve to a view on this layout, or that fall back to ZERO_VALUE,
            // are skipped entirely, so they are never checked against the mandatory list.
            if (campoVisivel != null && campoVisivelValor > ZERO_VALUE)
            {
                campoVisivel.setVisibility(View.VISIBLE);
                for (int posicaoObrigatorio = 0; posicaoObrigatorio < listaCamposObrigatorio.length(); posicaoObrigatorio++)
                {
                    campoObrigatorioValor = listaCamposObrigatorio.getResourceId(posicaoObrigatorio, ZERO_VALUE);
                    if (campoObrigatorioValor > ZERO_VALUE && campoObrigatorioValor == campoVisivelValor)
                    {
                        // isCampoObrigatorio reads this tag; the break stops the scan at the first
                        // match.
                        campoVisivel.setTag(Boolean.TRUE);
                        break;
                    }
                }
            }
        }

        layoutErros = (LinearLayout) findViewById(R.id.cadastro_conta_layout_erros);
        textoErros = (TextView) findViewById(R.id.cadastro_conta_texto_erros);
        textoTitulo = (TextView) findViewById(R.id.cadastro_conta_titulo);
        cpfCampo = (EditText) findViewById(R.id.cadastro_conta_cpf);
        nomeCampo = (EditText) findViewById(R.id.cadastro_conta_nome);
        senhaCampo = (EditText) findViewById(R.id.cadastro_conta_senha);
        confirmaSenhaCampo = (EditText) findViewById(R.id.cadastro_conta_confirma_senha);
        nascimentoCampo = (EditText) findViewById(R.id.cadastro_conta_nascimento);
        textoHintSenha = (TextView) findViewById(R.id.cadastro_conta_hint_senha);
        emailCampo = (EditText) findViewById(R.id.cadastro_conta_email);
        textoTermo = (TextView) findViewById(R.id.cadastro_conta_termo);
        telefoneCampo = (EditText) findViewById(R.id.cadastro_conta_telefone);
        dddCampo = (EditText) findViewById(R.id.cadastro_conta_ddd);
        cepCampo = (EditText) findViewById(R.id.cadastro_conta_cep);

        try
        {
            // If the font resource is missing, the password fields keep their default typeface.
            senhaCampo.setTypeface(ResourcesCompat.getFont(this, R.font.font_primaria));
            confirmaSenhaCampo.setTypeface(ResourcesCompat.getFont(this, R.font.font_primaria));
        }
        catch (Resources.NotFoundException e)
        {
            // fonte não carregada
        }

        senhaCampo.setTransformationMethod(new PasswordTransformationMethod());
        confirmaSenhaCampo.setTransformationMethod(new PasswordTransformationMethod());

        termoCheck = (CheckBox) findViewById(R.id.cadastro_conta_termo_check);
        botaoCadastrar = (Button) findViewById(R.id.cadastro_conta_cadastrar);

        // The hint label is shown only when the shared password hint is non-empty.
        if (!MetodosCompartilhados.getPasswordHint(CadastroContaActivity.this).equals(""))
        {
            textoHintSenha.setVisibility(View.VISIBLE);
            textoHintSenha.setText(MetodosCompartilhados.getPasswordHint(CadastroContaActivity.this));
        }

        sexoSpinner = (Spinner) findViewById(R.id.cadastro_conta_sexo);

        // Spinner entries come from R.array.sexo. cadastrar maps the selected text back to a code,
        // and the prefill below selects by position.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.sexo));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexoSpinner.setAdapter(adapter);

        // One listener class handles three views, told apart by the index: 0 for the terms text, 1
        // for the checkbox, 2 for the birth-date field.
        textoTermo.setOnClickListener(new CadastroContaClickListener(this, 0));
        termoCheck.setOnClickListener(new CadastroContaClickListener(this, 1));

        // The birth-date field cannot take focus or show a cursor, so its text arrives through the
        // click listener and setDataNascimento rather than by typing.
        nascimentoCampo.setCursorVisible(false);
        nascimentoCampo.setFocusable(false);
        nascimentoCampo.setClickable(true);
        nascimentoCampo.setOnClickListener(new CadastroContaClickListener(this, 2));

        // Facebook and Nepos sign-ups need no password, so both password fields are hidden and the
        // title asks the user to complete the sign-up.
        if (!facebookId.equalsIgnoreCase("") || isNepos)
        {
            textoTitulo.setText(getResources().getString(R.string.cadastro_conta_complete_cadastro));
            senhaCampo.setVisibility(View.GONE);
            confirmaSenhaCampo.setVisibility(View.GONE);

            cpfCampo.setText(userData.getCpf());
            nomeCampo.setText(userData.getName());
            emailCampo.setText(userData.getEmail());

            nascimentoCampo.setText(userData.getBirthDate());

            if (userData.getGender().equals(R.string.cadastro_masculino))
            {
                sexoSpinner.setSelection(2);
            }
            else if (userData.getGender().equals(R.string.cadastro_feminino))
            {
                sexoSpinner.setSelection(1);
            }
            else if (userData.getGender().equals(R.string.cadastro_prefiro_nao_informar))
            {
                sexoSpinner.setSelection(3);
            }
            else
            {
                sexoSpinner.setSelection(0);
            }
        }
    }

    /**
     * Returns the Boolean tag set in onCreate; any view without a Boolean tag counts as optional.
     */
    public final boolean isCampoObrigatorio(View campo)
    {
        if (campo.getTag() != null && campo.getTag() instanceof Boolean)
        {
            return (boolean) campo.getTag();
        }
        return false;
    }

    /**
     * A modal alert with a single OK button; the error callback uses it for the server codes it
     * handles specially.
     */
    public final void mostrarAlerta(String mensagem)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(CadastroContaActivity.this);

        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setMessage(mensagem);
        alert.setPositiveButton(R.string.ok, new DialogClickListener(0, CadastroContaActivity.this));

        alert.create().show();
    }

    /**
     * Scrolls to the top so the error panel is in view, fills it with the message, and adds a
     * short snackbar saying some fields are invalid.
     */
    public final void mostrarErros(String mensagem)
    {
        ScrollView scroll = (ScrollView) findViewById(R.id.scrollView);
        scroll.smoothScrollTo(0, 0);

        layoutErros.setVisibility(View.VISIBLE);
        textoErros.setText(mensagem);

        Snackbar.make(findViewById(R.id.cadastro_conta_layout), R.string.campos_cadastro_invalidos, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Click handler for the register button. It logs the start event, collects every validation
     * error into mensagemErros, and sends the request only when none was found.
     */
    public void cadastrar(View v)
    {
        Bundle campos = new Bundle();

        // The analytics category follows the mode: "facebook" wins over "nepos", and "email" is
        // the default.
        String categoria = "email";
        boolean isCadastroFacebook = false;

        if (!facebookId.equalsIgnoreCase(""))
        {
            isCadastroFacebook = true;
            categoria = "facebook";
        }
        else if (isNepos)
        {
            categoria = "nepos";
        }

        campos.putString("categoria", truncateFirebaseParam(categoria));

        firebaseAnalytics.logEvent("cadastrar_conta_iniciado", campos);

        boolean invalido = false;
        mensagemErros = "";

        Date dataNascimento;

        // An empty CPF is reported only when mandatory, while a filled-in CPF is always checked
        // for validity. So at most one CPF message appears, and it starts the message text, which
        // is why it uses plain assignment.
        if (cpfCampo.length() == 0 && isCampoObrigatorio(cpfCampo))
        {
            mensagemErros = getString(R.string.cpf_vazio);
            invalido = true;
        }
        else if (cpfCampo.length() > 0 && !(NavigationHelper.isValidCpf(cpfCampo.getText().toString())))
        {
            mensagemErros = getString(R.string.cpf_invalido);
            invalido = true;
        }
        if (nomeCampo.length() == 0 && isCampoObrigatorio(nomeCampo))
        {
            // Each later message is preceded by "\n" only when text already exists, so "a" plus
            // "b" gives "a\nb" with no leading newline.
            mensagemErros += (!mensagemErros.equalsIgnoreCase("") ? "\n" : "") + getString(R.string.nome_vazio);
            invalido = true;
        }
        if (emailCampo.length() == 0 && isCampoObrigatorio(emailCampo))
        {
            mensagemErros += (!mensagemErros.equalsIgnoreCase("") ? "\n" : "") + getString(R.string.email_vazio);
            invalido = true;
        }

        if (nascimentoCampo.length() == 0 && isCampoObrigatorio(nascimentoCampo))
        {
            mensagemErros += (!mensagemErros.equalsIgnoreCase("") ? "\n" : "") + getString(R.string.nascimento_vazio);
            invalido = true;
        }

        // Unlike the other fields, the date range checks run whether or not the birth date is
        // mandatory. If parseDisplayDate returns null for empty text, an empty mandatory field
        // adds both the empty and the invalid-date messages.
        dataNascimento = DateParser.parseDisplayDate(nascimentoCampo.getText().toString());

        String mensagemData = null;

        if (dataNascimento == null)
        {
            mensagemData = getString(R.string.data_nascimento_invalida);
        }
        else if (getDataMinimaNascimento().after(dataNascimento))
        {
            mensagemData = getString(R.string.data_nascimento_invalida);
        }
        else if (getDataLimiteMaioridade().before(dataNascimento))
        {
            mensagemData = getString(R.string.data_nascimento_menor_dezoito);
        }

        if (mensagemData != null)
        {
            mensagemErros += (!mensagemErros.equalsIgnoreCase("") ? "\n" : "") + mensagemData;
            invalido = true;
        }

        if (dddCampo.length() == 0 && isCampoObrigatorio(dddCampo))
        {
            mensagemErros += (!mensagemErros.equalsIgnoreCase("") ? "\n" : "") + getString(R.string.ddd_vazio);
            invalido = true;
        }
        if (telefoneCampo.length() == 0 && isCampoObrigatorio(telefoneCampo))
        {
            mensagemErros += (!mensagemErros.equalsIgnoreCase("") ? "\n" : "") + getString(R.string.telefone_vazio);
            invalido = true;
        }
        if (cepCampo.length() == 0 && isCampoObrigatorio(cepCampo))
        {
            mensagemErros += (!mensagemErros.equalsIgnoreCase("") ? "\n" : "") + getString(R.string.cep_vazio);
            invalido = true;
        }

        // Password checks apply only to plain email sign-up, matching the hidden password fields
        // in the other modes.
        if (facebookId.equalsIgnoreCase("") && !isNepos)
        {
            boolean senhaValida = true;

            if (senhaCampo.length() == 0 && isCampoObrigatorio(senhaCampo))
            {
                mensagemErros += (!mensagemErros.equalsIgnoreCase("") ? "\n" : "") + getString(R.string.senha_vazio);
                invalido = true;
                senhaValida = false;
            }
            if (confirmaSenhaCampo.length() == 0 && isCampoObrigatorio(confirmaSenhaCampo))
            {
                mensagemErros += (!mensagemErros.equalsIgnoreCase("") ? "\n" : "") + getString(R.string.confirmacao_senha_nova_vazia);
                invalido = true;
                senhaValida = false;
            }
            // The mismatch check is skipped once an empty mandatory password was reported, to
            // avoid a second message about the same fields. Two empty optional fields are equal
            // and pass.
            if (!senhaCampo.getText().toString().equals(confirmaSenhaCampo.getText().toString()) && senhaValida)
            {
                mensagemErros += (!mensagemErros.equalsIgnoreCase("") ? "\n" : "") + getString(R.string.senhas_nao_conferem);
                invalido = true;
            }
        }

        if (invalido)
        {
            mostrarErros(mensagemErros);
        }
        else
        {
            // Hides any error panel left from an earlier failed attempt before sending.
            layoutErros.setVisibility(View.GONE);

            // Not cancelable, so the user cannot act again until a callback dismisses it.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.cadastrando), true);
            progressDialog.setCancelable(false);

            // The current session cookie goes with the request, and this activity receives the
            // result through the ResponseListener callbacks.
            cadastroRequest = new SignUpRequest(this, this, SessaoUtil.getCookie(this));
            cadastroRequest.cpf = cpfCampo.getText().toString();
            cadastroRequest.name = nomeCampo.getText().toString();
            cadastroRequest.email = emailCampo.getText().toString();

            // Maps the spinner text to a code. The feminine label gives "F" and the masculine
            // label gives "M". The placeholder label, or any other entry such as
            // prefer-not-to-say, gives "".
            cadastroRequest.gender = sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_sexo)) ?
                    "" : sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_feminino)) ?
                    "F" : sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_masculino)) ?
                    "M" : "";
            cadastroRequest.birthDate = nascimentoCampo.getText().toString();

            cadastroRequest.token = RalratroPlazaApplication.getGcmToken(CadastroContaActivity.this);

            // Phone area code, phone and postal code are sent only when their field was made
            // visible in onCreate; otherwise those request fields stay unset.
            if (dddCampo.getVisibility() == View.VISIBLE)
            {
                cadastroRequest.areaCode = dddCampo.getText().toString();
            }

            if (telefoneCampo.getVisibility() == View.VISIBLE)
            {
                cadastroRequest.phone = telefoneCampo.getText().toString();
            }

            if (cepCampo.getVisibility() == View.VISIBLE)
            {
                cadastroRequest.zipCode = cepCampo.getText().toString();
            }

            // Exactly one credential is attached: the Facebook id, or the Nepos code, token and
            // key, or, for email sign-up, the password.
            if (isCadastroFacebook)
            {
                cadastroRequest.facebookId = facebookId;
            }
            else if (isNepos)
            {
                cadastroRequest.neposCode = userData.getNeposCode();
                cadastroRequest.neposToken = userData.getToken();

                String chaveNepos = "";
                JSONObject dados = userData.data;
                try
                {
                    // The key is taken only when identidade_nepos exists, its chave is not null,
                    // and chave is not empty; in every other case the key stays "".
                    if (!dados.isNull("identidade_nepos") && !dados.getJSONObject("identidade_nepos").isNull("chave")
                            && !dados.getJSONObject("identidade_nepos").getString("chave").equalsIgnoreCase(""))
                    {
                        chaveNepos = dados.getJSONObject("identidade_nepos").getString("chave");
                    }
                }
                catch (JSONException e)
                {
                    // sem chave Nepos, segue vazia
                }
                cadastroRequest.neposKey = chaveNepos;
            }
            else
            {
                cadastroRequest.password = senhaCampo.getText().toString();
            }

            cadastroRequest.email = emailCampo.getText().toString();

            // Completion arrives through conexaoRetornouComSucesso or conexaoRetornouComErro.
            cadastroRequest.submit();
        }
    }

    @Override
    public final void onDestroy()
    {
        // Cancels any request still pending and drops the reference before the activity goes away.
        if (cadastroRequest != null)
        {
            cadastroRequest.cancel();
            cadastroRequest = null;
        }

        super.onDestroy();
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request)
    {
        // Dismisses the dialog opened in cadastrar before handling the result.
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        Bundle campos = new Bundle();
        campos.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
        firebaseAnalytics.logEvent("cadastrar_conta_concluido", campos);

        // Saves the cookie returned with the response as the session, then stores the new customer
        // data on the device.
        CustomerData customerData = (CustomerData) request.getResult();
        SessaoUtil.salvarCookie(CadastroContaActivity.this, request.cookie);

        customerData.save(CadastroContaActivity.this);

        Toast.makeText(this, R.string.cadastrado_com_sucesso, Toast.LENGTH_SHORT).show();
        MetodosCompartilhados.hideKeyboard(CadastroContaActivity.this);
        // Returns RESULT_OK to the calling screen and closes this one.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest request)
    {
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        Bundle campos = new Bundle();
        campos.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
        firebaseAnalytics.logEvent("cadastrar_conta_concluido", campos);

        // A null error body is treated as "". An error body containing "senha" clears both
        // password fields, so the user must type them again.
        String msgErro = request.errorBody == null ? "" : request.errorBody;
        if (msgErro.contains("senha"))
        {
            senhaCampo.setText("");
            confirmaSenhaCampo.setText("");
        }

        // Codes -409 and -423 get fixed alert messages. Any other error shows its message text in
        // the error panel, or a generic connection snackbar when that text is empty.
        switch (request.error.code)
        {
            case -409:
                mostrarAlerta(getString(R.string.erro_nao_foi_possivel_criar_conta));
                break;
            case -423:
                mostrarAlerta(getString(R.string.erro_conta_ja_cadastrada));
                break;
            default:
                if (request.error.getMessageText().equalsIgnoreCase(""))
                {
                    Snackbar.make(findViewById(R.id.cadastro_conta_layout), R.string.erro_conexao_conta, Snackbar.LENGTH_SHORT).show();
                }
                else
                {
                    mostrarErros(request.error.getMessageText());
                }
        }
    }

    @Override
    public final Date getDataLimiteMaioridade()
    {
        // Today minus 18 years. Calendar.set changes only year, month and day, so the time of day
        // stays the current one. On day 10 of month 3 of year Y it gives day 10 of month 3 of year
        // Y-18 at the current time.
        Calendar dataAtual = Calendar.getInstance();
        dataAtual.set((dataAtual.get(Calendar.YEAR) - 18), dataAtual.get(Calendar.MONTH), dataAtual.get(Calendar.DAY_OF_MONTH));
        return dataAtual.getTime();
    }

    @Override
    public final Date getDataMinimaNascimento()
    {
        // The first day of 1900, with the current time of day, since set(year, month, day) leaves
        // the time fields unchanged; month 0 is January.
        Calendar dataAtual = Calendar.getInstance();
        dataAtual.set(1900, 0, 1);
        return dataAtual.getTime();
    }

    @Override
    public final boolean validarDataNascimento(String dataNascimento)
    {
        DateFormat formatter;
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date data = null;
        try
        {
            data = formatter.parse(dataNascimento);
        }
        catch (ParseException e)
        {
            Log.e("CadastroContaActivity", "Erro na convers\u00e3o de data.", e);
        }

        Date dataAtual = getDataLimiteMaioridade();

        if (dataAtual.before(data))
        {
            Snackbar.make(findViewById(R.id.cadastro_conta_layout), R.string.data_nascimento_menor_dezoito, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public final Calendar getDataNascimentoCalendar() throws ParseException
    {
        // Starts from now, so an empty field gives the current date. A non-empty field is parsed
        // as dd/MM/yyyy, and a ParseException goes to the caller.
        dataNascimentoCalendar = Calendar.getInstance();

        if (!nascimentoCampo.getText().toString().equalsIgnoreCase(""))
        {
            SimpleDateFormat mFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date dataNascimento = mFormat.parse(nascimentoCampo.getText().toString());
            dataNascimentoCalendar.setTime(dataNascimento);
        }
        return dataNascimentoCalendar;
    }

    @Override
    public final void setDataNascimento(String dataNascimento)
    {
        // The only path by which a chosen date reaches the non-focusable birth-date field.
        nascimentoCampo.setText(dataNascimento);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Records a screen view every time the activity comes to the foreground.
        AnalyticsTracker.registrarTela(this, getString(R.string.ga_cadastro_conta));
    }
}
