/*
 * Base for opening an item: it logs an analytics event, then either submits a terms-acceptance
 * request with the stored session token or starts the account screen for a result when there is no
 * token. Subclasses supply the URL, item name and page title, plus hooks that run before the
 * request or the login intent. executeRequest shows a progress dialog that both response callbacks
 * dismiss. On success the returned mode picks how the URL is tracked, and any returned customer
 * data is saved. On error, an expired session and revoked sharing each get their own alert.
 */
package app.connection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.CadastrarContaActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import sdk.SdkClient;

import java.util.HashMap;

import app.cookie.SessaoUtil;

import app.api.AcceptTermsRequest;
import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.UrlResult;

import app.data.CustomerData;

import app.dialog.CancelarDialogListener;
import app.dialog.DialogClickListener;

public abstract class ConexaoCallback implements ResponseListener {
	public final BaseActivity activity;
	public final int requestCode;
	public ProgressDialog progressDialog;
	
	public abstract void prepareIntent();
	public abstract void prepareLogin();
	public abstract String getRequestUrl();
	public abstract String getItemName();
	public abstract String getPageTitle();
	public abstract void performAction();

	public ConexaoCallback(BaseActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	/**
	 * The progress dialog is created here and is the one both response callbacks dismiss, so this
	 * must run before a response arrives; setCancelable(false) keeps the user from leaving while
	 * the request is pending.
	 */
	public final void executeRequest(long requestDelay) {
		progressDialog = ProgressDialog.show(activity,
				null, activity.getString(R.string.carregando),
				true);
		progressDialog.setCancelable(false);

		String url = getRequestUrl();
		// requestDelay is handed to the request unchanged, with an empty parameter map; openItem
		// passes 0.
		AcceptTermsRequest request = new AcceptTermsRequest(this,
				SessaoUtil.getToken(activity), url, requestDelay, new HashMap<>());
		request.submit();
	}
	
	public final void openItem() {
		Bundle bundle = new Bundle();
		bundle.putString("categoria", activity.getString(R.string.ga_redirecionamento));
		bundle.putString("item_nome", getItemName());
		activity.firebaseAnalytics.logEvent("ver_item", bundle);

		String token = SessaoUtil.getToken(activity);
		// An empty token means no session, so the login path is taken. Otherwise performAction
		// runs before the request is submitted.
		if (!token.equals("")) {
			performAction();
			executeRequest(0);
		} else {
			Context context = activity.getApplicationContext();
			SdkClient sdkClient = RalratroPlazaApplication.sdkClient;

			prepareLogin();
			// The launched class is the runtime class of whatever the SDK client resolves for
			// CadastrarContaActivity, and the result comes back to activity under requestCode.
			Class<?> activityClass = sdkClient.resolve(CadastrarContaActivity.class).getClass();
			Intent intent = new Intent(context, activityClass);
			prepareIntent();
			intent.putExtra("index_tela", 102);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest request) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// The result is cast to UrlResult. Mode "browser" records the URL as the tracking screen;
		// any other mode records the URL with the page title as a tracking property.
		UrlResult urlResult = (UrlResult) request.getResult();

		Bundle bundle = new Bundle();
		bundle.putString("categoria", activity.getString(R.string.ga_redirecionamento));
		bundle.putString("item_nome", getItemName());

		if (urlResult.mode.equals("browser")) {
			bundle.putString("mini_browser", activity.getString(R.string.ga_sucesso_sim));
			activity.setTrackingScreen(urlResult.url);
		} else {
			bundle.putString("mini_browser", activity.getString(R.string.ga_sucesso_nao));
			activity.setTrackingProperty(urlResult.url, getPageTitle());
		}
		activity.firebaseAnalytics.logEvent("abrir_navegador", bundle);

		// Customer data in the result is optional and is saved only when present.
		CustomerData client = urlResult.client;
		if (client != null) {
			client.save(activity);
		}
	}

	@Override
	public final void conexaoRetornouComErro(ApiRequest request) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// Requisição que ocorreu o erro é AcceptTermos
		if (request instanceof AcceptTermsRequest) {
			Context c = activity;
			ErroConexaoException error = request.error;

			// Code -401 clears the stored session before telling the user it expired.
			if (error.code == -401) {
				SessaoUtil.clearSession(c);
				AlertDialog.Builder builder = new AlertDialog.Builder(c);
				builder.setTitle(R.string.aviso);
				builder.setMessage(R.string.erro_sessao_expirada);
				builder.setPositiveButton(R.string.ok, new DialogClickListener(24, this));
				builder.setCancelable(false);
				builder.show();
			} else {
				String msg = error.getMessageText();
				// Code -428 carries customer data in the error payload, which is saved when
				// non-null, and the server message is replaced by the revoked-sharing text.
				if (request.error.code == -428) {
					CustomerData client = (CustomerData) request.error.payload;
					if (client != null) {
						client.save(c);
					}
					msg = c.getString(R.string.erro_compartilhamento_revogado);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(c);
				builder.setTitle(R.string.actionbar_aviso);
				builder.setMessage(msg);
				builder.setPositiveButton(R.string.ok, new CancelarDialogListener(9));
				builder.setCancelable(false);
				builder.create().show();
			}
		}
	}
}
