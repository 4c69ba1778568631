/*
 * Handles three kinds of click on the sign-up screen, with the action passed at construction
 * choosing which. Action 0 logs an exibir_termos event and opens the terms-of-use screen with
 * VERTERMO set to true. Action 1 enables the sign-up button only while the terms checkbox is
 * checked, and any other action hides the keyboard and opens a date picker.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class CadastroContaClickListener implements View.OnClickListener {
    public final CadastroContaActivity activity;
    public final int action;

    public CadastroContaClickListener(final CadastroContaActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0:
                final CadastroContaActivity cadastroActivity = this.activity;
                int codigo = CadastroContaActivity.ZERO_VALUE;

                final Bundle args = new Bundle();
                args.putString("categoria", cadastroActivity.truncateFirebaseParam(cadastroActivity.getString(R.string.ga_conta_shopping)));
                cadastroActivity.firebaseAnalytics.logEvent("exibir_termos", args);

                // The target is the runtime class of the object that sdkClient.criarInstancia
                // returns, not TermoDeUsoRalratroPlazaActivity itself.
                final Intent termoUso = new Intent(cadastroActivity.getApplicationContext(),
                        RalratroPlazaApplication.sdkClient.criarInstancia(TermoDeUsoRalratroPlazaActivity.class).getClass());

                termoUso.putExtra("VERTERMO", true);
                cadastroActivity.startActivity(termoUso);
                break;

            case 1:
                // This runs on every checkbox click, so unchecking the box disables the button
                // again.
                this.activity.botaoCadastrar.setEnabled(this.activity.termoCheck.isChecked());
                break;

            default:
                final InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // With flags 0, the keyboard for this view's window closes before the picker is
                // shown, under the tag datePicker.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                final DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.show(this.activity.getSupportFragmentManager(), "datePicker");
                break;
        }
    }
}
