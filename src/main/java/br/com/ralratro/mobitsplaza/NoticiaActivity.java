/*
 * Shows one news item. The Noticia from the launching intent supplies the id used to fetch the
 * full details, unless a detail fragment already exists. Requests report back through the
 * ResponseListener callbacks. On success the fetched item replaces the field and is passed to a
 * new NoticiaFragment; on error a blocking alert appears. The share menu item logs an analytics
 * event and then delegates the actual sharing to the fragment.
 */
package br.com.ralratro.mobitsplaza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.api.ApiRequest;
import app.api.NewsDetailRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import app.dialog.DialogClickListener;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Noticia;

public class NoticiaActivity extends BaseActivity implements FuncoesNoticiaListener, ResponseListener {
	
	public static final int CODIGO_INICIAL = 0;
	public NewsDetailRequest buscaNoticia;
	public Noticia noticia;
	public ProgressDialog progressDialog;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.noticia);
		Intent intentEnvio = getIntent();
		if(intentEnvio != null) {
			noticia = intentEnvio.getParcelableExtra("noticia");
		}

		// When the activity is recreated, the fragment manager restores the detail fragment on its
		// own. Reusing its argument and returning early avoids a second request and a duplicate
		// fragment. On this path no progress dialog is created.
		NoticiaFragment restaurado = (NoticiaFragment) getSupportFragmentManager().findFragmentById(R.id.noticias_detalhes_frag);
		if (restaurado != null) {
			noticia = restaurado.getArguments().getParcelable("noticia");
			return;
		}

		// Reached only without a restored fragment, so noticia must have arrived as the "noticia"
		// intent extra; otherwise reading newsId fails.
		buscaNoticia = new NewsDetailRequest(this, SessaoUtil.getCookie(this), noticia.newsId);

		progressDialog = ProgressDialog.show(NoticiaActivity.this, null, getString(R.string.carregando), true);
		// With cancelable false, pressing back does not dismiss the dialog while the request is
		// pending.
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new EspetaculoCancelListener(2, this));
		buscaNoticia.submit();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bt_compartilhar, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menu_bt_compartilhar) {
			
			Bundle paramsCompartilharNoticia = new Bundle();
			paramsCompartilharNoticia.putString("categoria",  truncateFirebaseParam(getString(R.string.ga_noticia)));
			paramsCompartilharNoticia.putString("item_nome",  truncateFirebaseParam(this.noticia.title));
		    paramsCompartilharNoticia.putString("meio", truncateFirebaseParam(getString(R.string.ga_sistema)));

		    firebaseAnalytics.logEvent("compartilhar", paramsCompartilharNoticia);
			
			// The fragment exists only after a successful load or a restore. Before that, the menu
			// item still logs the event and returns true but shares nothing.
			NoticiaFragment fragment = (NoticiaFragment) getSupportFragmentManager().findFragmentById(R.id.noticias_detalhes_frag);
			if(fragment != null) {
				fragment.compartilharNoticia();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void conexaoRetornouComSucesso(final ApiRequest request) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		// Only NewsDetailRequest results are handled; any other request type that reaches this
		// callback just closes the progress dialog.
		if (request instanceof NewsDetailRequest) {
			this.noticia = (Noticia) request.getResult();
			NoticiaFragment mf = (NoticiaFragment) RalratroPlazaApplication.sdkClient.createFragment(NoticiaFragment.class);
			Bundle args = new Bundle();
			args.putParcelable("noticia", noticia);
			mf.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.noticias_detalhes_frag, mf).commit();
		}
	}

	@Override
	public final void conexaoRetornouComErro(final ApiRequest request) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		if (request instanceof NewsDetailRequest) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
			builder.setTitle(getString(R.string.aviso));
			builder.setMessage(getString(R.string.erro_ao_buscar_noticia));
			// The alert cannot be dismissed with back, so the positive button's listener is the
			// only way out of it.
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.yes, new DialogClickListener(17, this));
		    builder.create().show();
		}
	}
	
}
