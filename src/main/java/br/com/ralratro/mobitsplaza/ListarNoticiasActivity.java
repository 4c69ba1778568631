/*
 * Loads the news list from the server and shows it, opening a NoticiaActivity for the item the
 * user picks. carregarNoticias resets the content and empty views, submits a NewsListRequest with
 * the session and shows a cancelable progress dialog. The activity is the response listener:
 * conexaoRetornouComSucesso either shows the empty-list state or places a ListarNoticiasFragment
 * built with the noticias. That fragment reports taps through onNoticiaSelecionada. The refresh
 * menu item logs a Firebase event and reloads, and going back returns RESULT_OK.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Noticia;

import java.util.ArrayList;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.NewsListRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import snackbar.SnackbarHelper;

public class ListarNoticiasActivity extends BaseActivity implements NoticiaSelecionadaListener, ResponseListener {

	public ArrayList<Noticia> noticias;
	public ProgressDialog progressDialog;
	
	// Request
	public NewsListRequest noticiasRequest;
	
	// ########
	// # Ciclo de Vida
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_noticias);
		
		noticias = new ArrayList<Noticia>();
		
		// Runs before carregarNoticias, which hides the empty list at the start of every load.
		bindEmptyListViews();
		carregarNoticias();
	}
	
	@Override
	public final void onDestroy() {
		
		if (noticiasRequest != null) {
			noticiasRequest.cancel();
			noticiasRequest = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bt_atualizar, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_bt_atualizar) {
			Bundle bundle = new Bundle();
			// Every value logged to Firebase here and in onNoticiaSelecionada goes through
			// truncateFirebaseParam.
			bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_noticia)));
			
			firebaseAnalytics.logEvent("recarregar_lista", bundle);
			
			carregarNoticias();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		AnalyticsTracker.registrarTela(this, getString(R.string.ga_noticias));
	}

	@Override
	public final void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	@Override
	public void onNoticiaSelecionada(Noticia noticia) {
		Bundle bundle = new Bundle();
		bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_noticia)));
		bundle.putString("item_nome", truncateFirebaseParam(noticia.title));

        firebaseAnalytics.logEvent("selecionar_item_na_lista", bundle);
		
		// The launched class is that of the instance sdkClient.criarActivity returns for
		// NoticiaActivity. The chosen Noticia travels as the "noticia" extra.
		Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.criarActivity(NoticiaActivity.class).getClass());
		intent.putExtra("noticia", noticia);
		startActivity(intent);
	}

	@Override
	public final void conexaoRetornouComErro(ApiRequest request) {
		// Errors from any request other than NewsListRequest are ignored.
		if (request instanceof NewsListRequest) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The logged text is the same erro_conexao_espetaculos string for every failure.
			Log.e(getClass().getSimpleName(), getResources().getString(R.string.erro_conexao_espetaculos));
			
			switch (request.error.code) {
			// Codes -1000 and -1002 switch the wrapper layout to the no-internet state. Any other
			// code shows the error's message text in a snackbar.
			case -1000:
			case -1002:
				showNoInternet(R.id.noticias_wrapper_layout);
				break;

			default:
				SnackbarHelper.comTexto(findViewById(R.id.lista_noticias_layout), request.error.getMessageText(), -1).mostrar();
				break;
			}
		}
	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest request) {
		if (request instanceof NewsListRequest) {
			// The result is read from the noticiasRequest field, which holds the most recently
			// submitted request.
			this.noticias = (ArrayList<Noticia>) noticiasRequest.result;
			
			// An empty list clears the content view and shows the empty-list state in the wrapper
			// layout. In either branch, the dialog is dismissed afterwards.
			if (noticias.isEmpty()) {
				showContentView(null);
				showEmptyList(R.id.noticias_wrapper_layout);
			} else {
				ArrayList<Noticia> noticias = this.noticias;
				Fragment fragment = (ListarNoticiasFragment) RalratroPlazaApplication.sdkClient.criarFragment(ListarNoticiasFragment.class);
				Bundle arguments = new Bundle();
				arguments.putParcelableArrayList("noticias", noticias);
				fragment.setArguments(arguments);
				
				FragmentManager supportFragmentManager = getSupportFragmentManager();
				androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.noticias_lista_frag, fragment);
				// commitAllowingStateLoss lets the replace happen even if the response arrives
				// after the activity has saved its state.
				fragmentTransaction.commitAllowingStateLoss();
			}
			
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	// ############
	// # Metodos aux

	public final void carregarNoticias() {
		// Restores the content view and hides any empty-list state left by a previous load before
		// the new request goes out. The dialog is shown after submit, and the callbacks dismiss it
		// only if it is showing.
		showContentView(R.id.noticias_wrapper_layout);
		hideEmptyList();
		
		noticiasRequest = new NewsListRequest(this, SessaoUtil.obterSessao(this));
		noticiasRequest.submit();
		
		progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelListener(13, this));
	}

	@Override
	public final int getEmptyIconRes() {
		return 2131231695;
	}

	@Override
	public final int getEmptyTextRes() {
		return R.string.nao_ha_noticias;
	}
}
