/*
 * Handles the loyalty migration tutorial's controls by mode. Modes 0 and 1 both log
 * exibir_tutorial_concluido, differing only in the sucesso value, and then finish with RESULT_OK
 * or RESULT_CANCELED for the caller. Mode 2 logs exibir_termos and opens the terms screen at a URL
 * built from resources. Any other mode enables the next button only while the terms checkbox is
 * checked.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class MigracaoClickListener
        implements View.OnClickListener {
    public final int mode;
    public final InstrucoesMigracaoActivity activity;

    public MigracaoClickListener(InstrucoesMigracaoActivity activity,
                                 int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                Bundle bundleInstrucoesConcluidas = new Bundle();
                bundleInstrucoesConcluidas.putString("categoria",
                        activity.truncateFirebaseParam(
                                activity.getString(R.string.ga_fidelidade)));
                bundleInstrucoesConcluidas.putString("sucesso",
                        activity.truncateFirebaseParam(
                                activity.getString(R.string.ga_sucesso_sim)));
                activity.firebaseAnalytics.logEvent("exibir_tutorial_concluido",
                        bundleInstrucoesConcluidas);
                // The result is set before finish so the calling activity receives it.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 1:
                Bundle bundleInstrucoesCancelar = new Bundle();
                bundleInstrucoesCancelar.putString("categoria",
                        activity.truncateFirebaseParam(
                                activity.getString(R.string.ga_fidelidade)));
                bundleInstrucoesCancelar.putString("sucesso",
                        activity.truncateFirebaseParam(
                                activity.getString(R.string.ga_sucesso_nao)));
                activity.firebaseAnalytics.logEvent("exibir_tutorial_concluido",
                        bundleInstrucoesCancelar);
                // Same sequence as mode 0 but with the failure value and a cancel result.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case 2:
                Bundle bundleVerTermo = new Bundle();
                bundleVerTermo.putString("categoria",
                        activity.truncateFirebaseParam(
                                activity.getString(R.string.ga_fidelidade)));
                activity.firebaseAnalytics.logEvent("exibir_termos",
                        bundleVerTermo);
                // The Intent targets the runtime class of whatever object the SDK client's
                // instanciar returns for TermoDeUsoActivity.
                Intent verTermos = new Intent(activity.getApplicationContext(),
                        RalratroPlazaApplication.sdkClient
                                .instanciar(TermoDeUsoActivity.class).getClass());
                verTermos.putExtra("VERTERMO", true);
                // The URL is the base_url string resource with the terms document path appended.
                verTermos.putExtra("URL", activity.getString(
                        R.string.base_url) + "/docs/termos_conta_shopping.html");
                activity.startActivity(verTermos);
                break;
            default:
                // Re-evaluated on every click, so unchecking the box disables the button again.
                activity.proximoButton
                        .setEnabled(activity.termoCheck.isChecked());
        }
    }
}
