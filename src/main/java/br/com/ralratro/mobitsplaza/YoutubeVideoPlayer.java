/*
 * Plays a video in a WebView by loading the bundled trailer.html asset with its $videoId
 * placeholder replaced by the intent's videoId extra. If the extra is missing, the asset cannot be
 * read, or there is no network, a non-cancellable alert is shown instead, whose OK button uses
 * DialogClickListener code 20.
 */
package br.com.ralratro.mobitsplaza;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import app.dialog.DialogClickListener;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.io.InputStream;

public class YoutubeVideoPlayer extends BaseMenuActivity {

	public static final int DEFAULT_VALUE = 0;
	public WebView webView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_trailer);

		webView = findViewById(R.id.webview_trailer_youtube);
		webView.getSettings().setJavaScriptEnabled(true);
		// Overview mode together with a wide viewport zooms the page out to fit the screen width.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setBackgroundColor(Color.BLACK);

		Intent intent = getIntent();
		String htmlContent = null;

		if ((intent != null) && (intent.getStringExtra("videoId") != null)) {
			String videoId = intent.getStringExtra("videoId");

			try {
				InputStream is = getAssets().open("trailer.html");
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				is.close();
				htmlContent = new String(buffer);
				// replace swaps every occurrence of the literal text $videoId, not a regex; e.g.
				// "embed/$videoId" with id abc becomes "embed/abc".
				htmlContent = htmlContent.replace("$videoId", videoId);
			} catch (Exception e) {
				e.printStackTrace();
				htmlContent = null;
			}
		}

		if ((htmlContent == null) || !RalratroPlazaApplication.isNetworkAvailable()) {
			invalidVideo();
		} else {
			// The youtube.com base URL gives the inline HTML that origin for resolving its
			// relative links and scripts.
			webView.loadDataWithBaseURL("https://www.youtube.com", htmlContent, "text/html", "UTF-8", null);
		}
	}

	private void invalidVideo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(YoutubeVideoPlayer.this, R.style.AlertDialogStyle);
		builder.setTitle(getString(R.string.aviso));
		builder.setMessage(getString(R.string.erro_youtube_player));
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogClickListener(20, this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
