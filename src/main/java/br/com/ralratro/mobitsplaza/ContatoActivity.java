/*
 * Runs a contact form that sends a name, e-mail, phone, subject and message to the server.
 * onCreate binds the views and, when a session token exists, prefills name and e-mail from the
 * JSON stored under "cliente_objeto" in the "cliente" preferences. enviarContato validates the
 * fields, joins any messages with newlines, and, if there are none and the network is up, shows a
 * blocking progress dialog and submits a ContactRequest. Both ResponseListener callbacks dismiss
 * that dialog, then either clear the form or show an error through mostrarErro. onDestroy cancels
 * any request still pending.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.ApiRequest;
import app.api.ContactRequest;
import app.api.ResponseListener;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;
import app.util.MetodosCompartilhados;
import app.nav.CustomTypefaceSpan;
import app.cookie.SessaoUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContatoActivity extends BaseActivity implements ResponseListener
{
	public static final int VALOR_ZERO = 0;
	public ProgressDialog progressDialog;
	public LinearLayout layoutErros;
	public TextView textoErros;

	public EditText campoNome;
	public EditText campoEmail;
	public EditText campoDdd;
	public EditText campoTelefone;
	public EditText campoAssunto;
	public EditText campoMensagem;

	public TextView textoTermo;
	public CheckBox checkTermo;

	public String ultimoErro;
	public String ultimaMensagem;
	public String textoAnterior;

	public ContactRequest envioContato;

	public final String plataforma = "Android";

	/**
	 * Opens the error panel at the top of the scroll view with the given text and adds a short
	 * snackbar; all validation and connection errors are shown through this method.
	 */
	public final void mostrarErro(String textoErro)
	{
		((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(VALOR_ZERO, VALOR_ZERO);
		layoutErros.setVisibility(View.VISIBLE);
		textoErros.setText(textoErro);
		((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(VALOR_ZERO, VALOR_ZERO);
		com.google.android.material.snackbar.Snackbar.make(findViewById(R.id.contato_layout), R.string.erro_contato, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
	}

	@Override
	public final void conexaoRetornouComErro(ApiRequest request)
	{
		// progressDialog is only created in enviarContato just before submit, so this callback
		// expects a submission to have happened first.
		if (progressDialog.isShowing()) progressDialog.dismiss();

		String erro = getString(R.string.erro_conexao_contato);

		ErroConexaoException erroConexao = request.error;

		// Only for code -400 does the server's own message text replace the generic connection
		// error; every other code keeps the generic string.
		if (erroConexao.code == -400)
		{
			erro = erroConexao.getMessageText();
		}

		mostrarErro(erro);
	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest request)
	{
		if (progressDialog.isShowing()) progressDialog.dismiss();

		// The result is unboxed as a Boolean; true means the message was accepted, and anything
		// else shows the failure snackbar and leaves the form untouched.
		if ((boolean) request.getResult())
		{
			com.google.android.material.snackbar.Snackbar.make(findViewById(R.id.contato_layout), R.string.contato_mensagem_enviada_sucesso, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();

			checkTermo.setChecked(false);

			// Name, e-mail, DDD and phone are cleared only for guests; a logged-in user keeps the
			// identity that onCreate prefilled.
			if (!SessaoUtil.possuiToken(this))
			{
				SharedPreferences prefsCliente = getSharedPreferences("cliente", MODE_PRIVATE);
				JSONObject jsonCliente;
				try
				{
					jsonCliente = new JSONObject(prefsCliente.getString("cliente_objeto", ""));
				} catch (JSONException e)
				{
					jsonCliente = new JSONObject();
				}
				campoNome.setText("");
				campoEmail.setText("");
				campoDdd.setText("");
				campoTelefone.setText("");
			}

			// Subject and message are cleared after every successful send, whether or not the user
			// is logged in.
			campoAssunto.setText("");
			campoMensagem.setText("");
		}
		else
		{
			com.google.android.material.snackbar.Snackbar.make(findViewById(R.id.contato_layout), R.string.contato_mensagem_enviada_falha, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
		}
	}

	public void enviarContato(View view)
	{
		// Hides the soft keyboard both through the window's input mode and through the shared
		// helper before validating, and the previous error panel is collapsed so only fresh errors
		// show.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		MetodosCompartilhados.hideKeyboard(this);

		layoutErros.setVisibility(View.GONE);

		StringBuffer erroCampos = new StringBuffer("");
		// Messages are collected here first, so the loop below can join them without a leading
		// newline.
		ArrayList<String> verificaErros = new ArrayList<>();

		// Verifica todos os campos vazios
		if (campoNome.getText().toString().trim().length() == 0
				&& campoEmail.getText().toString().trim().length() == 0
				&& campoTelefone.length() == 0
				&& campoDdd.length() == 0
				&& campoAssunto.getText().toString().trim().length() == 0
				&& campoMensagem.getText().toString().trim().length() == 0)
		{
			// When every field is blank, this single message replaces the per-field ones. DDD and
			// phone are checked by raw length, the other fields after trimming.
			verificaErros.add(getString(R.string.erro_contato_campos_vazios));
		}
		else
		{
			// Campo 01: Nome
			if (campoNome.getText().toString().trim().length() == 0)
			{
				verificaErros.add(getString(R.string.nome_em_branco_contato));
			}

			// Campo 02: E-mail e Telefone
			if (campoEmail.getText().toString().trim().length() == 0 &&
					(campoDdd.length() == 0 || campoTelefone.length() == 0))
			{
				// Passes if the e-mail is filled or if both DDD and phone are; for example, an
				// empty e-mail with DDD "21" and an empty phone adds this error.
				verificaErros.add(getString(R.string.email_ou_telefone_em_branco_contato));
			}

			// Campo 03: Assunto
			if (campoAssunto.getText().toString().trim().length() == 0)
			{
				verificaErros.add(getString(R.string.assunto_em_branco_contato));
			}

			// Campo 04: Mensagem
			if (campoMensagem.getText().toString().trim().length() == 0)
			{
				verificaErros.add(getString(R.string.mensagem_em_branco_contato));
			}
		}

		// Escreve na tela todos os campos que estão com erros de preenchimento
		for (int i = 0; i < verificaErros.size(); i++)
		{
			// The first message is appended bare and each later one after a newline, so ["A", "B"]
			// becomes "A\nB".
			if (i == 0)
			{
				erroCampos.append(verificaErros.get(i));
			}
			else
			{
				erroCampos.append("\n").append(verificaErros.get(i));
			}
		}

		String mensagemErros = erroCampos.toString();

		// An empty joined string means validation found nothing.
		if (mensagemErros.length() == 0)
		{
			// Offline, no dialog is shown and no request is built; only the snackbar below
			// appears.
			if (RalratroPlazaApplication.isNetworkAvailable())
			{
				// imprime a mensagem de aguarde
				progressDialog = ProgressDialog.show(this, null, getString(R.string.enviando_contato), false, false);

				// The request is kept in a field so onDestroy can cancel it if the screen closes
				// mid-send.
				this.envioContato = new ContactRequest(this, SessaoUtil.obterToken(this));

				// Preenche o envio com nome, email, telefone, assunto, mensagem e aceite do termo
				this.envioContato.name = campoNome.getText().toString().trim();
				this.envioContato.email = campoEmail.getText().toString().trim();
				this.envioContato.phone = campoTelefone.getText().toString().trim();
				this.envioContato.areaCode = campoDdd.getText().toString().trim();
				this.envioContato.subject = campoAssunto.getText().toString().trim();
				this.envioContato.message = campoMensagem.getText().toString().trim();
				// The terms checkbox controls whether device information is included in the
				// request.
				this.envioContato.includeDeviceInfo = checkTermo.isChecked();

				this.envioContato.submit();
			}
			else
			{
				com.google.android.material.snackbar.Snackbar.make(findViewById(R.id.contato_layout), R.string.erro_conexao_contato, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
			}
		}
		else mostrarErro(mensagemErros);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contato);

		// The subtitle is set only when the navigation type isn't the drop-down menu, and the
		// custom font span is applied only when the font resource names a font.
		if (readNavigationType() != getResources().getInteger(R.integer.config_menu_drop_down))
		{
			String nomeFonteActionBar = this.getString(R.string.fonte_subtitulo_actionbar);
			SpannableString s = new SpannableString(this.getString(R.string.criticas));
			if (! nomeFonteActionBar.isEmpty())
				s.setSpan(new CustomTypefaceSpan(this, nomeFonteActionBar), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			getSupportActionBar().setSubtitle(s);
		}

		layoutErros = findViewById(R.id.contato_layout_erros);
		textoErros = findViewById(R.id.contato_texto_erros);

		this.campoNome = findViewById(R.id.contato_nome);
		this.campoEmail = findViewById(R.id.contato_email);
		this.campoDdd = findViewById(R.id.contato_ddd);
		this.campoTelefone = findViewById(R.id.contato_telefone);
		this.campoAssunto = findViewById(R.id.contato_assunto);
		this.campoMensagem = findViewById(R.id.contato_mensagem);

		this.textoTermo = findViewById(R.id.contato_termo);
		this.checkTermo = findViewById(R.id.contato_termo_check);

		// recupera dados do cliente logado
		boolean tokenExistente = SessaoUtil.possuiToken(this);
		if (tokenExistente)
		{
			// OBTÉM DADOS DO PREFERENCES
			SharedPreferences prefsCliente = getSharedPreferences("cliente", MODE_PRIVATE);
			JSONObject jsonCliente;
			try
			{
				// Stored text that can't be parsed falls back to an empty JSONObject, so the name
				// and e-mail below come out blank.
				jsonCliente = new JSONObject(prefsCliente.getString("cliente_objeto", ""));
			} catch (JSONException e)
			{
				jsonCliente = new JSONObject();
			}

			String nome;
			try
			{
				// JSONObject.isNull is true for both an absent key and an explicit null, so either
				// case gives an empty name.
				nome = !jsonCliente.isNull("nome") ? jsonCliente.getString("nome") : "";
			} catch (JSONException e)
			{
				nome = "";
			}
			this.campoNome.setText(nome);

			String email = "";
			try
			{
				// The e-mail is copied only when present and not empty; otherwise the field stays
				// "".
				if (!jsonCliente.isNull("email") && !jsonCliente.getString("email").equalsIgnoreCase(""))
					email = jsonCliente.getString("email");
			} catch (JSONException e)
			{
			}
			this.campoEmail.setText(email);
		}
		else
		{
			this.campoNome.setText("");
			this.campoEmail.setText("");
		}

		// trata o clique no texto dos termos
		this.textoTermo.setOnClickListener(new ClickListener(1, this));
	}

	@Override
	public final void onDestroy()
	{
		// Cancels a request that is still in flight and drops the reference before the activity is
		// torn down.
		if (this.envioContato != null)
		{
			this.envioContato.cancel();
			this.envioContato = null;
		}
		super.onDestroy();
	}

}
