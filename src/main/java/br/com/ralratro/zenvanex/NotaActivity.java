/*
 * Shows the photo of a receipt, taken from the "nota" extra, above its review status. The image is
 * loaded with ImageLoader while skipping the cache. The status has three cases: approved;
 * rejected, when not approved but dataAnalise is set, showing the lowercased motivo; and pending,
 * showing only the send date.
 */
package br.com.ralratro.zenvanex;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dialog.AnalyticsActivity;

import br.com.ralratro.zenvanex.modelo.Nota;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;


import java.util.Locale;

import imaging.ImageLoader;
import imaging.ImageRequest;



import tracking.ScreenTracker;

public class NotaActivity extends AnalyticsActivity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nota_foto);

        Toolbar toolbarActionBar = (Toolbar) findViewById(R.id.toolbar);
        toolbarActionBar.setTitle(R.string.ep_nota);
        setSupportActionBar(toolbarActionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            Nota nota = intent.getParcelableExtra("nota");

            ImageView notaImageView = (ImageView) findViewById(R.id.notaImageView);

            String url = nota.url;
            // The photo is always fetched again, never taken from the memory cache.
            ImageRequest request = ImageLoader.getInstance().load(url);
            // Black is shown until the image arrives.
            request.placeholder(android.R.color.black);
            request.skipCache = true;
            // The result is drawn into notaImageView, with null passed as the second argument.
            request.into(notaImageView, null);

            ImageView status = (ImageView) findViewById(R.id.statusImageView);
            TextView motivoTextView = (TextView) findViewById(R.id.motivoTextView);
            TextView dataTextView = (TextView) findViewById(R.id.dataTextView);

            // The case is chosen from aprovada first, then from whether dataAnalise is null, so an
            // unapproved note without an analysis date counts as pending.
            if (nota.aprovada) {
                status.setImageResource(R.drawable.ic_nota_aprovada);
                motivoTextView.setTextColor(getResources().getColor(R.color.nota_aprovada,
                        null));
                motivoTextView.setText(R.string.ep_nota_aprovada);

                // Two format strings nest: ep_aprovada_em formats dataAnalise, and that text is
                // joined to dataEnvio with " - " to become the argument of ep_enviada_em.
                dataTextView.setText(getString(
                        R.string.ep_enviada_em,
                        nota.dataEnvio
                                + " - "
                                + getString(R.string.ep_aprovada_em,
                                        nota.dataAnalise)));
            } else {
                if (nota.dataAnalise != null) {
                    status.setImageResource(R.drawable.ic_nota_reprovada);
                    motivoTextView.setTextColor(getResources().getColor(R.color.nota_reprovada,
                            null));
                    // The reason is lowercased with the device's default locale before display.
                    motivoTextView.setText(nota.motivo.toLowerCase(Locale
                            .getDefault()));

                    dataTextView
                            .setText(getString(
                                    R.string.ep_enviada_em,
                                    nota.dataEnvio
                                            + " - "
                                            + getString(
                                                    R.string.ep_reprovada_em,
                                                    nota.dataAnalise)));
                } else {
                    // A pending note shows only the send date; the status image and reason keep
                    // their layout defaults.
                    dataTextView.setText(getString(R.string.ep_enviada_em, nota.dataEnvio));
                }
            }

        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(this, getString(R.string.ep_ga_tela_nota));
    }
}
