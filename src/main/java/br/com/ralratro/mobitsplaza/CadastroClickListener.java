/*
 * Handles three kinds of clicks on the account-completion screen, chosen by the type passed at
 * construction. They open the terms of use with an analytics event, keep the register button in
 * step with the terms checkbox, or open a date picker. Each case reads and writes fields of the
 * held activity directly.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class CadastroClickListener implements View.OnClickListener {
    /**
     * 0 opens the terms, 1 syncs the button, and any other value opens the date picker.
     */
    public final int type;
    public final CompletarCadastroContaActivity activity;

    public CadastroClickListener(CompletarCadastroContaActivity completarCadastroContaActivity, int type) {
        this.type = type;
        this.activity = completarCadastroContaActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CompletarCadastroContaActivity completarCadastroContaActivity = this.activity;
                Bundle bundle = new Bundle();
                bundle.putString("categoria", completarCadastroContaActivity.truncateFirebaseParam(completarCadastroContaActivity.getString(R.string.ga_conta_shopping)));
                completarCadastroContaActivity.firebaseAnalytics.logEvent("exibir_termos", bundle);
                Intent intent = new Intent(completarCadastroContaActivity.getApplicationContext(),
                        RalratroPlazaApplication.sdkClient.instanciar(TermoDeUsoRalratroPlazaActivity.class).getClass());
                intent.putExtra("VERTERMO", true);
                completarCadastroContaActivity.startActivity(intent);
                return;
            case 1:
                // Runs on each checkbox click, so the button is enabled exactly while the box is
                // checked.
                this.activity.botaoCadastrar.setEnabled(this.activity.termoCheck.isChecked());
                return;
            default:
                CompletarCadastroContaActivity completarCadastroContaActivity2 = this.activity;
                ((InputMethodManager) completarCadastroContaActivity2.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                new DatePickerFragment().show(completarCadastroContaActivity2.getSupportFragmentManager(), "datePicker");
                return;
        }
    }
}
