/*
 * Shows the signed-in customer's account in an editable form, checks it on save and sends the
 * changes to the server. onCreate uses two resource arrays to decide which fields are visible and
 * which are required, marking required ones with a Boolean view tag that isCampoObrigatorio reads.
 * It then submits an AccountRequest with the session token, and preencherCampos fills the form
 * from its result. onClickSalvar gathers every validation message into one block or submits a
 * CustomerUpdateRequest. Both requests report to the same two callbacks, which tell them apart by
 * request type and share a single progressDialog field. The date-picker callbacks supply the
 * birth-date limits and write the chosen date back into the field.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.api.AccountRequest;
import app.api.ApiRequest;
import app.api.CustomerUpdateRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import app.data.CustomerData;
import app.util.DataNascimentoCallback;
import util.DateParser;
import analytics.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as listener for both network requests and as the callback object handed to
 * DatePickerFragment.
 */
public class EditarContaActivity extends BaseActivity implements ResponseListener, DataNascimentoCallback {

	public EditText editNome;
	public EditText editCpf;
	public EditText editRg;
	public EditText editNascimento;
	public EditText editEmail;
	public EditText editTelefone;
	public EditText editDdd;
	public EditText editEndereco;
	public EditText editLogradouro;
	public EditText editComplemento;
	public EditText editBairro;
	public EditText editCidade;
	public EditText editCep;
	public EditText editNumero;

	public Spinner spinnerUf;
	public Spinner spinnerSexo;

	/**
	 * Holds the validation messages joined by newlines; onClickSalvar resets it to empty on each
	 * tap.
	 */
	public String mensagemErro;

	/**
	 * Null until the account load succeeds; each successful load or update replaces it with the
	 * returned data.
	 */
	public CustomerData conta;

	public LinearLayout layoutErros;
	public TextView textoErros;

	/**
	 * One dialog field is reused for loading and saving, so onDestroy and both callbacks always
	 * dismiss whichever dialog was shown last.
	 */
	public ProgressDialog progressDialog;
	public AccountRequest requisicaoCarregar;
	public CustomerUpdateRequest requisicaoSalvar;

	/**
	 * Lets anonymous listeners and lambdas reach the activity, where a bare this would point to
	 * the inner object.
	 */
	public final EditarContaActivity activity = this;
	
	/**
	 * Reassigned on every getDataNascimentoCalendar call.
	 */
	public Calendar calendario;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.editar_conta);

		// Mapeando componentes
		layoutErros = (LinearLayout) findViewById(R.id.editar_conta_layout_erros);
		// These views are looked up before the intent is read because mostrarErros writes into
		// them.
		textoErros = (TextView) findViewById(R.id.editar_conta_texto_erros);

		// Trata erros recebidos pela intent
		if (getIntent() != null) {
			// A caller can pass messages in the "erros" extra; they are shown at once, before the
			// account finishes loading.
			String erros = getIntent().getStringExtra("erros");
			if (erros != null) {
				mostrarErros(erros);
			}
		}

		// Mapeando componentes
		editNome = (EditText) findViewById(R.id.editar_conta_nome);
		editCpf = (EditText) findViewById(R.id.editar_conta_cpf);
		editRg = (EditText) findViewById(R.id.editar_conta_rg);
		editNascimento = (EditText) findViewById(R.id.editar_conta_nascimento);
		editEmail = (EditText) findViewById(R.id.editar_conta_email);
		editTelefone = (EditText) findViewById(R.id.editar_conta_telefone);
		editDdd = (EditText) findViewById(R.id.editar_conta_ddd);
		editEndereco = (EditText) findViewById(R.id.editar_conta_endereco);
		editLogradouro = (EditText) findViewById(R.id.editar_conta_logradouro);
		editComplemento = (EditText) findViewById(R.id.editar_conta_complemento);
		editBairro = (EditText) findViewById(R.id.editar_conta_bairro);
		editCidade = (EditText) findViewById(R.id.editar_conta_cidade);
		editCep = (EditText) findViewById(R.id.editar_conta_cep);
		editNumero = (EditText) findViewById(R.id.editar_conta_numero);

		spinnerSexo = (Spinner) findViewById(R.id.editar_conta_sexo);
		// Position 0 of this spinner counts as "nothing chosen" when onClickSalvar validates.
		ArrayAdapter<String> adapterSexo = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.sexo));
		adapterSexo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSexo.setAdapter(adapterSexo);

		// Position 0 here also means no state; on save it is sent as an empty string.
		spinnerUf = (Spinner) findViewById(R.id.editar_conta_uf);
		ArrayAdapter<String> adapterUf = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.estados));
		adapterUf.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerUf.setAdapter(adapterUf);
		
		// The field cannot take focus or typing, so its text changes only through
		// setDataNascimento from the picker or through preencherCampos.
		editNascimento.setCursorVisible(false);
		editNascimento.setFocusable(false);
		editNascimento.setClickable(true);
		editNascimento.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new DatePickerFragment(activity).show(getSupportFragmentManager(), "datePicker");
			}
		});
		// Obtendo campos visiveis do layout de acordo
		// com cada shopping
		TypedArray campos = getResources().obtainTypedArray(
				R.array.conta_edicao_campos_visiveis);

		// Obtendo campos com obrigatoriedade de acordo
		// com cada shopping conforme o layout
		TypedArray camposObrigatorios = getResources().obtainTypedArray(
				R.array.conta_edicao_campos_obrigatorios);

		// If more fields are required than visible, only an error is logged and the loop is
		// skipped, so no field is revealed or marked required and every view keeps its layout
		// default.
		if (camposObrigatorios.length() > campos.length()) {
			Log.e("EditarContaActivity", "N\u00famero de campos obrigatorios est\u00e1 maior do que "
					+ "os n\u00famero de campos vis\u00edveis. Verifique as configura\u00e7\u00f5es realizadas");
		} else {
			// Mostrando os campos definidos para o shopping
			for (int i = 0; i < campos.length(); i++) {
				// A default of 0 is returned for an entry that is not a resource reference; the id
				// check below skips such entries.
				int campo_id = campos.getResourceId(i, 0);
				View componente = findViewById(campo_id);

				if (componente != null) {
					if (campo_id > 0) {
						componente.setVisibility(View.VISIBLE);

						// Either phone field also reveals the shared phone title and row
						// container, each only if that view exists in this layout.
						if (campo_id == R.id.editar_conta_ddd || campo_id == R.id.editar_conta_telefone) {
							View tituloTelefone = findViewById(R.id.editar_conta_titulo_telefone);
							if (tituloTelefone != null)
								tituloTelefone.setVisibility(View.VISIBLE);
							
							View layoutTelefone = findViewById(R.id.editar_conta_layout_telefone);
							if (layoutTelefone != null)
								layoutTelefone.setVisibility(View.VISIBLE);
						}

						// Any single address field reveals the address title and all three address
						// row containers, whichever field it was.
						if (campo_id == R.id.editar_conta_logradouro
								|| campo_id == R.id.editar_conta_bairro
								|| campo_id == R.id.editar_conta_numero
								|| campo_id == R.id.editar_conta_endereco
								|| campo_id == R.id.editar_conta_cep
								|| campo_id == R.id.editar_conta_cidade
								|| campo_id == R.id.editar_conta_uf
								|| campo_id == R.id.editar_conta_complemento) {
							
							View tituloEndereco = findViewById(R.id.editar_conta_titulo_endereco);
							if (tituloEndereco != null)
								tituloEndereco.setVisibility(View.VISIBLE);
							
							View layoutLogradouro = findViewById(R.id.editar_conta_layout_logradouro);
							if (layoutLogradouro != null)
								layoutLogradouro.setVisibility(View.VISIBLE);

							View layoutNumero = findViewById(R.id.editar_conta_layout_numero);
							if (layoutNumero != null)
								layoutNumero.setVisibility(View.VISIBLE);							
							
							View layoutUf = findViewById(R.id.editar_conta_layout_uf);
							if (layoutUf != null)
								layoutUf.setVisibility(View.VISIBLE);
						}

						// Marking runs only inside the visible-field loop, so a required id
						// missing from the visible array is never marked. Example: visible [nome,
						// cpf] with required [cpf] tags only the CPF field true.
						for (int j = 0; j < camposObrigatorios.length(); j++) {
							int campo_obrigatorio_id = camposObrigatorios.getResourceId(j, 0);
							if (campo_obrigatorio_id > 0) {
								if (campo_obrigatorio_id == campo_id) {
									componente.setTag(true);
									break;
								}
							}
						}
					}
				}
			}

		}

		// Obtendo conta atual do usuario
		progressDialog = ProgressDialog.show(this, null, getString(R.string.aguarde), true);
		progressDialog.setCancelable(true);
		// Cancelling the loading dialog cancels the load. The listener runs only later, on user
		// action, when requisicaoCarregar has already been assigned below.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				requisicaoCarregar.cancel();
			}
		});
		// The response arrives later at conexaoRetornouComSucesso or conexaoRetornouComErro.
		requisicaoCarregar = new AccountRequest(this, SessaoUtil.getToken(this));
		requisicaoCarregar.submit();
	}

	@Override
	public final void onDestroy() {

		// Pending requests are cancelled and cleared so no callback reaches a destroyed activity.
		if (requisicaoSalvar != null) {
			requisicaoSalvar.cancel();
			requisicaoSalvar = null;
		}

		if (requisicaoCarregar != null) {
			requisicaoCarregar.cancel();
			requisicaoCarregar = null;
		}

		// A dialog still showing is dismissed before the activity goes away.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();

		AnalyticsTracker.trackScreen(this, getString(R.string.ga_edicao_de_perfil_conta));
	}

	public void onClickSalvar(View botaoSalvar) {
		// Rastreando evento de início de edição de conta
		Bundle bundle = new Bundle();
		bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_conta_shopping)));
		// This event is logged on every tap, including taps that then fail validation.
		firebaseAnalytics.logEvent("editar_conta_iniciado", bundle);

		// Messages from the previous attempt are hidden before checking again.
		layoutErros.setVisibility(View.GONE);
		mensagemErro = "";

		// Variável de controle para validar os campos
		boolean possuiErro = false;

		// Verificando validade dos campos
		if ((editCpf.length() == 0) && (isCampoObrigatorio(editCpf))) {
			// CPF is checked first, so its message is assigned instead of appended.
			mensagemErro = getString(R.string.cpf_vazio);
			possuiErro = true;
		} else {
			if ((editCpf.length() > 0) && !(NavigationHelper.isValidCpf(editCpf.getText().toString()))) {
				mensagemErro = getString(R.string.cpf_invalido);
				possuiErro = true;
			}
		}

		if ((editNome.length() == 0) && (isCampoObrigatorio(editNome))) {
			// A newline is added only when a message already exists. Example: an invalid CPF
			// followed by an empty required name gives the cpf_invalido text, a newline, then the
			// nome_vazio text.
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.nome_vazio);
			possuiErro = true;
		}

		// Gender is required whatever the tags say: the first spinner position always counts as an
		// error.
		if (spinnerSexo.getSelectedItemPosition() == 0) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.sexo_vazio);
			possuiErro = true;
		}

		if ((editEmail.length() == 0) && (isCampoObrigatorio(editEmail))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.email_vazio);
			possuiErro = true;
		}

		if ((editNascimento.length() == 0) && (isCampoObrigatorio(editNascimento))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.nascimento_vazio);
			possuiErro = true;
		}
		
		// Runs whatever the required flag is, so the date text is checked even for an optional
		// field.
		String mensagemNascimentoInvalida = validarDataNascimento();
		if (mensagemNascimentoInvalida != null) {
			mensagemErro += (mensagemErro.equalsIgnoreCase(""))? "" : "\n";
			mensagemErro += mensagemNascimentoInvalida;
			possuiErro = true;
		}

		if ((editDdd.length() == 0) && (isCampoObrigatorio(editDdd))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.ddd_vazio);
			possuiErro = true;
		}

		if ((editTelefone.length() == 0) && (isCampoObrigatorio(editTelefone))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.telefone_vazio);
			possuiErro = true;
		}

		if ((editLogradouro.length() == 0) && (isCampoObrigatorio(editLogradouro))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.logradouro_vazio);
			possuiErro = true;
		}

		if ((editEndereco.length() == 0) && (isCampoObrigatorio(editEndereco))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.endereco_vazio);
			possuiErro = true;
		}

		if ((editNumero.length() == 0) && (isCampoObrigatorio(editNumero))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.numero_vazio);
			possuiErro = true;
		}

		if ((editBairro.length() == 0) && (isCampoObrigatorio(editBairro))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.bairro_vazio);
			possuiErro = true;
		}
		if ((editCidade.length() == 0) && (isCampoObrigatorio(editCidade))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.cidade_vazio);
			possuiErro = true;
		}

		if ((editComplemento.length() == 0) && (isCampoObrigatorio(editComplemento))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.complemento_vazio);
			possuiErro = true;
		}
		if ((editCep.length() == 0) && (isCampoObrigatorio(editCep))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.cep_vazio);
			possuiErro = true;
		}
		// For the state spinner, position 0 is treated as empty.
		if ((spinnerUf.getSelectedItemPosition() == 0) && (isCampoObrigatorio(spinnerUf))) {
			mensagemErro += (mensagemErro.equalsIgnoreCase("")) ? "" : "\n";
			mensagemErro += getString(R.string.estado_vazio);
			possuiErro = true;
		}

		// All collected messages are shown together, and nothing is sent while any check fails.
		if (possuiErro) {
			mostrarErros(mensagemErro);
		} else {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.salvando), true);
			// Unlike the loading dialog, this one cannot be cancelled, so it closes only through a
			// callback or onDestroy.
			progressDialog.setCancelable(false);

			requisicaoSalvar = new CustomerUpdateRequest(this, this, SessaoUtil.getToken(this));

			String sexo = String.valueOf(R.string.cadastro_sexo);

			// The chosen label becomes a code: feminine gives "F", masculine gives "M",
			// prefer-not-to-say gives an empty string. A label matching none of these keeps the
			// initial value.
			if (spinnerSexo.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_feminino))) {
				sexo = "F";
			} else if (spinnerSexo.getSelectedItem().toString()
					.equalsIgnoreCase(getString(R.string.cadastro_prefiro_nao_informar))) {
				sexo = "";
			} else if (spinnerSexo.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_masculino))) {
				sexo = "M";
			}

			// Enviando atualização para servidor
			requisicaoSalvar.gender = sexo;
			requisicaoSalvar.name = editNome.getText().toString();
			requisicaoSalvar.cpf = editCpf.getText().toString();
			requisicaoSalvar.identityCard = editRg.getText().toString();
			requisicaoSalvar.email = editEmail.getText().toString();
			requisicaoSalvar.street = editEndereco.getText().toString();
			requisicaoSalvar.addressType = editLogradouro.getText().toString();
			requisicaoSalvar.number = editNumero.getText().toString();
			requisicaoSalvar.complement = editComplemento.getText().toString();
			requisicaoSalvar.neighborhood = editBairro.getText().toString();
			requisicaoSalvar.city = editCidade.getText().toString();
			// Sends the state label text, or an empty string when the first position is selected.
			requisicaoSalvar.state = (spinnerUf.getSelectedItemPosition() == 0)?
					"" : spinnerUf.getSelectedItem().toString();
			requisicaoSalvar.zipCode = editCep.getText().toString();
			requisicaoSalvar.phone = editTelefone.getText().toString();
			requisicaoSalvar.areaCode = editDdd.getText().toString();
			// The birth date is sent exactly as the field shows it.
			requisicaoSalvar.birthDate = editNascimento.getText().toString();

			requisicaoSalvar.submit();
		}
	}

	/**
	 * Only a Boolean tag counts. A view with no tag or any other tag type is optional, and true
	 * tags are set only in onCreate.
	 */
	public final boolean isCampoObrigatorio(View campo) {
		if (campo.getTag() != null) {
			if (campo.getTag() instanceof Boolean) {
				return (Boolean) campo.getTag();
			}
		}
		return false;
	}

	/**
	 * Scrolls to the top so the error panel is visible, and also shows a short generic snackbar
	 * about the failed change.
	 */
	public final void mostrarErros(String erros) {
		((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, 0);

		layoutErros.setVisibility(View.VISIBLE);
		textoErros.setText(erros);

		// Exibindo mensagem de erro no rodapé
		((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, 0);

		Snackbar.make(findViewById(R.id.editar_conta_layout), R.string.erro_alterar_dados, Snackbar.LENGTH_SHORT).show();

	}

	/**
	 * Requires conta to be set; callers assign it just before calling.
	 */
	public final void preencherCampos() {
		// Preenchendo os campos
		editNome.setText(conta.getName());
		editCpf.setText(conta.getCpf());

		// RG comes from the raw JSON data. A missing or null key, or a JSONException, leaves the
		// field empty.
		JSONObject dadosRg = conta.data;
		String rg;
		try {
			if (!dadosRg.isNull("rg")) {
				rg = dadosRg.getString("rg");
			} else {
				rg = "";
			}
		} catch (JSONException e) {
			rg = "";
		}
		editRg.setText(rg);
		editNascimento.setText(conta.getBirthDate());

		editEmail.setText(conta.getEmail());
		editTelefone.setText(conta.getPhone());
		editDdd.setText(conta.getAreaCode());
		editLogradouro.setText(conta.getStreetType());
		editEndereco.setText(conta.getStreet());

		JSONObject dadosComplemento = conta.data;
		String complemento;
		try {
			// A null or empty complement, or a JSON error, leaves the field empty.
			if (!dadosComplemento.isNull("complemento")
					&& !dadosComplemento.getString("complemento").equalsIgnoreCase("")) {
				complemento = dadosComplemento.getString("complemento");
			} else {
				complemento = "";
			}
		} catch (JSONException e) {
			complemento = "";
		}
		editComplemento.setText(complemento);
		editBairro.setText(conta.getNeighborhood());
		editCidade.setText(conta.getCity());
		editCep.setText(conta.getZipCode());
		editNumero.setText(conta.getNumber());

		// Chooses the spinner position for the stored gender and falls back to position 0 when no
		// branch matches.
		if(conta.getGender().equals(R.string.cadastro_feminino)){
			spinnerSexo.setSelection(1);
		} else if(conta.getGender().equals(R.string.cadastro_prefiro_nao_informar)){
			spinnerSexo.setSelection(3);
		} else if(conta.getGender().equals(R.string.cadastro_masculino)){
			spinnerSexo.setSelection(2);
		} else{
			spinnerSexo.setSelection(0);
		}

		// Percorrendo o Spinner "estado" para selecionar o item correspondente do registro
		for (int i = 0; i < spinnerUf.getCount(); i++) {
			String item = spinnerUf.getItemAtPosition(i).toString();
			JSONObject dadosEstado = conta.data;
			String estado;
			try {
				if (!dadosEstado.isNull("estado") && !dadosEstado.getString("estado").equalsIgnoreCase("")) {
					estado = dadosEstado.getString("estado");
				} else {
					estado = "";
				}
			} catch (JSONException e) {
				estado = "";
			}
			if (item.equals(estado)) {
				spinnerUf.setSelection(i);
			}
		}
	}

	/**
	 * Verifica se a data informada é válida, não é anterior a 1900 e não indica menor de 18 anos.
	 *
	 * @return A mensagem de data incorreta, ou null caso a data de nascimento seja válida;
	 */
	public final String validarDataNascimento() {
		Date date = DateParser.parseDisplayDate(editNascimento.getText().toString());
		if (date == null) {
			return getString(R.string.data_nascimento_invalida);
		}
		if (getDataMinimaNascimento().after(date)) {
			return getString(R.string.data_nascimento_invalida);
		}
		if (getDataLimiteMaioridade().before(date)) {
			return getString(R.string.data_nascimento_menor_dezoito);
		}
		return null;
	}

	@Override
	public final void conexaoRetornouComErro(ApiRequest request) {

		// Runs for both requests, so the dialog is closed whichever one failed.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		ErroConexaoException erro = request.error;
		int error_code = erro.code;

		// -401 means the session expired. The session is cleared and result 1 is set right away,
		// and the non-cancellable dialog's OK button finishes the activity.
		if (error_code == -401) {
			// Sessão expirada
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.aviso);
			builder.setMessage(R.string.erro_sessao_expirada);
			builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> finish());
			builder.setCancelable(false);
			builder.show();

			SessaoUtil.limparSessao(activity);
			setResult(1);

		} else if (error_code == -422) {
			// Erros de validação do servidor
			mostrarErros(erro.getMessageText());

		} else {
			// Any other code only shows a generic snackbar and leaves the form as it is; after a
			// failed load, conta stays null.
			Snackbar.make(findViewById(R.id.editar_conta_layout), R.string.erro_conexao_conta, Snackbar.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest request) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// One listener serves both requests, so the request's class decides between filling the
		// form and finishing the edit.
		if (request instanceof AccountRequest) {
			
			conta = (CustomerData) request.getResult();
			conta.save(activity);
			preencherCampos();

		} else if (request instanceof CustomerUpdateRequest) {

			conta = (CustomerData) request.getResult();
			conta.save(activity);

			// Rastreando evento de conclusão de edição de conta
			Bundle bundle = new Bundle();
			bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_conta_shopping)));
			bundle.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
			firebaseAnalytics.logEvent("editar_conta_concluido", bundle);

			Toast.makeText(activity, R.string.dados_alterados_sucesso, Toast.LENGTH_SHORT).show();

			SharedPreferences sp = getSharedPreferences("cliente", MODE_PRIVATE);

			JSONObject _cliente;

			try {
				// Reads the stored client JSON. new JSONObject throws on a missing, empty or
				// malformed value, which falls back to an empty object, so the CPF extra becomes
				// "".
				_cliente = new JSONObject(sp.getString("cliente_objeto", ""));
			} catch (JSONException e1) {
				_cliente = new JSONObject();
			}

			// Retornando único token da sessão como callback
			Intent data = new Intent();
			// The caller gets the session token and stored CPF with RESULT_OK, and then the
			// activity finishes.
			String tokenUsuario = SessaoUtil.getToken(this);
			data.putExtra("tokenUsuario", tokenUsuario);

			String cpf = "";
			try {
				if (!_cliente.isNull("cpf")) {
					cpf = _cliente.getString("cpf");
				}
			} catch (JSONException e) {
				cpf = "";
			}
			data.putExtra("cpfUsuario", cpf);
			setResult(RESULT_OK, data);

			finish();
		}
	}

	@Override
	public final Date getDataLimiteMaioridade() {
		Calendar cal = Calendar.getInstance();
		// The current time of day is kept and only the date moves back 18 years. The lenient
		// Calendar turns 29 February into 1 March when the target year is not a leap year.
		cal.set(cal.get(Calendar.YEAR) - 18, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		return cal.getTime();
	}

	@Override
	public final boolean validarDataNascimento(String data) {
		Date dataNascimento = null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		try {
			dataNascimento = sdf.parse(data);
		} catch (ParseException e) {
			Log.e("EditarContaActivity", "Erro na convers\u00e3o de data.", e);
		}

		if (getDataLimiteMaioridade().before(dataNascimento)) {
			Snackbar.make(findViewById(R.id.editar_conta_layout), R.string.data_nascimento_menor_dezoito, Snackbar.LENGTH_SHORT)
					.show();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public final Date getDataMinimaNascimento() {
		Calendar cal = Calendar.getInstance();
		// Month 0 is January, and the current time of day is kept.
		cal.set(1900, 0, 1);
		return cal.getTime();
	}

	@Override
	public final Calendar getDataNascimentoCalendar() throws ParseException {
		// Returns today when the field is empty, otherwise the field's date. A ParseException from
		// malformed text goes to the caller.
		calendario = Calendar.getInstance();
		if(!editNascimento.getText().toString().equalsIgnoreCase("")){
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			Date datanascimento = dateFormat.parse(editNascimento.getText().toString());
			calendario.setTime(datanascimento);
		}
		return calendario;
	}

	@Override
	public final void setDataNascimento(String data_nascimento) {
		// Nothing is checked here; onClickSalvar validates the date on save.
		editNascimento.setText(data_nascimento);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// When a result with request code 1 comes back as OK, the form is refilled. If nothing has
		// loaded yet, a CustomerData is first built from this context so preencherCampos has an
		// object to read.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (conta == null)
				conta = new CustomerData(this);
			preencherCampos();
		}
	}
}
