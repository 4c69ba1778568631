/*
 * Implements the loyalty introduction screen. Resource flags choose its content: when
 * cupons_modalidade_fidelidade_habilitado is set, the coupon-modality fragment fills the frame.
 * Otherwise, when beneficios_fidelidade_habilitado is set, BeneficiosFidelidadeFragment does. When
 * neither flag is set, only the base layout is shown.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import analytics.AnalyticsTracker;

/**
 * {@link BaseMenuActivity} responsável pela tela de conhecendo fidelidade.
 */
public class ConhecaFidelidadeActivity extends BaseMenuActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.conheca_fidelidade);

        // The flags are read from the application's resources. The coupon-modality flag is checked
        // first, so it wins when both are true.
        if (RalratroPlazaApplication.instancia.getResources().getBoolean(R.bool.cupons_modalidade_fidelidade_habilitado)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction trans = fragmentManager.beginTransaction();
            ConhecaCuponsDeModalidadeFidelidadeFragment fragment = new ConhecaCuponsDeModalidadeFidelidadeFragment();
            trans.replace(R.id.conheca_fidelidade_frameLayout, fragment);
            trans.commit();
        } else if (RalratroPlazaApplication.instancia.getResources().getBoolean(R.bool.beneficios_fidelidade_habilitado)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction trans = fragmentManager.beginTransaction();
            BeneficiosFidelidadeFragment fragment = new BeneficiosFidelidadeFragment();
            trans.replace(R.id.conheca_fidelidade_frameLayout, fragment);
            trans.commit();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 101 is handled. When it returns RESULT_OK, this screen passes
        // RESULT_OK to its own caller and closes; other results leave it open.
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.registrarTela(this, getApplication().getString(R.string.ga_conheca_fidelidade));
    }
}
