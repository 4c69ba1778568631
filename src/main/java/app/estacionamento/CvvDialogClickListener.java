/*
 * Handles the two buttons of CodigoSegurancaDialogFragment. Action 0 validates the typed code; if
 * it passes, it stores the code, notifies the host and closes the dialog. Any other action only
 * hides the keyboard and closes the dialog. Validation errors are shown in the dialog's
 * TextInputLayout and the dialog stays open.
 */
package app.estacionamento;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.google.android.material.textfield.TextInputLayout;

public final class CvvDialogClickListener implements View.OnClickListener {
    /**
     * 0 for the positive button, any other value for the negative one, as wired in
     * CodigoSegurancaDialogFragment.onResume.
     */
    public final int action;
    public final CodigoSegurancaDialogFragment dialog;

    public CvvDialogClickListener(CodigoSegurancaDialogFragment dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        CodigoSegurancaDialogFragment dialog = this.dialog;
        switch (action) {
            case 0:
                // Cleared on each click so a message from an earlier attempt is not reused.
                dialog.errorMessage = "";
                boolean formError = false;
                if (dialog.cvvField.length() == 0) {
                    formError = true;
                    dialog.errorMessage = dialog.getString(R.string.mb_cod_seguranca_vazio);
                } else {
                    // Example: with brand "Amex" a 3-digit code fails and 4 digits pass; for any
                    // other brand, including a null one, only exactly 3 digits pass.
                    if ("Amex".equalsIgnoreCase(dialog.bandeira)) {
                        if (dialog.cvvField.length() < 4) {
                            formError = true;
                            dialog.errorMessage = dialog.getString(R.string.mb_cod_seguranca_invalido);
                        }
                    } else if (dialog.cvvField.length() != 3) {
                        formError = true;
                        dialog.errorMessage = dialog.getString(R.string.mb_cod_seguranca_invalido);
                    }
                }
                if (!formError) {
                    dialog.cvv = dialog.cvvField.getText().toString();
                    // The code is stored first so the host can read dialog.cvv inside onConfirm.
                    dialog.listener.onConfirm(dialog);
                    ((InputMethodManager) dialog.getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    dialog.getDialog().dismiss();
                } else {
                    TextInputLayout errorLayout = dialog.dialogView.findViewById(R.id.codigo_seguranca_layout);
                    errorLayout.setErrorEnabled(true);
                    errorLayout.setError(dialog.errorMessage);
                }
                break;
            // Closes without calling the listener, so cvv keeps whatever it held.
            default: // cancel button
                int cancelAction = CodigoSegurancaDialogFragment.CANCEL_ACTION;
                ((InputMethodManager) dialog.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
                dialog.getDialog().dismiss();
                break;
        }
    }
}
