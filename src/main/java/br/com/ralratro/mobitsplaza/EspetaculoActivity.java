/*
 * Shows the details of one theater show by putting an EspetaculoFragment into the layout. The show
 * comes in as a Parcelable intent extra. When the deep-link flag is set, only the show's key is
 * used to fetch the full record with EspetaculoByKeyRequest behind a blocking dialog, and the
 * fragment is added once that request succeeds. The share menu item forwards to the fragment's
 * compartilhar.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import app.api.ApiRequest;
import app.api.EspetaculoByKeyRequest;
import app.api.ResponseListener;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Espetaculo;

import app.cookie.SessaoUtil;

import app.dialog.DialogClickListener;

public class EspetaculoActivity extends BaseActivity implements EspetaculoListener, ResponseListener {

    public static final int DEFAULT_ID = 0;
    public Espetaculo espetaculo;
    public ProgressDialog progressDialog;
    /**
     * Read from the "veioDeDeep" extra, which defaults to false, and fixed at creation.
     */
    public boolean fromDeepLink;
    public EspetaculoByKeyRequest espetaculoRequest;

    /**
     * Passes the current espetaculo under "espetaculo", which the fragment reads in its onCreate.
     * commitAllowingStateLoss lets the replace go ahead even when the network callback arrives
     * after the activity state was saved.
     */
    public final void showDetailsFragment() {
        EspetaculoFragment frag = (EspetaculoFragment) RalratroPlazaApplication.sdkClient.instanciarFragment(EspetaculoFragment.class);
        Bundle args = new Bundle();
        args.putParcelable("espetaculo", espetaculo);
        frag.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.espetaculos_detalhes_frag, frag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest request) {
        // The dialog exists only on the deep-link path, hence the null check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (request instanceof EspetaculoByKeyRequest) {

            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this,
                    R.style.AlertDialogStyle);
            alertDialog.setTitle(getString(R.string.aviso));
            alertDialog.setMessage(getString(R.string.erro_ao_buscar_espetaculo));
            // Not cancelable, so the alert can only be closed through its positive button's
            // listener.
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(android.R.string.yes, new DialogClickListener(14, this));
            alertDialog.create().show();
        }
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (request instanceof EspetaculoByKeyRequest) {
            // The fetched record replaces the partial show taken from the intent. The "ver_item"
            // event is logged only for deep-link opens.
            espetaculo = (Espetaculo) request.getResult();
            if (fromDeepLink) {
                Bundle params = new Bundle();
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_categoria_deeplink_analytics)));
                params.putString("item_tipo", truncateFirebaseParam(getString(R.string.ga_espetaculo)));
                params.putString("item_nome", truncateFirebaseParam(espetaculo.name));
                firebaseAnalytics.logEvent("ver_item", params);
            }

            showDetailsFragment();
        }
    }

    @Override
    public final void onBackPressed() {
        // Going back always reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.espetaculo);
        Intent i = getIntent();
        if (i != null) {
            espetaculo = i.getParcelableExtra("espetaculo");
            fromDeepLink = i.getBooleanExtra("veioDeDeep", false);
        }
        if (fromDeepLink) {
            if (fromDeepLink) {
                // A deep link needs the "espetaculo" extra, because only its key is sent to load
                // the full record.
                this.espetaculoRequest = new EspetaculoByKeyRequest(this, SessaoUtil.getTokenUsuario(this), espetaculo.key);
                progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new EspetaculoCancelListener(0, this));
                this.espetaculoRequest.submit();
            }
        } else {
            // In the normal path the intent's show is already complete and is shown at once.
            showDetailsFragment();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bt_compartilhar, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_bt_compartilhar:
                // While the deep-link request is still loading there is no fragment yet, so
                // sharing does nothing.
                EspetaculoFragment frag = (EspetaculoFragment) getSupportFragmentManager().findFragmentById(R.id.espetaculos_detalhes_frag);
                if (frag != null) {
                    frag.compartilhar();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
