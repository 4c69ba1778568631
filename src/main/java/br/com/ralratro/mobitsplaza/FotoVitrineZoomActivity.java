/*
 * Shows a single photo in a zoomable WebView. It reads the HTML template asset foto_vitrine.html
 * and replaces its $srcImg placeholder with either the base URL plus the photo path or an
 * android_asset URL. It then loads that page with pinch zoom and no scroll bars. A missing
 * "urlFoto" extra finishes the activity. An InflateException during setup whose message mentions
 * "XML" shows an error dialog instead.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.webkit.WebView;

import app.dialog.ActivityWebViewClient;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.io.InputStream;

public class FotoVitrineZoomActivity extends BaseMenuActivity {

    public WebView webView;

    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.foto_simples_com_zoom);

            Intent intent = getIntent();

            if (intent == null) {
                return;
            }

            String urlFoto = intent.getStringExtra("urlFoto");
            // Defaults to true when the extra is absent, so a relative path is prefixed with
            // getBaseUrl.
            boolean ehDaInternet = intent.getBooleanExtra("eh da internet", true);

            if (urlFoto == null) {
                finish();
                return;
            }

            // Em caso de falha na leitura do asset, a página fica vazia
            String paginaHTML = "";
            try {
                InputStream inputStream =

                        getAssets().open("foto_vitrine.html");
                // available() is used as the size of the whole asset before a single read call. If
                // any step throws, paginaHTML stays empty and the WebView loads a blank page.
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                inputStream.close();
                String modeloHTML = new String(buffer);


                if (ehDaInternet) {
                    // String.replace swaps every occurrence of the literal "$srcImg" and treats it
                    // as plain text, not a pattern.
                    paginaHTML = modeloHTML.replace("$srcImg",

                            RalratroPlazaApplication.getBaseUrl()
                            + urlFoto);
                } else {
                    paginaHTML = modeloHTML.replace("$srcImg", "file:///android_asset/" + urlFoto);
                }

            } catch (Exception e) {
                Log.e(FilmeActivity.class.getName(), getResources().getString(R.string.erro_asset_html_foto_zoom));
                e.printStackTrace();
            }

            webView = (WebView) findViewById(R.id.webview_simples_zoom);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // The page is loaded with an empty base URL, and the encoding passed is the "utf-8"
            // value set just above.
            webView.loadDataWithBaseURL("", paginaHTML, "text/html",
                        webView.getSettings().getDefaultTextEncodingName(), null);

                webView.setBackgroundColor(0x00000000);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);


            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setWebViewClient(new ActivityWebViewClient(9, this));

        } catch (InflateException ie) {
            // Only an InflateException with a message containing "XML" shows the dialog; any other
            // message leaves the screen as far as setup got.
            if (ie.getMessage() != null) {
                if (ie.getMessage().contains("XML")) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setMessage(R.string.erro);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.erro_webview));
                    // The OK button is handled by DialogClickListener with code 5.
                    builder.setNeutralButton(R.string.ok, new DialogClickListener(5, this));
                    builder.show();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
