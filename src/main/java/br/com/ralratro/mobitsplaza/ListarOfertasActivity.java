/*
 * Shows the offers of one store and reloads them on demand. onCreate takes the Loja from the
 * "loja" extra, or from the store of an "oferta" extra, and picks the actionbar_cardapio or
 * actionbar_vitrine title from the store's alimentacao flag. It then calls carregarOfertas, which
 * submits a StoreOffersRequest and shows a cancelable progress dialog. The activity is the
 * response listener: a success places a ListarOfertasFragment with the offers or shows the
 * empty-list state, and an error shows a no-internet state or a snackbar. The up button either
 * finishes or returns to the store screen, depending on fromLoja.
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
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Oferta;

import java.util.ArrayList;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.StoreOffersRequest;
import app.cookie.SessaoUtil;
import snackbar.SnackbarHelper;

public class ListarOfertasActivity extends BaseActivity implements ResponseListener, ResultMarker {

	public Loja loja;
	public ArrayList<Oferta> ofertas;
	public ProgressDialog progressDialog;

	// Requests
	public StoreOffersRequest ofertasRequest;
    /**
     * Set from the "veioDaLoja" extra and false when the extra is absent. It decides whether the
     * up button just finishes or launches the store screen.
     */
    public boolean fromLoja;
	
	// ################
	// # Ciclo de vida
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_ofertas);
		
		Intent intent = getIntent();
		if (intent != null) {
			// The "loja" extra takes priority; the offer's store is used only when no store was
			// passed.
			loja = intent.getParcelableExtra("loja");
			if (loja == null) {
				Oferta oferta = intent.getParcelableExtra("oferta");
				if (oferta != null) {
					loja = oferta.loja;
				}
			}

            fromLoja = intent.getBooleanExtra("veioDaLoja", false);

			if (loja.alimentacao) {
				setMenuTitle(getString(R.string.actionbar_cardapio));
			} else {
				setMenuTitle(getString(R.string.actionbar_vitrine));
			}
			
			ofertas = new ArrayList<Oferta>();
			carregarOfertas();
		}
	}
	
	@Override
	public final void onDestroy() {
		if (ofertasRequest != null) {
			ofertasRequest.cancel();
			ofertasRequest = null;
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
		if (item.getItemId() == android.R.id.home) {
			// When the screen was opened from the store, finishing returns to that screen.
			// Otherwise, a store screen is started for this loja.
			if (fromLoja) {
				finish();
			} else {
				Loja loja = this.loja;
				Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.criarActivity(LojaActivity.class).getClass());
				// CLEAR_TOP together with SINGLE_TOP reuses a store activity already in the back
				// stack and clears the activities above it, instead of stacking a new one. finish
				// then removes this screen too.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("loja", loja);
				startActivity(intent);
				finish();
			}

			return true;
		} else if (item.getItemId() == R.id.menu_bt_atualizar) {
			Bundle bundle = new Bundle();
			bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_oferta)));
			
			firebaseAnalytics.logEvent("recarregar_lista", bundle);

			carregarOfertas();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		AnalyticsTracker.registrarTela(this, getString(R.string.ga_ofertas));
	}

	@Override
	public final void onBackPressed() {
		// Going back always reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	// ###########
	// # Chamadas
	
	public final void carregarOfertas() {
		// Resets the content view and hides the empty state before each new load.
		showContentView(R.id.ofertas_wrapper_layout);
		hideEmptyList();
		
		ofertasRequest = new StoreOffersRequest(this, loja, SessaoUtil.obterSessao(this));
		ofertasRequest.submit();
		
		progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelListener(14, this));
	}

	@Override
	public final void conexaoRetornouComErro(ApiRequest request) {
		// The dialog is dismissed and the error is handled whatever the request type; only the log
		// line is limited to StoreOffersRequest.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if (request instanceof StoreOffersRequest) {
			Log.e(getClass().getSimpleName(), getResources().getString(R.string.erro_conexao_ofertas) + request.error);
		}
		
		// Codes -1000 and -1002 show the no-internet state in the wrapper layout. Any other code
		// shows the error text in a snackbar.
		switch (request.error.code) {
		case -1000:
		case -1002:
			showNoInternet(R.id.ofertas_wrapper_layout);
			break;

		default:
			SnackbarHelper.comTexto(findViewById(R.id.lista_ofertas_layout), request.error.getMessageText(), 0).mostrar();
			break;
		}
	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest request) {
		// Every successful response is read as the offer list, whatever the request type.
		this.ofertas = (ArrayList<Oferta>) request.getResult();
		// Zero offers clears the content view and shows the empty-list state. The progress dialog
		// is dismissed after either branch.
		if (ofertas.size() == 0) {
			showContentView(null);
			showEmptyList(R.id.ofertas_wrapper_layout);
		} else {
			ArrayList<Oferta> ofertas = this.ofertas;
			Fragment fragment = (ListarOfertasFragment) RalratroPlazaApplication.sdkClient.criarFragment(ListarOfertasFragment.class);
			Bundle arguments = new Bundle();
			arguments.putParcelableArrayList("ofertas", ofertas);
			fragment.setArguments(arguments);
			
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.ofertas_lista_frag, fragment);
			// commitAllowingStateLoss lets the replace go through even if the response arrives
			// after the activity has saved its state, where commit would throw.
			fragmentTransaction.commitAllowingStateLoss();
		}
		
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
