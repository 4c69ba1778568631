/*
 * Base fragment offering helpers for opening links, apps, maps and social profiles, sharing
 * content, sending email or SMS, dialing and adding calendar events. Most helpers forward to a
 * MetodosCompartilhados built in onCreate from the host activity. It also keeps a
 * FirebaseAnalytics instance and a helper that shortens analytics parameters. The helpers that use
 * metodosCompartilhados require onCreate to have run while attached to an activity; otherwise that
 * field is still null.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;


import alerts.ErrorReporter;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Evento;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.google.firebase.analytics.FirebaseAnalytics;


import java.util.ArrayList;

import com.facebook.share.widget.ShareDialog;

import app.util.MetodosCompartilhados;

public class RalratroPlazaFragment extends Fragment {
	public static final String POSICAO_DO_FRAGMENT = "posicao";

	private MetodosCompartilhados metodosCompartilhados;
    FirebaseAnalytics mFirebaseAnalytics;
	
	public void abrirUrl(final String url) {
		metodosCompartilhados.openWebPage(url);
	}

	public void abrirUrl(final String sdkUrl, final String url) {
		metodosCompartilhados.openLink(sdkUrl, url);
	}

	/**
	 * Any exception from the lookup, including the one thrown for a package that is not installed,
	 * is reported as false.
	 */
	public boolean existePackageApp(final String packageName) {
		try {
			PackageManager packageManager = metodosCompartilhados.activity.getPackageManager();
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void abrirAppLoja(final String packageName, final String fallback) {
		metodosCompartilhados.openStoreApp(packageName, fallback);
	}

	/**
	 * If openInBrowser throws ActivityNotFoundException because nothing handles the deep link, it
	 * falls back to the store page for packageName. Other exceptions propagate.
	 */
	public void abrirAppViaDeepLink(final String deepLink, final String packageName, final String fallback) {
		try {
			metodosCompartilhados.openInBrowser(deepLink);
		} catch (ActivityNotFoundException e) {
			metodosCompartilhados.openStoreApp(packageName, fallback);
		}
	}

	public void abrirFacebook() {
		metodosCompartilhados.openFacebook();
	}

	public void abrirFacebookUrl(final String sdkUrl, final String url) {
		Activity activity = metodosCompartilhados.activity;
		try {
			// falha quando o app do Facebook não está instalado
			activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sdkUrl)));
		} catch (Exception e) {
			metodosCompartilhados.openInBrowser(url);
		}
	}

	public void abrirInstagram() {
		metodosCompartilhados.openInstagram();
	}

	public void abrirLinkedin() {
		metodosCompartilhados.openInBrowser(metodosCompartilhados.activity.getResources().getString(R.string.linkedin_url));
	}

	public void abrirMapa(final Double latitude, final Double longitude, final String query) {
		metodosCompartilhados.openMap(latitude, longitude, query);
	}

	public void abrirPinterest() {
		metodosCompartilhados.openInBrowser(metodosCompartilhados.activity.getResources().getString(R.string.pinterest_url));
	}

	public void abrirTiktok() {
		metodosCompartilhados.openInBrowser(metodosCompartilhados.activity.getResources().getString(R.string.tiktok_url));
	}

	public void abrirTwitter() {
		metodosCompartilhados.openTwitter();
	}

	public void abrirUrlNavegador(final String url) {
		metodosCompartilhados.openInBrowser(url);
	}

	public void abrirWhatsApp(final String number) {
		metodosCompartilhados.openWhatsApp(number);
	}

	public void abrirYoutube() {
		metodosCompartilhados.openYoutube();
	}

    public void compartilhar(final String titulo, final String texto) {
	    metodosCompartilhados.shareText(titulo, texto);
    }

	public void compartilharComImagem(final String titulo, final String texto, final Uri imagem) {
		// Sends subject, text and image stream together through a system chooser titled from a
		// string resource; the NEW_DOCUMENT flag is set on the inner send intent, not on the
		// chooser.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, titulo);
		intent.putExtra(Intent.EXTRA_TEXT, texto);
		intent.putExtra(Intent.EXTRA_STREAM, imagem);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		Activity activity = metodosCompartilhados.activity;
		activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.escolha_onde_compartilhar)));
	}

	public void compartilharImagemNoFacebook(final Bitmap bitmap) {
		// When the Facebook share dialog cannot show photo content, an error message is shown
		// instead and nothing is shared.
		boolean podeCompartilhar = ShareDialog.canShow(SharePhotoContent.class);
		Activity activity = metodosCompartilhados.activity;
		if (podeCompartilhar) {
			SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
			// adiciona uma cópia da foto ao conteúdo
			ShareDialog.show(activity, new SharePhotoContent.Builder().addPhoto(photo).build());
		} else {
			ErrorReporter.showError(activity, R.string.erro_ao_dar_share_facebook);
		}
	}

	public void compartilharNoFacebook(final String url) {
		ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
		ShareDialog.show(metodosCompartilhados.activity, content);
	}

	public void enviarEmail(final String email, final String corpo, final String assunto) {
		// The forwarded argument order differs: this method takes the body before the subject,
		// while sendEmail receives the subject first.
		metodosCompartilhados.sendEmail(email, assunto, corpo);
	}

	public void enviarSMS(final String numero) {
		metodosCompartilhados.sendSms(numero);
	}

	public void irParaInicio(Context context) {
		// Uses the static helper with the caller's context, so it does not depend on onCreate
		// having created metodosCompartilhados.
		MetodosCompartilhados.openHighlights(context);
	}

    public long inserirNoCalendario(final Evento evento) {
        return metodosCompartilhados.addToCalendar(evento);
    }

    public void ligarParaNumero(final String numero) {
	    metodosCompartilhados.dialPhone(numero);
    }

	public FirebaseAnalytics getmFirebaseAnalytics() {
		return mFirebaseAnalytics;
	}

    @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an attached activity, both fields stay null and the helpers that use them fail.
		if(getActivity() != null) {
			metodosCompartilhados = new MetodosCompartilhados(getActivity());
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public String truncarFirebase(String parametro) {
		int max = 100;
		// Keeps at most the first 100 characters and passes null through: a 150-character value is
		// cut to 100, while a 40-character value comes back unchanged.
		return parametro == null ? null : parametro.substring(0, parametro.length() < max ? parametro.length() : max);
	}
}
