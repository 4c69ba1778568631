/*
 * Fetches the espetaculos list from the server and shows it in a fragment, or an empty or offline
 * state. onCreate calls loadEspetaculos, which submits a ServiceRequest carrying the session
 * cookie and opens a cancelable spinner. The request reports back through the ResponseListener
 * callbacks. On success a non-empty result goes to a ListarEspetaculosFragment under the
 * "espetaculos" argument, and an empty one switches to the empty-state views. The refresh menu
 * item runs the same load again.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.ServiceRequest;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

import tracking.AnalyticsTracker;
import snackbar.SnackbarHelper;

public class ListarEspetaculosActivity extends BaseMenuActivity implements ResponseListener, ListaCallback {

	/**
	 * Replaced by each loadEspetaculos call and read by both response callbacks, so a load must
	 * have run before any response is handled.
	 */
	public ProgressDialog progressDialog;
	public ArrayList espetaculos;
	public ServiceRequest espetaculosLoader;

	/**
	 * The empty-state views are bound before the first load because loadEspetaculos hides them
	 * right away.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lista_espetaculos);

		espetaculos = new ArrayList();

		bindEmptyListViews();

		loadEspetaculos();
	}

	public final void loadEspetaculos() {
		showContentView(R.id.espetaculos_wrapper_layout);
		hideEmptyList();
		espetaculosLoader = new ServiceRequest(ListarEspetaculosActivity.this, SessaoUtil.getCookie(ListarEspetaculosActivity.this), 2);
		espetaculosLoader.submit();

		// The spinner opens after submit. Cancelling it counts as leaving the screen:
		// onBackPressed sets RESULT_OK, and onDestroy later cancels espetaculosLoader.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				ListarEspetaculosActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public final void conexaoRetornouComErro(ApiRequest requestOrigem) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		Log.e(getClass().getSimpleName(), getResources().getString(R.string.erro_conexao_espetaculos));

		// Codes -1000 and -1002 share one branch and show the no-internet state inside the wrapper
		// layout. Any other code shows the error's own message in a snackbar.
		switch (requestOrigem.error.code) {
		case -1000:
		case -1002:
			showNoInternet(R.id.espetaculos_wrapper_layout);
			break;
		default:
			SnackbarHelper.make(findViewById(R.id.lista_espetaculos_layout), requestOrigem.error.getMessage(), -1).show();
			break;
		}

	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest requestOrigem) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// The result is cast directly to ArrayList. For example, a size of 0 hides the content and
		// shows the empty list, while a size of 5 builds a new fragment with all five items.
		espetaculos = (ArrayList) requestOrigem.getResult();

		if (espetaculos.size() == 0) {
			showContentView(null);
			showEmptyList(R.id.espetaculos_wrapper_layout);
		} else {
			ArrayList espetaculos = this.espetaculos;

			Fragment frag = RalratroPlazaApplication.sdkClient.newFragment(ListarEspetaculosFragment.class);

			Bundle args = new Bundle();
			args.putParcelableArrayList("espetaculos", espetaculos);
			frag.setArguments(args);

			FragmentManager supportFragmentManager = getSupportFragmentManager();
			androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
			transaction.replace(R.id.espetaculos_lista_frag, frag);
			// The response can arrive after the activity has saved its state, where a plain commit
			// would throw IllegalStateException. Committing with state loss avoids the crash, at
			// the cost of the transaction not surviving a restore.
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menuParam) {
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_bt_atualizar, menuParam);
		return super.onCreateOptionsMenu(menuParam);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Logs a "recarregar_lista" event with the truncated category, then reloads exactly as
		// onCreate does. The previous request and spinner references are overwritten.
		case R.id.menu_bt_atualizar:
			Bundle params = new Bundle();
			params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_espetaculo)));
			firebaseAnalytics.logEvent("recarregar_lista", params);
			loadEspetaculos();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onResume() {
		super.onResume();
		AnalyticsTracker.trackScreen(this, getString(R.string.ga_espetaculos));
	}

	@Override
	public final void onBackPressed() {
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Cancels a request that is still pending and drops the reference before the base teardown.
	 */
	@Override
	public final void onDestroy() {
		if (espetaculosLoader != null) {
			espetaculosLoader.cancel();
			espetaculosLoader = null;
		}
		super.onDestroy();
	}

	@Override
	public final int getEmptyTextRes() {
		return R.string.nao_ha_programacao;
	}

	@Override
	public final int getEmptyIconRes() {
		return 2131231696;
	}
}
