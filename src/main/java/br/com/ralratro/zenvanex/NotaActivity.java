package br.com.ralratro.zenvanex;

import app.zenvanex.api.JsonHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dialog.AnalyticsActivity;
import ui.ClientInterceptor;

import br.com.ralratro.zenvanex.modelo.Nota;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import callback.ImageLoadCallback;

import java.util.Locale;

import image.ImageLoader;
import image.ImageLoaderBuilder;
import image.ImageRequest;

import http.WebClient;
import http.WebClientBuilder;

import download.ClientDownloader;

import tracking.CpfValidador;

/**
 * Shows the photo of a receipt and its review state: approved, rejected (has an analysis date) or
 * pending.
 */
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
            // Assumes the extra "nota" is present; a null nota throws when reading url.
            Nota nota = intent.getParcelableExtra("nota");

            ImageView notaImageView = (ImageView) findViewById(R.id.notaImageView);

            String url = nota.url;
            ImageLoader loader = ImageLoader.getDefault();

            // imagens do proprio servidor passam pelo interceptor do cliente
            if (url.contains(getString(R.string.base_url))) {
                Context ctx = getApplicationContext();

                WebClientBuilder okHttpBuilder = new WebClientBuilder();
                okHttpBuilder.interceptors.add(new ClientInterceptor(0, ctx));
                WebClient client = new WebClient(okHttpBuilder);
                ImageLoaderBuilder builder = new ImageLoaderBuilder(ctx);
                ClientDownloader downloader = new ClientDownloader(client);
                // A builder that is only just created has no downloader, so this check never
                // throws here.
                if (builder.downloader != null) {
                    throw new IllegalStateException("Downloader already set.");
                }
                builder.downloader = downloader;
                loader = builder.build();
            }

            ImageRequest request = loader.load(url);
            request.placeholder(android.R.color.black);

            // aplica as politicas de memoria e de rede da requisicao
            int[] memoryPolicies = {2};
            int memoryPolicy = request.memoryPolicy |= 1;
            int extraMemoryPolicy = memoryPolicies[0];
            if (extraMemoryPolicy == 0) {
                throw new IllegalArgumentException("Memory policy cannot be null.");
            }
            // The mapped extra flag is combined with the already-set flag 1 instead of replacing
            // it.
            request.memoryPolicy = JsonHelper.memoryPolicyIndex(extraMemoryPolicy) | memoryPolicy;
            int[] networkPolicies = {2};
            int networkPolicy = request.networkPolicy = 1 | request.networkPolicy;
            int extraNetworkPolicy = networkPolicies[0];
            if (extraNetworkPolicy == 0) {
                throw new IllegalArgumentException("Network policy cannot be null.");
            }
            request.networkPolicy = networkPolicy | JsonHelper.networkPolicyIndex(extraNetworkPolicy);

            request.into(notaImageView, new ImageLoadCallback(15, this));

            ImageView status = (ImageView) findViewById(R.id.statusImageView);
            TextView motivoTextView = (TextView) findViewById(R.id.motivoTextView);
            TextView dataTextView = (TextView) findViewById(R.id.dataTextView);

            if (nota.aprovada) {
                status.setImageResource(R.drawable.ic_nota_aprovada);
                motivoTextView.setTextColor(getResources().getColor(R.color.nota_aprovada,
                        null));
                motivoTextView.setText(R.string.ep_nota_aprovada);

                dataTextView.setText(getString(
                        R.string.ep_enviada_em,
                        nota.dataEnvio
                                + " - "
                                + getString(R.string.ep_aprovada_em,
                                        nota.dataAnalise)));
            } else {
                // Not approved and with no analysis date means the receipt is still under review:
                // only the send date is shown.
                if (nota.dataAnalise != null) {
                    status.setImageResource(R.drawable.ic_nota_reprovada);
                    motivoTextView.setTextColor(getResources().getColor(R.color.nota_reprovada,
                            null));
                    // Expects a rejected receipt to carry a reason; a null motivo throws.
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
        CpfValidador.trackScreen(this, getString(R.string.ep_ga_tela_nota));
    }
}
