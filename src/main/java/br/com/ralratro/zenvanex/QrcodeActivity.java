/*
 * Builds a QR code screen from the Promocao passed as "promocao". It shows a title, an optional
 * message whose view is removed when absent, and the code loaded from qrcodeUrl into a WebView. No
 * result is set, and the up arrow simply closes the screen.
 */
package br.com.ralratro.zenvanex;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dialog.AnalyticsActivity;

import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Shows the QR code of the customer's participation: qrcodeTitulo, the code image served at
 * qrcodeUrl (base_url + /qrcode?dados=...) and the optional qrcodeMensagem.
 */
public class QrcodeActivity extends AnalyticsActivity {
    public Promocao promocao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zv_qrcode);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ep_promocao);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra must be present, because the title, message and URL are read below without a
        // null check.
        promocao = getIntent().getParcelableExtra("promocao");

        ((TextView) findViewById(R.id.tituloTextView)).setText(promocao.qrcodeTitulo);
        TextView mensagemTextView = findViewById(R.id.mensagemTextView);
        // GONE, rather than an empty text, also removes the space the message would take in the
        // layout.
        if (promocao.qrcodeMensagem != null) {
            mensagemTextView.setText(promocao.qrcodeMensagem);
        } else {
            mensagemTextView.setVisibility(View.GONE);
        }
        WebView qrcodeWebView = findViewById(R.id.qrcodeWebView);
        // The WebView fetches and renders the image itself; this activity does no networking of
        // its own.
        qrcodeWebView.loadUrl(promocao.qrcodeUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
