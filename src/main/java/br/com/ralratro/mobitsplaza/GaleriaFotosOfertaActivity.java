/*
 * Shows an offer's details through GaleriaFotosOfertaFragment, passing the offer received as the
 * "oferta" extra. onClickOfertaSite opens the offer's site either through setTrackingScreen or
 * through the internal site helper. It logs "abrir_navegador" with a mini_browser flag telling
 * which path was taken. Up navigation goes back when the screen was opened from the offer list.
 * Otherwise it starts the offer list for the offer's store and finishes this screen.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Oferta;

public class GaleriaFotosOfertaActivity extends BaseMenuActivity implements ViewMarker {
    public Oferta oferta;
    public boolean veioDaListaOfertas;

    public void onBackPressed() {

        // Reports RESULT_OK to the caller whenever the user leaves with back.
        setResult(RESULT_OK);

        super.onBackPressed();
    }

    public void onClickOfertaSite(View v) {
        Bundle b = new Bundle();

        b.putString("categoria", truncateFirebaseParam(getString(R.string.ga_oferta)));
        b.putString("item_id", truncateFirebaseParam(String.valueOf(oferta.id)));

        String url = oferta.urlSite;
        // modoAbertura must not be null. Only the exact value "browser" takes the
        // setTrackingScreen path, and every other value opens the site internally.
        if (oferta.modoAbertura.equals("browser")) {
            b.putString("mini_browser", truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
            setTrackingScreen(url);
        } else {
            b.putString("mini_browser", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
            trackingHelper.openInternalSite(url);
        }

        firebaseAnalytics.logEvent("abrir_navegador", b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galeria_fotos_oferta);

        Intent intent = getIntent();
        if (intent != null) {
            oferta = intent.getParcelableExtra("oferta");
            veioDaListaOfertas = intent.getBooleanExtra("veioDaListaOfertas", false);

            // Inicialização dos fragmentos
            GaleriaFotosOfertaFragment frag = (GaleriaFotosOfertaFragment) RalratroPlazaApplication.sdkClient.criarFragment(GaleriaFotosOfertaFragment.class);

            // Inicializa extras do fragmento através de um bundle
            Bundle extras = new Bundle();
            extras.putParcelable("oferta", oferta);
            frag.setArguments(extras);

            // Inicia fragment de detalhes das Activities
            if (savedInstanceState == null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.ofertas_detalhes_frag, frag);
                ft.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (veioDaListaOfertas) {
                onBackPressed();
            } else {
                // The instance from criarActivity is used only for its runtime class, so sdkClient
                // can supply a subclass of ListarOfertasActivity.
                Class<? extends ListarOfertasActivity> activity = RalratroPlazaApplication.sdkClient.criarActivity(ListarOfertasActivity.class).getClass();
                Intent i = new Intent(getApplicationContext(), activity);
                i.putExtra("loja", oferta.loja);
                startActivity(i);

                // Finishing keeps this screen from staying under the list that was just opened.
                finish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
