/*
 * Loads the cinema's film list on creation and again from the refresh menu. Both go through
 * loadFilmes, which resets the views, submits the request and shows a cancelable loading dialog.
 * The request answers through conexaoRetornouComSucesso or conexaoRetornouComErro, and both close
 * the dialog first. Success fills the list and wires each tap to abrirFilme, which logs an
 * analytics event and opens the film screen. filmesLoader is kept so that onDestroy can cancel a
 * request still in flight.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.view.ViewGroup;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.ServiceRequest;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Filme;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * The films showing at the mall's cinema (ServiceRequest mode 5, GET /filmes.json); a tap opens
 * the film's page. No connection shows the no-internet view, an empty list the empty view.
 */
public class ListarFilmesActivity extends BaseMenuActivity implements ResponseListener {

    public ProgressDialog progressDialog;
    public ArrayList<Filme> filmes = new ArrayList<Filme>();
    public ServiceRequest filmesLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_filmes_activity);
        // The empty and no-internet views are bound before the first load, so either callback can
        // show them.
        bindEmptyListViews();
        loadFilmes();
    }

    public final void loadFilmes() {
        // A reload first brings back the content view and hides any empty view left by an earlier
        // result.
        showContentView(R.id.filmes_wrapper_layout);
        hideEmptyList();
        filmesLoader = new ServiceRequest(this, SessaoUtil.getCookie(this), 5);
        filmesLoader.submit();

        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelListener(8, this));
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e(getClass().getSimpleName(), getString(R.string.erro_conexao_filmes) + request.error);
        // Codes -1000 and -1002 put the no-internet view in place of the list. Any other code
        // keeps the current screen and shows the error text in a snackbar.
        switch (request.error.code) {
            case -1000:
            case -1002:
                showNoInternet(R.id.filmes_wrapper_layout);
                break;
            default:
                Snackbar.make(findViewById(R.id.lista_filmes_layout), request.error.getMessageText(), Snackbar.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The result is copied into a new list held in the field. The click listener reads that
        // field at tap time, so it always indexes the latest list.
        filmes = new ArrayList<Filme>((java.util.List<Filme>) request.getResult());
        if (filmes.isEmpty()) {
            showContentView(null);
            showEmptyList(R.id.filmes_wrapper_layout);
            return;
        }
        ListView lista = findViewById(R.id.filmes_lista);
        // simple_list_item_2 gives each row two lines, and getView sets both. The film's name goes
        // on the first line and its category and age legend on the second, replacing the adapter's
        // default toString text.
        lista.setAdapter(new ArrayAdapter<Filme>(this, android.R.layout.simple_list_item_2, android.R.id.text1, filmes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Filme filme = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(filme.name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(filme.getCategoryAndAgeLegend(getContext()));
                return view;
            }
        });
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                abrirFilme(filmes.get(position));
            }
        });
    }

    public final void abrirFilme(Filme filme) {
        Bundle params = new Bundle();
        params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_filme)));
        params.putString("item_nome", truncateFirebaseParam(filme.name));
        firebaseAnalytics.logEvent("selecionar_item_na_lista", params);
        Intent intent = new Intent(getApplicationContext(),
                RalratroPlazaApplication.sdkClient.resolve(FilmeActivity.class).getClass());
        intent.putExtra("filme", filme);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bt_atualizar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_bt_atualizar) {
            loadFilmes();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, getString(R.string.actionbar_filmes));
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before leaving, so the screen that started this one receives a result
        // on back.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The request still in flight is cancelled and released before the screen is torn down.
        if (filmesLoader != null) {
            filmesLoader.cancel();
            filmesLoader = null;
        }
        super.onDestroy();
    }

    @Override
    public int getEmptyTextRes() {
        // This text is used by the inherited empty view when the server returns no films.
        return R.string.nao_ha_filmes;
    }
}
