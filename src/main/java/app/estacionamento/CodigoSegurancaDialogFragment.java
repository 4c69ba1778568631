/*
 * Shows a modal dialog that asks for the card security code and hands it to the hosting activity.
 * onAttach requires the host to implement ValidadeCartaoDialogListener, and onCreateDialog sizes
 * the input by the "bandeira" argument. onResume then puts CvvDialogClickListener on both buttons,
 * which validates the code, stores cvv and calls onConfirm.
 */
package app.estacionamento;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.dialog.CancelarDialogListener;
import app.dialog.DialogClickListener;

import app.api.ApiUtils;

import app.zenvanex.api.JsonHelper;

public class CodigoSegurancaDialogFragment extends DialogFragment {
    public static final int CANCEL_ACTION = 0;
    /**
     * Brand from the "bandeira" argument; it stays null without arguments, which is treated like
     * any brand other than "Amex".
     */
    public String bandeira;
    /**
     * Set by CvvDialogClickListener only after the code passes validation, just before onConfirm
     * is called.
     */
    public String cvv;
    public EditText cvvField;
    public String errorMessage;
    public View dialogView;
    public ValidadeCartaoDialogListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here with a ClassCastException
            // whose message is built from the context and the suffix below.
            this.listener = (ValidadeCartaoDialogListener) context;
        } catch (ClassCastException e) {
            StringBuilder builder = new StringBuilder();
            String mensagem = JsonHelper.appendAndBuild(builder, context, " must implement ValidadeCartaoDialogListener");
            throw new ClassCastException(mensagem);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.mb_codigo_seguranca_titulo));
        this.dialogView = getActivity().getLayoutInflater().inflate(R.layout.mb_codigo_seguranca_cartao_dialog, null);
        this.cvvField = (EditText) this.dialogView.findViewById(R.id.numero_codigo_seguranca);
        if (getArguments() != null) {
            this.bandeira = getArguments().getString("bandeira");
        }
        // Four digits for "Amex", three otherwise; CvvDialogClickListener checks the same rule.
        if ("Amex".equalsIgnoreCase(this.bandeira)) {
            ApiUtils.setMaxLength(this.cvvField, 4);
        } else {
            ApiUtils.setMaxLength(this.cvvField, 3);
        }
        builder.setView(this.dialogView);
        builder.setPositiveButton(R.string.mb_ok, new CancelarDialogListener(1));
        builder.setNegativeButton(R.string.mb_cancelar, new DialogClickListener(9, this));
        return builder.create();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The buttons exist only once the dialog is shown, so their listeners are replaced here
        // and not in onCreateDialog. A listener set directly on the button replaces AlertDialog's
        // own click handling, so the dialog stays open until CvvDialogClickListener dismisses it.
        AlertDialog alertDialog = (AlertDialog) getDialog();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Back presses and outside touches no longer close it; only the two buttons do.
        alertDialog.setCancelable(false);
        alertDialog.getButton(-1).setOnClickListener(new CvvDialogClickListener(this, 0));
        alertDialog.getButton(-2).setOnClickListener(new CvvDialogClickListener(this, 1));
    }
}
