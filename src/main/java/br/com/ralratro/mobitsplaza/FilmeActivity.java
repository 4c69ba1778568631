/*
 * Shows one film's details in a FilmeFragment. The film arrives as the "filme" intent extra. When
 * "veioDeDeep" is true, only its key is used to submit a FilmByKeyRequest behind a progress
 * dialog. The success callback replaces filme with the fetched result, logs an analytics event and
 * then adds the fragment. Otherwise the fragment is added at once on first creation. Both request
 * callbacks dismiss the dialog first. The share menu item and the trailer button act on that
 * fragment and on the filme field.
 */
package br.com.ralratro.mobitsplaza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.ApiRequest;
import app.api.FilmByKeyRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import app.dialog.CancelarDialogListener;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Filme;

/**
 * Activity para pegar o filme pela key
 */
public class FilmeActivity extends BaseMenuActivity implements ListenerMarker, ResponseListener {
    /**
     * Holds either the film from the intent or, after a deep-link fetch, the fetched one;
     * abrirDetalhesFilme passes whatever this field holds when it is called.
     */
    public Filme filme;
    public ProgressDialog progressDialog;
    public FilmByKeyRequest buscaFilmeTask;
    public final static int DEFAULT_CODE = 0;

    /**
     * Variável que indica se a activity está sendo chamada por meio de um DeepLink
     */
    public boolean veioDeDeepLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filme);

        Intent intent = getIntent();
        if (intent != null) {
            filme = intent.getParcelableExtra("filme");
            veioDeDeepLink = intent.getBooleanExtra("veioDeDeep", false);
        }

        // In the deep-link path the fragment is not added here; it is added only from
        // conexaoRetornouComSucesso.
        if (veioDeDeepLink) {
            if (veioDeDeepLink) {
                buscaFilmeTask = new FilmByKeyRequest(this, SessaoUtil.getSessao(this), filme.key);
                progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
                // With cancelation disabled, back and outside taps cannot dismiss the dialog; only
                // the request callbacks dismiss it.
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new EspetaculoCancelListener(1, this));
                buscaFilmeTask.submit();
            }
        } else if (savedInstanceState == null) {
            // Adding only when savedInstanceState is null avoids a second fragment on recreation,
            // since the FragmentManager restores the one already added.
            abrirDetalhesFilme();
        }
    }

    /**
     * Método para abrir fragment de detalhes da Activity
     */
    public void abrirDetalhesFilme() {
        // Inicialização dos fragmentos
        FilmeFragment frag = (FilmeFragment) RalratroPlazaApplication.sdkClient.criarFragment(FilmeFragment.class);

        // Inicializa extras do fragmento através de um bundle
        Bundle extras = new Bundle();
        extras.putParcelable("filme", filme);
        frag.setArguments(extras);

        // Inicia fragment de detalhes das Activities
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The share action looks the fragment up by this same container id, so the two ids must
        // stay in step.
        ft.add(R.id.filmes_detalhes_frag, frag);
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_bt_compartilhar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_bt_compartilhar) {

            // Null when no fragment has been added yet, for example while the deep-link request is
            // pending; the tap is still reported as handled.
            FilmeFragment frag = (FilmeFragment) getSupportFragmentManager().findFragmentById(R.id.filmes_detalhes_frag);

            if (frag != null) {
                frag.compartilhar();
            }
            
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    public void executarTrailer(View view) {

        Filme filmeVisualizado = filme;

        // The trailer player depends on the system WebView package. If that package is installed
        // but disabled, a yes/no dialog is shown, answered by FilmeDialogListener code 0 or
        // CancelarDialogListener code 5. If it is not installed, getApplicationInfo throws
        // NameNotFoundException and the catch block shows a separate notice.
        String packageName = "com.google.android.webview";
        try {

            PackageManager pm = this.getPackageManager();
            if (!pm.getApplicationInfo(packageName, 0).enabled) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
                builder.setTitle(getString(R.string.atencao));
                builder.setMessage(getString(R.string.erro_sem_webview));
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.yes, new FilmeDialogListener(this, 0));
                builder.setNegativeButton(android.R.string.no, new CancelarDialogListener(5));
                AlertDialog alert = builder.create();
                alert.show();

            } else {
                /// Sem erro, abre Activity do YOUTUBE
                Intent intent = new Intent(this, YoutubeVideoPlayer.class);
                // The player receives the film's trailerId under the "videoId" key.
                intent.putExtra("videoId", filmeVisualizado.trailerId);

                startActivity(intent);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
            builder.setTitle(getString(R.string.aviso));
            builder.setMessage(getString(R.string.erro_youtube_player));
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.yes, new CancelarDialogListener(6));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onBackPressed() {

        // Reports RESULT_OK to the calling activity whenever the user leaves with back.
        setResult(RESULT_OK);

        super.onBackPressed();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (request instanceof FilmByKeyRequest) {
            // The result is cast to Filme, which assumes a FilmByKeyRequest always yields a film
            // object.
            filme = (Filme) request.getResult();

            if (veioDeDeepLink) {
                Bundle bundle = new Bundle();
                // Each value passes through truncateFirebaseParam before it is put in the event
                // bundle.
                bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_categoria_deeplink_analytics)));
                bundle.putString("item_tipo", truncateFirebaseParam(getString(R.string.ga_filme)));
                bundle.putString("item_nome", truncateFirebaseParam(filme.name));
                firebaseAnalytics.logEvent("ver_item", bundle);
            }

            abrirDetalhesFilme();
        }
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // No fragment is added on failure; the dialog's only button goes to FilmeDialogListener
        // with code 1.
        if (request instanceof FilmByKeyRequest) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
            builder.setTitle(getString(R.string.aviso));
            builder.setMessage(getString(R.string.erro_ao_buscar_filme));
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.yes, new FilmeDialogListener(this, 1));

            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
