/*
 * Runs the screen where the user types an access code, in one of two modes chosen by the
 * "cadastro" extra: confirming a registration email or releasing access. Submitting sends the
 * token, the typed code and the stored "gcmToken" in an AccessCodeRequest, and resending runs an
 * UpdateAccessCodeRequest that replaces the token and email held here. Both requests run
 * asynchronously and report back to onSuccess or onError on this activity, which dismiss the
 * progress dialog shown when the request started. In registration mode a successful check opens
 * CadastroActivity with request code 1, and onActivityResult passes its RESULT_OK back to the
 * caller; otherwise the session is saved and the screen finishes with RESULT_OK.
 */
package br.com.ralratro.zenvanex;

import util.pair.AnalyticsEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.zenvanex.api.AccessCodeRequest;
import app.zenvanex.api.ApiRequest;
import app.zenvanex.api.RequestListener;
import app.zenvanex.api.UpdateAccessCodeRequest;

import androidx.appcompat.app.ActionBar;

import br.com.ralratro.mobitsplaza.componente.EditTextCustomFont;
import br.com.ralratro.mobitsplaza.componente.TextViewCustomFont;
import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.Map;
import java.util.regex.Pattern;

import keyboard.KeyboardUtil;

import session.SessionStore;

import app.dialog.AnalyticsActivity;
import app.dialog.DialogClickListener;

import tracking.ScreenTracker;

public class AutenticacaoActivity
	extends AnalyticsActivity
	implements
		RequestListener
{

	public EditTextCustomFont codeInput;

	/**
	 * Analytics category string chosen by mode in onCreate and attached to every event logged
	 * after that.
	 */
	public String category;
	public boolean isRegistration;
	public String email;
	/**
	 * Starts as the "token" extra and is replaced after a successful resend, so later code checks
	 * use the newest token.
	 */
	public String token;
	/**
	 * Only the most recent request is kept, so onDestroy can cancel only that one.
	 */
	public ApiRequest pendingTask;
	/**
	 * Created by confirmar or reenviar; both callbacks call isShowing on it without a null check,
	 * so a callback must follow one of those two methods.
	 */
	public ProgressDialog progressDialog;

	public TextViewCustomFont messageView;

	@Override
	public final void onResume() {
		super.onResume();

		// The local name shadows the category field and holds only the screen name for tracking.
		String category = this.getString(
			this.isRegistration ?
				R.string.ep_ga_tela_confirmacao :
				R.string.ep_ga_tela_liberacao);

		ScreenTracker.trackScreen(this, category);
	}

	@Override
	public final void onDestroy() {
		// Cancels the outstanding request before the activity is torn down and drops the
		// reference.
		if (this.pendingTask != null) {
			this.pendingTask.cancel();
			this.pendingTask = null;
		}

		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 is the one onSuccess uses to start CadastroActivity, so a finished
		// registration closes this screen too and reports success upward; other results only reach
		// super.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Repassar o resultado
			this.setResult(Activity.RESULT_OK);
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.autenticacao);

		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle(R.string.ep_entrar);
			this.setSupportActionBar(toolbar);
			ActionBar actionBar = this.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}

		final Intent intent = this.getIntent();

		// obtem o token e o email
		this.token = intent.getStringExtra("token");
		this.email = intent.getStringExtra("email");

		// With no extra this defaults to false, which selects the access release mode.
		this.isRegistration = intent.getBooleanExtra("cadastro", false);

		// configura analytics
		int category = this.isRegistration ?
			R.string.ep_ga_categoria_confirmacao_email_ep :
				R.string.ep_ga_categoria_liberacao_acesso_ep;
		this.category = this.getString(category);

		this.codeInput =
			(EditTextCustomFont)this.findViewById(R.id.codigoEditText);

		this.messageView =
			(TextViewCustomFont)this.findViewById(R.id.textoTextView);
		this.messageView.setText(
			this.getString(R.string.ep_informe_codigo_de_acesso, this.email));

		TextViewCustomFont helpView =
			(TextViewCustomFont)this.findViewById(R.id.rodapeTextView);

		// Registration mode shows the change-email option and hides the footer; in the other mode
		// the footer text is set only when a non-empty "contato" extra exists.
		if (this.isRegistration) {

			this.findViewById(R.id.outroEmailTextView).setVisibility(
				View.VISIBLE);

			helpView.setVisibility(View.GONE);

		} else {

			String info = intent.getStringExtra("contato");
			if (info != null && !info.isEmpty()) {

				helpView.setText(this.getString(R.string.ep_info_contato, info));
				Linkify.addLinks(helpView,
					Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

				// A second pass with a custom phone pattern, linked with the "tel:" scheme; for
				// example "(11) 91234-5678" matches as area code "(11) ", then "9", then "1234", a
				// hyphen and "5678".
				Linkify.addLinks(
					helpView,
					Pattern.compile(
						"(\\+?\\d{2}[ ]?)?(\\(?\\d{2}\\)?[ ]?)?(\\d[ ]?)?(\\d{5}|\\d{4})[-. ]?(\\d{4})"),
					"tel:");
			}
		}
	}

	/**
	 * Logs the edit event under the confirmation category and closes the screen without setting a
	 * result, returning the user to the previous screen.
	 */
	public void trocarEmail(View sender) {
		AnalyticsEvent event = AnalyticsEvent.create(this);
		event.putResource(R.string.ep_ga_categoria_confirmacao_email_ep, "categoria");

		analytics.logEvent("editar_item", event.bundle);

		this.finish();
	}

	public void confirmar(View sender) {
		String code = this.codeInput.getText().toString();
		KeyboardUtil.hideKeyboard(this);
		// An empty code is rejected on the field itself and no request is sent.
		if (code.isEmpty()) {
			this.codeInput.setError(this.getString(R.string.ep_codigo_invalido));
			return;
		}

		AnalyticsEvent event = AnalyticsEvent.create(this);
		event.put("categoria", this.category);
		analytics.logEvent("validar_codigo_iniciado", event.bundle);

		this.progressDialog = ProgressDialog.show(
			this,
			null,
			this.getString(R.string.ep_aguarde),
			true);
		this.progressDialog.setCancelable(false);

		// The stored push token may be absent, in which case null is passed to the request.
		SharedPreferences prefs =
			this.getSharedPreferences(
				this.getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE);
		this.pendingTask =
			new AccessCodeRequest(
				this,
				this,
				this.token,
				code,
				prefs.getString("gcmToken", null));
		this.pendingTask.runAsync();
	}

	/**
	 * Requests a new code for the current token and clears anything already typed.
	 */
	public void reenviar(View sender) {
		AnalyticsEvent event = AnalyticsEvent.create(this);
		event.put("categoria", this.category);
		analytics.logEvent("enviar_item_iniciado", event.bundle);

		this.progressDialog = ProgressDialog.show(
			this,
			null,
			this.getString(R.string.ep_aguarde),
			true);
		this.progressDialog.setCancelable(false);

		this.codeInput.getText().clear();

		this.pendingTask = new UpdateAccessCodeRequest(this, this, this.token);
		this.pendingTask.runAsync();
	}

	@Override
	public final void onSuccess(ApiRequest request) {
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		AnalyticsEvent event = AnalyticsEvent.create(this);
		event.put("categoria", this.category);
		event.putResource(R.string.ep_ga_com_sucesso, "sucesso");

		if (request instanceof UpdateAccessCodeRequest) {
			analytics.logEvent("enviar_item_concluido", event.bundle);

			// The resend result is a map holding "token" and "email"; both replace the fields, and
			// the prompt is redrawn with the new email.
			Map<String, String> result =
				(Map<String, String>) ((UpdateAccessCodeRequest)request).result;
			this.token = result.get("token");
			this.email = result.get("email");

			this.messageView.setText(this.getString(R.string.ep_informe_codigo_de_acesso, this.email));
			Toast.makeText(this, R.string.ep_codigo_reenviado, Toast.LENGTH_LONG).show();


		} else if (request instanceof AccessCodeRequest) {
			analytics.logEvent("validar_codigo_concluido", event.bundle);

			// In registration mode the session is not saved here; its data is forwarded to
			// CadastroActivity.
			SessionStore sessionInfo = (SessionStore) ((AccessCodeRequest)request).result;

			if (this.isRegistration) {

				Intent intent = new Intent(this, CadastroActivity.class);
				intent.putExtra("cpf", sessionInfo.cpf);
				intent.putExtra("email", sessionInfo.email);
				intent.putExtra("dataNascimento", sessionInfo.dataNascimento);
				intent.putExtra("nome", sessionInfo.nome);
				intent.putExtra("genero", sessionInfo.sexo);
				this.startActivityForResult(intent, 1);

			} else {

				// In access release mode the session is saved before reporting RESULT_OK.
				sessionInfo.save();
				this.setResult(Activity.RESULT_OK);
				this.finish();

			}
		}
	}

	@Override
	public final void onError(ApiRequest request) {
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		// Stays empty unless the error is a -400 with a server message; the empty value is logged
		// as "erro", then replaced by a generic message for the dialog.
		String errMsg = "";

		if (request.error instanceof ErroConexaoException) {
			ErroConexaoException httpError = (ErroConexaoException)request.error;
			switch (httpError.codigo) {

				// A -401 shows a notice that cannot be dismissed by tapping outside and returns
				// early, so no analytics event and no generic error dialog follow.
				case -401:
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.ep_aviso);
						builder.setMessage(R.string.ep_erro_conexao_autenticacao);
						builder.setPositiveButton(
							R.string.ep_botao_ok,
							new DialogClickListener(
								0,
								this));
						builder.setCancelable(false);
						builder.create().show();
					}
					return;

				case -400:
					errMsg = httpError.getMensagem();
					break;
			}
		}

		AnalyticsEvent event = AnalyticsEvent.create(this);
		event.put("categoria", this.category);
		event.putResource(R.string.ep_ga_sem_sucesso, "sucesso");
		event.put("erro", errMsg);

		if (request instanceof AccessCodeRequest) {
			analytics.logEvent("validar_codigo_concluido", event.bundle);
		} else if (request instanceof UpdateAccessCodeRequest) {
			analytics.logEvent("enviar_item_concluido", event.bundle);
		}

		// The fallback is applied after logging, so analytics receive only the server message or
		// an empty string.
		if (errMsg.isEmpty()) {
			errMsg = this.getString(R.string.ep_erro_conexao_inesperado);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.ep_erro);
		builder.setMessage(errMsg);
		builder.setPositiveButton(R.string.ep_botao_ok, null);
		builder.create().show();
	}

	public static final int
		defaultValue = 0;

}
