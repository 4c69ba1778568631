/*
 * Sends a CardRenewalRequest for a period picked from a spinner and reports the server's answer in
 * a dialog. onCreate fills the spinner from a string array; onClickRenovar reads the leading
 * number of the chosen option, shows a blocking progress dialog, logs an analytics event and
 * submits the request. The activity is the request's ResponseListener, so one of the two
 * conexaoRetornou callbacks then dismisses the dialog, logs a completion event and shows the error
 * message or the result text. progressDialog and itemNumber are set by the click and read by the
 * callbacks, so a click must come before any callback.
 */
package br.com.ralratro.mobitsplaza.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.BaseActivity;

import app.estacionamento.DialogClickListener;

import analytics.AnalyticsTracker;

import app.highlights.CardRenewalRequest;

import app.api.ApiRequest;
import app.api.ResponseListener;

import snackbar.SnackbarHelper;

import app.dialog.DialogClickListener2;

public class RenovarCartaoFidelidadeActivity extends BaseActivity implements ResponseListener {

	public Spinner spinner;
	public ProgressDialog progressDialog;
	/**
	 * Period parsed from the chosen option, kept so the completion event in either callback
	 * reports the same item as the send event.
	 */
	public int itemNumber;

	@Override
	public final void conexaoRetornouComErro(ApiRequest apiRequest) {
		if (progressDialog.isShowing()) progressDialog.dismiss();
		Bundle bundle = new Bundle();
		bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_renovacao_cartao_fid)));
		bundle.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
		bundle.putString("item", truncateFirebaseParam(Integer.toString(itemNumber)));
		firebaseAnalytics.logEvent("enviar_item_concluido", bundle);
		// The alert shows the error's own message text; what OK does is left to
		// DialogClickListener with code 2 and the failed request.
		String erro = apiRequest.error.message;

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.erro);
		alert.setMessage(erro);
		alert.setPositiveButton(R.string.ok, new DialogClickListener(2, this, apiRequest));
		// Not cancelable, so the alert closes only through its OK button.
		alert.setCancelable(false);
		alert.show();
	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest apiRequest) {
		if (progressDialog.isShowing()) progressDialog.dismiss();
		Bundle bundle = new Bundle();
		bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_renovacao_cartao_fid)));
		bundle.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
		bundle.putString("item", truncateFirebaseParam(Integer.toString(itemNumber)));
		firebaseAnalytics.logEvent("enviar_item_concluido", bundle);
		// The result is cast to String and shown as is as the alert message.
		String result = (String) apiRequest.getResult();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.solicitacao_titulo);
		alert.setMessage(result);
		alert.setPositiveButton(R.string.ok, new DialogClickListener2(10,this));
		alert.setCancelable(false);
		alert.show();
	}

	public void onClickRenovar(View view)
	{
		String itemSelecionado = spinner.getSelectedItem().toString();

		try {
			// Takes the first space-separated token of the option text, e.g. an option "12 meses"
			// gives 12; empty text or a first token that is not a number throws
			// NumberFormatException.
			itemNumber = Integer.parseInt(itemSelecionado.split(" ")[0]);
		} catch (NumberFormatException e) {
			// Nothing is sent, no dialog appears and itemNumber keeps its previous value.
			SnackbarHelper.make(findViewById(R.id.renovar_cartao_fidelidade_layout), R.string.renovar_cartao_preencher, 0).show();
			return;
		}

		// Indeterminate and not cancelable, so the screen stays blocked until a callback dismisses
		// it.
		this.progressDialog = ProgressDialog.show(RenovarCartaoFidelidadeActivity.this, null, getString(R.string.enviando), true);
		progressDialog.setCancelable(false);

		Bundle bundle = new Bundle();
		bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_renovacao_cartao_fid)));
		bundle.putString("item", truncateFirebaseParam(Integer.toString(itemNumber)));
		firebaseAnalytics.logEvent("enviar_item", bundle);

		//Manda a request
		CardRenewalRequest cRequest = new CardRenewalRequest(this, getApplication());
		cRequest.period = itemNumber;
		// Sent off the UI thread; the reply comes back to the callbacks above on the main thread.
		cRequest.submit();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renovar_cartao_fidelidade);

		this.spinner = (Spinner) findViewById(R.id.renovacao_cartao_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
						R.array.renovar_cartao_spinner_opcoes, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		AnalyticsTracker.trackScreen(this, getString(R.string.ga_renovar_cartao_fidelidade));
	}
}
