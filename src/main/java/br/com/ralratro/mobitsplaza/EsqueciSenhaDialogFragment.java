/*
 * Shows a password-recovery dialog whose single field asks for an email, a CPF, or either one. The
 * choice comes from the login_somente_email resource flag, then from isLoginCpfOnly, with the
 * email-only flag taking precedence. onCreateDialog uses that choice to set the hint, keyboard
 * type and message. emailComErro uses the same order to pick the error text for an empty field.
 * Once the dialog is showing, onResume swaps the positive button's click handling for a
 * ClickListener.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public class EsqueciSenhaDialogFragment extends RalratroPlazaDialogFragment {
    EditText editTextEmail;
    String email, erro;
    View view;

    /**
     * Clears erro on every call so no earlier message survives, and returns false as soon as the
     * field holds any text, so only emptiness is checked here and not the format; the error
     * wording follows the same flag order as onCreateDialog.
     */
    final boolean emailComErro() {
        this.erro = "";
        if (this.editTextEmail.length() != 0) {
            return false;
        }
        if (RalratroPlazaApplication.appContext.getResources().getBoolean(R.bool.login_somente_email)) {
            this.erro = getString(R.string.email_preencha);
        } else if (RalratroPlazaApplication.isLoginCpfOnly()) {
            this.erro = getString(R.string.cpf_preencha);
        } else {
            this.erro = getString(R.string.email_cpf_preencha);
        }
        return true;
    }

    public static EsqueciSenhaDialogFragment newInstance() {
        return new EsqueciSenhaDialogFragment();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        this.view = requireActivity().getLayoutInflater().inflate(R.layout.esqueci_minha_senha_dialog, null);
        this.editTextEmail = this.view.findViewById(R.id.esqueci_minha_senha_email);
        int messageId;
        if (RalratroPlazaApplication.appContext.getResources().getBoolean(R.bool.login_somente_email)) {
            this.editTextEmail.setHint(R.string.conta_email);
            this.editTextEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            messageId = R.string.esqueci_senha_mensagem_informe_email;
        } else if (RalratroPlazaApplication.isLoginCpfOnly()) {
            // A CPF-only login gets a numeric keyboard, since it expects digits alone.
            this.editTextEmail.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.editTextEmail.setHint(R.string.conta_cpf);
            messageId = R.string.esqueci_senha_mensagem_informe_cpf;
        } else {
            this.editTextEmail.setHint(R.string.conta_email_ou_cpf);
            this.editTextEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            messageId = R.string.esqueci_senha_mensagem;
        }
        builder.setTitle(getString(R.string.recuperar_senha));
        builder.setMessage(messageId);
        builder.setView(this.view);
        builder.setPositiveButton(R.string.ok, new EsqueciSenhaCancelListener(this, 1));
        builder.setNegativeButton(R.string.cancelar, new EsqueciSenhaCancelListener(this, 0));
        return builder.create();
    }

    public void onResume() {
        super.onResume();
        // The cast holds because onCreateDialog returns an AlertDialog, and the button exists by
        // onResume because the dialog is already shown; setting a listener on the button itself
        // replaces the builder's handler, so pressing OK no longer dismisses the dialog by
        // default.
        Button button = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener((new ClickListener(4, this)));
    }

}
