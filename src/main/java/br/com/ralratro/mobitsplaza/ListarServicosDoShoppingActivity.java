/*
 * Fetches the mall's services with a ServiceRequest and shows them in a
 * ListarServicosDoShoppingFragment, or an empty-list view when the result is null or empty.
 * loadServicos shows the content wrapper and a cancelable progress dialog, then submits a new
 * request. The response returns through the two ResponseListener callbacks, which close the
 * dialog. Loads run on create and from the refresh menu item. When the intent carries
 * "veioDaBuscaInteligente", the screen uses the no-menu-with-up navigation type instead of the
 * base class's choice.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.ServiceRequest;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

import analytics.AnalyticsTracker;
import snackbar.SnackbarHelper;

/**
 * Classe para demonstrar a tela de listagem de servicos
 */
public class ListarServicosDoShoppingActivity extends BaseActivity implements ResponseListener{

	public ArrayList servicos;
	public ProgressDialog loadingDialog;
	public ServiceRequest conexao;

    @Override
    public final int getEmptyTextRes() {
        return R.string.nao_ha_servicos_do_shopping;
    }

    @Override
    public final int getEmptyIconRes() {
        return R.drawable.ic_servicos_shopping;
    }

	/**
	 * Responsavel por preparar e chamar o metodo que faz a conexao.
	 */
	public final void loadServicos(){
    	showContentView(R.id.servicos_shopping_wrapper_layout);
		// The dialog opens before the request exists; the cancel listener reads conexao when it
		// fires, by which time it holds the request submitted below.
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				conexao.cancel();
			}
		});
		conexao = new ServiceRequest(this, SessaoUtil.getToken(this), 8);
		conexao.submit();
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicos_shopping);
        servicos = new ArrayList();
        bindEmptyListViews();
		this.loadServicos();
	};

	@Override
	public final int readNavigationType() {
		// Guards against a null intent; the extra defaults to false, which keeps the base class's
		// navigation type.
		if(getIntent() != null && getIntent().getBooleanExtra("veioDaBuscaInteligente", false)){
			return getResources().getInteger(R.integer.config_sem_menu_com_up);
		}
		return super.readNavigationType();
	}

	@Override
	public final void onBackPressed() {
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
		if(conexao != null){
			conexao.cancel();
			// Cleared so the field no longer refers to a cancelled request.
			conexao = null;
		}
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
	    final int i = item.getItemId();
        if(i == R.id.menu_bt_atualizar){
        	loadServicos();
        	return true;
	    } else {
	        return super.onOptionsItemSelected(item);
	    }
	}

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, getString(R.string.ga_servicos_do_shopping));
    }

    @Override
	public final void conexaoRetornouComErro(ApiRequest conexao) {
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		// Logs the server's error message, not a fixed string.
		Log.e(getClass().getSimpleName(), conexao.error.getMessage());
		// Codes -1000 and -1002 show the no-internet view; any other error shows its message in a
		// snackbar.
		if(conexao.error.code == -1000 || conexao.error.code == -1002){
            showNoInternet(R.id.servicos_shopping_wrapper_layout);
		} else {
			SnackbarHelper.make(findViewById(R.id.lista_servicos_shopping_layout), conexao.error.getMessage(), 0).show();
		}

	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest conexao) {
		servicos = (ArrayList) conexao.getResult();
        // Both a null and an empty result lead to the empty-state view.
        if(servicos == null || servicos.isEmpty()) {
            showEmptyList(R.id.servicos_shopping_wrapper_layout);
        } else {
			final Fragment frag = RalratroPlazaApplication.sdkClient.getFragmentInstance(ListarServicosDoShoppingFragment.class);
			final Bundle args = new Bundle();
			// The key "servicosShopping" must match the one ListarServicosDoShoppingFragment reads
			// in onCreate.
			args.putParcelableArrayList("servicosShopping", servicos);
			frag.setArguments(args);

			FragmentManager manager = getSupportFragmentManager();
			androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.shopping_servicos_frag, frag);
			// Allows the commit even if the response arrives after state was saved, at the risk of
			// losing the transaction on restore.
			transaction.commitAllowingStateLoss();
        }

		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
}
