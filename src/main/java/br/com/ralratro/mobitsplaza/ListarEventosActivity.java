/*
 * Fetches the eventos list from the server and shows it in a ListarEventosFragment, or an empty or
 * offline state. loadEventos submits a ServiceRequest with the session cookie, then shows a
 * cancelable spinner. The ResponseListener callbacks dismiss the spinner and branch on the
 * outcome. A non-empty result is passed under the "eventos" argument, an empty one shows the
 * empty-state views, and errors either show the no-internet state or a snackbar. The refresh menu
 * item repeats the load.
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

public class ListarEventosActivity extends BaseMenuActivity implements ResponseListener, MapaCallback {

	/**
	 * Fixed at 0 by the static initializer; ListarEventosFragment reads it when it receives
	 * arguments.
	 */
	public static final int ESTADO_INICIAL;

	/**
	 * Each loadEventos call overwrites this field, and both callbacks call isShowing on it, so it
	 * must be set before a response is handled.
	 */
	public ProgressDialog progressDialog;
	public ArrayList eventos;
	public ServiceRequest eventosLoader;

	static {
		ESTADO_INICIAL = 0;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lista_eventos);

		eventos = new ArrayList();

		bindEmptyListViews();

		loadEventos();
	}

	public final void loadEventos() {
		showContentView(R.id.eventos_wrapper_layout);
		hideEmptyList();
		eventosLoader = new ServiceRequest(ListarEventosActivity.this, SessaoUtil.getCookie(ListarEventosActivity.this), 3);
		eventosLoader.submit();

		// Cancelling the spinner backs out of the screen with RESULT_OK; the request itself is
		// cancelled in onDestroy.
		progressDialog = ProgressDialog.show(ListarEventosActivity.this, null, getString(R.string.carregando), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ListarEventosActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public final void conexaoRetornouComErro(ApiRequest requestOrigem) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// The appended error object is turned into a string through its toString.
		Log.e(getClass().getSimpleName(), getResources().getString(R.string.erro_conexao_eventos) + requestOrigem.error);

		// Codes -1000 and -1002 both show the no-internet state in the wrapper layout. Every other
		// code shows the error message in a snackbar.
		switch (requestOrigem.error.code) {
		case -1000:
		case -1002:
			showNoInternet(R.id.eventos_wrapper_layout);
			break;
		default:
			SnackbarHelper.make(findViewById(R.id.lista_eventos_layout), requestOrigem.error.getMessage(), 0).show();
			break;
		}
	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest requestOrigem) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// A result of size 0 takes the empty-state branch. Any larger list replaces the fragment
		// in eventos_lista_frag with a fresh one holding those items.
		eventos = (ArrayList) requestOrigem.getResult();

		if (eventos.size() == 0) {
			showContentView(null);
			showEmptyList(R.id.eventos_wrapper_layout);
		} else {
			ArrayList eventos = this.eventos;

			Fragment frag = RalratroPlazaApplication.sdkClient.newFragment(ListarEventosFragment.class);

			Bundle args = new Bundle();
			args.putParcelableArrayList("eventos", eventos);
			frag.setArguments(args);

			FragmentManager supportFragmentManager = getSupportFragmentManager();
			androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
			transaction.replace(R.id.eventos_lista_frag, frag);
			// Allows the commit after onSaveInstanceState, which a response arriving while the
			// activity is stopped can hit. A plain commit would throw in that case.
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
		// Logs "recarregar_lista" under the evento category and then reloads with a new request
		// and spinner.
		case R.id.menu_bt_atualizar:
			Bundle params = new Bundle();
			params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_evento)));
			firebaseAnalytics.logEvent("recarregar_lista", params);
			loadEventos();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		AnalyticsTracker.trackScreen(this, getString(R.string.ga_eventos));
	}

	@Override
	public final void onBackPressed() {
		setResult(Activity.RESULT_OK);

		super.onBackPressed();
	}

	/**
	 * Cancels a pending request before teardown and clears the reference.
	 */
	@Override
	public final void onDestroy() {
		if (eventosLoader != null) {
			eventosLoader.cancel();
			eventosLoader = null;
		}
		super.onDestroy();
	}

	@Override
	public final int getEmptyTextRes() {
		return R.string.nao_ha_eventos;
	}

	@Override
	public final int getEmptyIconRes() {
		return 2131231689;
	}
}
