/*
 * Shows the signed-in user's list of Nota receipts and lets them start adding a new one.
 * carregarNotas shows a cancelable progress dialog and submits a ReceiptListRequest with the
 * stored session. The activity is the ResponseListener, so conexaoRetornouComSucesso gets the
 * result, closes the dialog, and either reveals the empty-list layout or swaps in a
 * ListarNotasFragment holding the notas. The menu button opens TipoEnvioNotasActivity with request
 * code 100, and a RESULT_OK from it reloads the list. Errors close the dialog and show a snackbar;
 * code -401 instead ends the session and marks the result as expired.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Nota;

import java.util.ArrayList;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.NfeReceiptRequest;
import app.api.ReceiptListRequest;
import app.api.ReceiptUploadRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import snackbar.SnackbarHelper;

public class ListarNotasActivity extends BaseActivity implements ResponseListener {
	
	public static final int defaultCode = 0;
	public ArrayList<Nota> notas;
	public ProgressDialog progressDialog;
	public final ListarNotasActivity self = this;
	/**
	 * Read from the launching intent and passed on unchanged to TipoEnvioNotasActivity.
	 */
	public String chaveLeitorMobile;

	// Requests
	public ReceiptListRequest notasRequest;
	
	// ########
	// # Ciclo de vida
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_notas);
		
		chaveLeitorMobile = getIntent().getStringExtra("chave_leitor_mobile");
        
		carregarNotas();
	}
	
	@Override
	public final void onDestroy() {
		// Cancels the pending list request, if there is one, before the activity goes away.
		if (notasRequest != null) {
			notasRequest.cancel();
			notasRequest = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bt_nova_nota_fidelidade, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_bt_nova_nota) {
			// The launched class is the class of the instance that sdkClient.criarActivity returns
			// for TipoEnvioNotasActivity, not the class literal itself.
			Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.criarActivity(TipoEnvioNotasActivity.class).getClass());
			intent.putExtra("chave_leitor_mobile", chaveLeitorMobile);
			// Request code 100 is the value onActivityResult checks before reloading.
			startActivityForResult(intent, 100);
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		AnalyticsTracker.registrarTela(this, getString(R.string.ga_minhas_notas_fidelidade));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			carregarNotas();
		}
	}
	
	// #######
	// # Listener
	
	@Override
	public final void conexaoRetornouComErro(ApiRequest request) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Any code other than -400 and -401 gets the generic connection-error snackbar. Code -400
		// shows the error's own message text instead.
		switch (request.error.code) {
		default:
			SnackbarHelper.comRecurso(findViewById(R.id.lista_notas_layout), R.string.erro_conexao_fidelidade, -1).mostrar();
			break;
		case -400:
			SnackbarHelper.comTexto(findViewById(R.id.lista_notas_layout), request.error.message, -1).mostrar();
			break;
		case -401:
			// The alert cannot be cancelled, so the user must press OK, which is handled by
			// DialogClickListener. The session is ended right after the alert is shown.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(R.string.aviso);
			alertDialog.setMessage(R.string.erro_sessao_expirada);
			alertDialog.setPositiveButton(android.R.string.ok, new DialogClickListener(9, this));
			alertDialog.setCancelable(false);
			alertDialog.show();
			
			SessaoUtil.encerrarSessao(this);
			
			// The sessaoExpirada extra together with RESULT_CANCELED is what the caller receives;
			// this method does not finish the activity.
			Intent intent = new Intent();
			intent.putExtra("sessaoExpirada", true);
			setResult(RESULT_CANCELED, intent);
			break;
		}
	}
	
	@Override
	public final void conexaoRetornouComSucesso(ApiRequest request) {
		// Only a list response changes the screen. Upload and NfeReceiptRequest responses just
		// start a fresh list load.
		if (request instanceof ReceiptListRequest) {
			this.notas = (ArrayList<Nota>) request.getResult();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A non-empty result hides the empty layout and replaces the fragment. An empty result
			// only shows the empty layout and leaves any earlier fragment in place.
			if (!notas.isEmpty()) {
				findViewById(R.id.lista_vazia_layout).setVisibility(View.GONE);
			
				ArrayList<Nota> notas = this.notas;
				Fragment fragment = (ListarNotasFragment) RalratroPlazaApplication.sdkClient.criarFragment(ListarNotasFragment.class);
				Bundle arguments = new Bundle();
				arguments.putParcelableArrayList("notas", notas);
				fragment.setArguments(arguments);
				
				FragmentManager supportFragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.lista_ultimas_notas_frag, fragment);
				// commitAllowingStateLoss lets the replace go through even when the response
				// arrives after the activity has saved its state, where commit would throw.
				fragmentTransaction.commitAllowingStateLoss();
			} else {
				findViewById(R.id.lista_vazia_layout).setVisibility(View.VISIBLE);
			}
		} else if (request instanceof ReceiptUploadRequest) {
			carregarNotas();
		} else if (request instanceof NfeReceiptRequest) {
			carregarNotas();
		}
	}
	
	// ###############
	// # Metodos aux

	public final void carregarNotas() {
		// Each call creates a new dialog and a new request and overwrites progressDialog and
		// notasRequest. Cancelling the dialog is handled by CancelListener.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelListener(12, this));
		
		notasRequest = new ReceiptListRequest(this, SessaoUtil.obterSessao(this));
		notasRequest.submit();
	}
}
