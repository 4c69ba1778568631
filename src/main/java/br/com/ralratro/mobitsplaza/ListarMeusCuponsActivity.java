/*
 * Shows the logged-in user's issued coupons. onCreate sends a user without a session to the
 * account screen with request code 4000. Otherwise carregarCupons submits a CuponsRequest with the
 * session cookie behind a cancelable progress dialog. The success callback places a
 * ListarMeusCuponsFragment or the empty view; the error callback shows a no-internet view, a
 * snackbar or an expired-session alert. Coupons reload after login, when the coupon screen returns
 * result 2, on refresh and on a new intent flagged veioDeFramework.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.CuponsRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import snackbar.SnackbarHelper;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

public class ListarMeusCuponsActivity
        extends BaseActivity
        implements ResponseListener, CupomSelecionadoListener {

    /**
     * Kept so that both the dialog's cancel listener and onDestroy can cancel the pending request.
     */
    public CuponsRequest cuponsLoader;
    /**
     * Result of the last successful request, passed to the fragment as its coupon sections.
     */
    public ArrayList cupons;
    public ProgressDialog progressDialog;
    /**
     * Set from the fidelidade_beneficios extra in onCreate. It switches the navigation type and
     * makes back and up simply finish the screen.
     */
    public boolean fidelidadeBeneficios;

    @Override
    public final int readNavigationType() {
        if (fidelidadeBeneficios) {
            return getResources().getInteger(R.integer.config_sem_menu_com_up);
        } else {
            return super.readNavigationType();
        }
    }

    @Override
    public final int getEmptyIconRes() {
        return R.drawable.ic_emptyview_shopping_cupons_120dp;
    }

    @Override
    public final int getEmptyTextRes() {
        return R.string.nao_ha_cupons;
    }

    /**
     * Shows the content wrapper and hides the empty view before each load, so a reload after an
     * empty result starts from the list state again.
     */
    public final void carregarCupons() {
        showContentView(R.id.meus_cupons_wrapper_layout);
        hideEmptyList();

        cuponsLoader = new CuponsRequest(this, this, SessaoUtil.obterCookie(this));
        cuponsLoader.submit();

        // Each load replaces the dialog held in progressDialog, and cancelling the dialog cancels
        // the request just submitted.
        progressDialog = ProgressDialog.show(ListarMeusCuponsActivity.this, null,
                getString(R.string.carregando), true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cuponsLoader.cancel();
            }
        });
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest loader) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Codes -1000 and -1002 show the no-internet view. -401 shows a non-cancelable
        // session-expired alert whose OK closes the screen. Any other code shows a snackbar.
        switch (loader.error.code) {
            case -1000:
            case -1002:
                showNoInternet(R.id.meus_cupons_wrapper_layout);
                break;
            case -401:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ListarMeusCuponsActivity.this);
                builder.setTitle(R.string.aviso);
                builder.setMessage(R.string.erro_sessao_expirada);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                builder.setCancelable(false);
                builder.show();

                // The session is ended while the alert is still open, before the user presses OK.
                SessaoUtil.encerrarSessao(ListarMeusCuponsActivity.this);
                break;
            default:
                SnackbarHelper
                        .make(findViewById(R.id.lista_meus_cupons_layout), R.string.erro_listar_cupons, 0)
                        .show();
        }
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest loader) {
        // The result is treated as the list of coupon sections. An empty list switches to the
        // empty view instead of creating a fragment.
        cupons = (ArrayList) loader.getResult();

        if (cupons.size() == 0) {
            showContentView(null);
            showEmptyList(R.id.meus_cupons_wrapper_layout);
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();

            ListarMeusCuponsFragment fragment = (ListarMeusCuponsFragment) RalratroPlazaApplication.sdkClient
                    .criarFragment(ListarMeusCuponsFragment.class);
            Bundle args = new Bundle();
            args.putParcelableArrayList("secoesCupons", cupons);
            fragment.setArguments(args);

            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.meus_cupons_lista_frag, fragment);
            // commitAllowingStateLoss lets the fragment be placed even when the response arrives
            // after the activity state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
        // The dialog is dismissed only after the list or the empty view is in place.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the coupon screen opened by the fragment; result 2 from it reloads. Request
        // 4000 is the account screen opened from onCreate: RESULT_OK loads the coupons,
        // RESULT_CANCELED closes this screen, and other results do nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == 2) {
                    carregarCupons();
                }
                break;
            case 4000:
                if (resultCode == RESULT_OK) {
                    carregarCupons();
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // In benefits mode, back finishes directly instead of using the base behaviour.
        if (fidelidadeBeneficios) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        Intent intent = getIntent();
        if (intent != null) {
            fidelidadeBeneficios = intent.getBooleanExtra("fidelidade_beneficios", false);
        }
        setContentView(R.layout.lista_meus_cupons);
        bindEmptyListViews();

        // Without a session, loading waits for the account screen's result in onActivityResult.
        if (!SessaoUtil.estaLogado(this)) {
            Intent novaActivity =
                    new Intent(getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.criarActivity(CadastrarContaActivity.class).getClass());
            novaActivity.putExtra("index_tela", 109);
            startActivityForResult(novaActivity, 4000);
        } else {
            carregarCupons();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bt_atualizar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Cancels any pending request and closes the dialog, so neither outlives the activity.
        if (cuponsLoader != null) {
            cuponsLoader.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Only intents with veioDeFramework set to true reload; all intents still reach the base
        // handler.
        boolean veioDeFramework = intent.getBooleanExtra("veioDeFramework", false);
        if (veioDeFramework) {
            carregarCupons();
        }
        super.onNewIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Refresh logs a reload event and requests the coupons again. Home finishes only in
        // benefits mode; otherwise it falls through to the base handler.
        if (item.getItemId() == R.id.menu_bt_atualizar) {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_meus_cupons)));
            firebaseAnalytics.logEvent("recarregar_lista", firebaseBundle);
            carregarCupons();
            return true;
        } else if (item.getItemId() == android.R.id.home && fidelidadeBeneficios) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers the screen with the analytics tracker on every resume, including after
        // returning from the coupon screen.
        AnalyticsTracker.registrarTela(ListarMeusCuponsActivity.this, getString(R.string.ga_meus_cupons));
    }
}
