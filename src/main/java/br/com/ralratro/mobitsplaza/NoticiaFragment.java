/*
 * Shows one news item taken from the fragment arguments: its title, its date when it has one, and
 * its HTML body, which is placed into a template asset and rendered in a WebView. onCreate reads
 * the arguments and must run before onCreateView, which fills the layout from the `noticia` field.
 * onAttach requires the host context to implement FuncoesNoticiaListener. Sharing logs an
 * analytics event and then hands the title and share text to `compartilhar`.
 */
package br.com.ralratro.mobitsplaza;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import analytics.AnalyticsTracker;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Noticia;
import com.google.android.material.snackbar.Snackbar;
import app.dialog.ActivityWebViewClient;

import java.io.InputStream;
import java.util.Date;
import java.util.Objects;

public class NoticiaFragment extends RalratroPlazaFragment {

	/**
	 * Read from the "noticia" parcelable argument in onCreate. The view-filling and sharing
	 * methods all dereference it, so they rely on onCreate having run first.
	 */
	protected Noticia noticia;
	/**
	 * Assigned only when the news body is non-empty, so it stays null for items without a body.
	 */
	protected WebView webView;
	
	private FuncoesNoticiaListener mListener;
	/**
	 * Falls back to -1 when the "posicao" argument is absent.
	 */
	private int posicaoNaLista;
	/**
	 * Set to true by onStop, so only an onStart that follows a stop takes the mListener check. It
	 * is reset to false in onCreate.
	 */
	private boolean foiParaBackground;
	
	private void escolherCompartilhamento() {
		
		// Firebase
		Bundle bundle = new Bundle();
		// Each value goes through `truncarFirebase` before it is put in the event bundle.
		bundle.putString("categoria", truncarFirebase(getString(R.string.ga_noticia)));
		bundle.putString("item_nome", truncarFirebase(noticia.title));
		bundle.putString("meio", truncarFirebase(getString(R.string.ga_sistema)));
		getmFirebaseAnalytics().logEvent("compartilhar", bundle);
		
		// The share text is the title, " - " and the share text, so a title "Promo" with "Até
		// sexta" gives "Promo - Até sexta".
		String mensagem = noticia.title + " - " + noticia.textoCompartilhamento;
		compartilhar(noticia.title, mensagem);
	}
	
	public void compartilharNoticia() {
		escolherCompartilhamento();
    }
	
	public void mostrarNoNavegador(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			startActivity(i);
		} catch (ActivityNotFoundException anfe) {
			// When no installed app can handle the URL, a short Snackbar appears instead.
			// `requireView` throws if the fragment has no view.
			Snackbar.make(requireView(),R.string.nao_eh_possivel_abrir_link,
					Snackbar.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// A failed cast is rethrown with a message that names the offending context.
			mListener = (FuncoesNoticiaListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " deve implementar FuncoesNoticiaListener");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The arguments must be non-null and contain "noticia", or later reads of its fields fail.
		noticia = getArguments().getParcelable("noticia");
		posicaoNaLista = getArguments().getInt("posicao", -1);
		foiParaBackground = false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			View view = inflater.inflate(R.layout.noticia_frag, container, false);
			preencherTelaComNoticia(view);
            return view;
		} catch (InflateException e) {
			// The error dialog is shown only for inflation errors whose message mentions "XML". In
			// every failing case null is returned, so the fragment has no view.
			if (e.getMessage() != null && e.getMessage().contains("XML")) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
				dialog.setTitle(R.string.erro);
				dialog.setCancelable(false);
				dialog.setMessage(getString(R.string.erro_webview));
				dialog.setNeutralButton(R.string.ok, new DialogClickListener(13, this));
				dialog.show();
			}
			return null;
		} 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Objects.requireNonNull(mListener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackScreen(requireActivity(),
				getActivity().getApplication().getString(R.string.ga_noticia));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (foiParaBackground) {
			Objects.requireNonNull(mListener);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Objects.requireNonNull(mListener);
		foiParaBackground = true;
	}
	
	public View preencherTelaComNoticia(View view) {
		if (!TextUtils.isEmpty(noticia.title))
			((TextView) view.findViewById(R.id.noticia_topo_titulo)).setText(noticia.title);
		
		// The date row is hidden when the date is null or not after the epoch (getTime() <= 0).
		if (noticia.date != null && noticia.date.getTime() > 0)
			((TextView) view.findViewById(R.id.noticia_topo_data)).setText(noticia.formatDate(getContext()));
		else
			view.findViewById(R.id.noticia_topo_data).setVisibility(View.GONE);
		
		preencherWebviewDaNoticia(view);

		return view;
	}

	public void preencherWebviewDaNoticia(View view) {
		// For a null or empty body the WebView is left untouched.
		if (!TextUtils.isEmpty(noticia.corpo)) {
			
			// Abrir o asset que contém o HTML
			String html = "";
			try {
				InputStream is = getActivity().getAssets().open("noticia.html");
				// The buffer is sized from `available()` and filled by one `read` call.
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				// This decodes with the platform default charset.
				html = new String(buffer);
				
				// Colocar o conteúdo da notícia dentro do HTML
				html = html.replace("$corpo", noticia.corpo);
			} catch (Exception e) {
				// If opening or reading the asset fails, `html` stays "" and an empty page is
				// loaded below.
				Log.e(NoticiaFragment.class.getName(),
						getResources().getString(R.string.erro_abrir_asset_noticia_html));
				e.printStackTrace();
			}
			
			webView = (WebView) view.findViewById(R.id.noticia_webview);
			
			// Configuração do WebView
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDefaultTextEncodingName("utf-8");
			
			// Carrega o HTML no WebView
			webView.loadDataWithBaseURL(getString(R.string.url_shopping), html,
					"text/html", webView.getSettings().getDefaultTextEncodingName(), null);
			
			// Setar um custom WebViewClient
			webView.setWebViewClient(new ActivityWebViewClient(10, this));
		}
	}

}
