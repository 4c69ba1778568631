/*
 * Lists the stores that carry one tag instead of those in an area. onCreate reads the tag from the
 * intent, and loadLojas requests the tagged stores with the session cookie behind a cancelable
 * progress dialog. salvarLojas keeps a non-empty result in the lojas field. criarFragmentoLista
 * then hands that list to a ListarLojasComTagFragment through its arguments, so sorting and search
 * work on the in-memory list. The tag also serves as the current area for analytics and selects
 * the action-bar title.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.api.LojasByTagRequest;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

public class ListarLojasComTagActivity extends ListarLojasActivity {

    /**
     * Read from the "tag" intent extra before super.onCreate runs, so anything the inherited
     * onCreate calls already sees it.
     */
    public String tag;

    public LojasByTagRequest carregador;
    /**
     * Stays null until salvarLojas receives a non-empty list; mostrarLojasOffline uses null to
     * mean nothing was loaded.
     */
    public ArrayList lojas;

    @Override
    public final void loadLojas() {
        carregador = new LojasByTagRequest(this, tag, SessaoUtil.obterCookie(this));
        carregador.submit();

        // Cancelling the dialog also cancels the pending request through the listener below.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                carregador.cancel();
            }
        });
    }

    @Override
    public final void criarFragmentoLista(int tipoOrdenacao, String busca) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        ListarLojasComTagFragment fragment = (ListarLojasComTagFragment) RalratroPlazaApplication.sdkClient
                .criarFragment(ListarLojasComTagFragment.class);
        Bundle args = new Bundle();
        // The food flag is always false here. The tag fragment ignores both area and flag and
        // reads the stores from the "lojas" argument instead.
        args.putString("area", getAreaPadrao());
        args.putBoolean("alimentacao", false);
        args.putInt("ordenacao", tipoOrdenacao);
        args.putString("busca", busca);
        args.putParcelableArrayList("lojas", lojas);
        fragment.setArguments(args);

        androidx.fragment.app.FragmentTransaction supportFragmentTransaction = supportFragmentManager.beginTransaction();
        supportFragmentTransaction.replace(R.id.lojas_lista_frag, fragment);
        // commitAllowingStateLoss lets the swap go ahead even when the activity state has already
        // been saved.
        supportFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public final void mostrarLojasOffline(boolean mostrarEmptyView) {
        // A saved non-empty list is redisplayed with the current ordering. An empty saved list
        // does nothing, and a null one shows the no-internet view.
        if (lojas != null) {
            if (lojas.size() > 0) {
                mostrarOrdenacao(ordenacao, null);
            }
        } else {
            showNoInternet(R.id.lojas_wrapper_layout);
        }
    }

    @Override
    public final String getAreaAtual() {
        return tag;
    }

    @Override
    public final void salvarLojas(ArrayList lojas) {
        // An empty result leaves the previous lojas untouched and switches to the empty view
        // instead of building a fragment.
        if (!lojas.isEmpty()) {
            this.lojas = lojas;
            mostrarOrdenacao(ordenacao, null);
        } else {
            bindEmptyListViews();
            showEmptyList(R.id.lojas_wrapper_layout);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // ler a tag
        if (getIntent() != null) {
            tag = getIntent().getStringExtra("tag");
        }

        super.onCreate(savedInstanceState);
        // The title resource name is built from the tag with dashes turned into underscores. For
        // tag "a-b" it looks up the string actionbar_a_b.
        setMenuTitle(getString(getResources().getIdentifier("actionbar_" + tag.replace("-", "_"), "string", getPackageName())));
    }
}
