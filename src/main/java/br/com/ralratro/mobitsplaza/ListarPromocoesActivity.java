/*
 * Loads the promotions list from the server and shows it in a ListarPromocoesFragment, or an
 * empty-list view when the result is empty. loadPromocoes shows the content wrapper, submits a
 * CuponsRequest and opens a cancelable progress dialog whose cancel aborts that request. The
 * request reports back through conexaoRetornouComSucesso or conexaoRetornouComErro, and both close
 * the dialog. Loads run on create, from the refresh menu item, and after returning from a screen
 * started with request code 1; a result code of 13 from that screen also clears the session and
 * brings DestaquesActivity to the front.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.api.ApiRequest;
import app.api.CuponsRequest;
import app.api.JsonRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

import analytics.AnalyticsTracker;
import snackbar.SnackbarHelper;

/**
 * Activity que controla a tela de listagem das promocoes
 */
public class ListarPromocoesActivity extends BaseActivity implements ResponseListener,EventMarker{

	/**
	 * The latest request; replaced on each load, and cancelled by the dialog's cancel action and
	 * in onDestroy.
	 */
	public JsonRequest conexao;
	/**
	 * Replaced by each successful result, then handed to the fragment as the "promocoes" argument.
	 */
	public ArrayList promocoes;
	public ProgressDialog loadingDialog;

    /**
     * Método que prepara e chama o método que faz a requisição ao servidor.
     */
    public final void loadPromocoes(){
    	showContentView(R.id.promocoes_wrapper_layout);
    	hideEmptyList();
        conexao = new CuponsRequest(this, this, SessaoUtil.getToken(this), 1);
    	conexao.submit();
		// The dialog is opened after submit; the cancel listener reads the field conexao when it
		// fires, so it aborts whichever request is current at that moment.
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				conexao.cancel();
			}
		});
    }

    @Override
    public final int getEmptyTextRes() {
        return R.string.nao_ha_promocoes;
    }

    @Override
    public final int getEmptyIconRes() {
        return R.drawable.ic_promocoes;
    }

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_promocoes);
        promocoes = new ArrayList();
        bindEmptyListViews();
		this.loadPromocoes();
	};

	@Override
	public final void onBackPressed() {
        // Reports RESULT_OK to the screen that started this one before closing.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bt_atualizar, menu);	
		return super.onCreateOptionsMenu(menu);	
	}
	
	@Override
	public final void onDestroy() {
		// Closes the dialog so it does not outlive the activity's window, and cancels any pending
		// request during destruction.
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
		if(conexao != null){
			conexao.cancel();
		}
		super.onDestroy();	
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
        if(i == R.id.menu_bt_atualizar){
            final Bundle data = new Bundle();
            data.putString("categoria", truncateFirebaseParam(getString(R.string.ga_promocao)));
            // The reload is logged as an analytics event before the list is fetched again.
            firebaseAnalytics.logEvent("recarregar_lista", data);

        	this.loadPromocoes();
        } else {
            return super.onOptionsItemSelected(item);
        }

		// Returns true only for the refresh item; any other item goes to the base class above.
		return true;
	}

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, getString(R.string.ga_promocoes));
    }

    @Override
	public final void conexaoRetornouComErro(ApiRequest conexao) {
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
		
		Log.e(this.getClass().getSimpleName(), getResources().getString(R.string.erro_conexao_promocoes));
		// Error codes -1000 and -1002 switch the wrapper to the no-internet view; any other error
		// keeps the screen and shows the server message in a snackbar.
		if(conexao.error.code == -1000 || conexao.error.code == -1002){
            showNoInternet(R.id.promocoes_wrapper_layout);
		} else {
			SnackbarHelper.make(findViewById(R.id.lista_promocoes_layout), conexao.error.getMessage(), 0).show();
		}
	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest conexao) {
        // The result is used as an ArrayList without a null check; an empty list leads to the
        // empty-state view.
        promocoes = (ArrayList) conexao.getResult();

        if(promocoes.size() == 0){
            showContentView(null);
            showEmptyList(R.id.promocoes_wrapper_layout);
        } else {
            // A new fragment is built on each successful load and replaces the previous one in the
            // container, so a refresh rebuilds the list from the new data.
            final Fragment frag = RalratroPlazaApplication.sdkClient.getFragmentInstance(ListarPromocoesFragment.class);
            final Bundle args = new Bundle();
            args.putParcelableArrayList("promocoes", promocoes);
            frag.setArguments(args);

            FragmentManager manager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.promocoes_lista_frag, frag);
            // commitAllowingStateLoss lets the replacement go through even when the response
            // arrives after the activity's state was saved, accepting that the transaction may be
            // lost on restore.
            transaction.commitAllowingStateLoss();
        }

        // The dialog is closed after the list or the empty view is in place.
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/*
			Ao voltar da tela aberta pela lista, recarrega as promoções e, com o código 13,
			encerra a sessão e volta para a tela de Destaques
		 */
		if(requestCode == 1){
			// Reloads for any result code from this request, including 13.
			loadPromocoes();

			if(resultCode == 13){
				SessaoUtil.clearSession(this);
				Intent intent = new Intent(this, RalratroPlazaApplication.sdkClient.getActivityInstance(DestaquesActivity.class).getClass());
				// CLEAR_TOP with SINGLE_TOP reuses an existing DestaquesActivity and finishes the
				// activities above it, including this one, instead of stacking a new instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		}
	}
}
