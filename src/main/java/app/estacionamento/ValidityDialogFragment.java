/*
 * A dialog fragment for picking a card expiry month and year from two drop-down lists; its host
 * must implement ValidityDialogListener. onCreateDialog builds both lists, each headed by a
 * placeholder label, routes item clicks to SpinnerItemClickListener, and can pre-fill both fields
 * from a "validade" argument. onResume then replaces the positive button's click handler with
 * ActionClickListener, once the dialog is shown. Because of this, a tap on that button no longer
 * closes the dialog by itself.
 */
package app.estacionamento;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.dialog.ActionClickListener;
import app.dialog.CancelarDialogListener;
import app.dialog.DialogClickListener;

import app.zenvanex.api.JsonHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ValidityDialogFragment extends DialogFragment {



    public static final int DEFAULT_MODE = 0;



    public View contentView;

    public ValidityDialogListener listener;

    /**
     * Lista com os anos a serem exibidos no spinner
     */
    public ArrayList shortYears;

    /**
     * The same years as shortYears in four digits with no placeholder, so index i here matches
     * index i + 1 in shortYears.
     */
    public ArrayList fullYears;

    public AutoCompleteTextView monthInput;

    public AutoCompleteTextView yearInput;

    public String validityText;



    /**
     * A public no-argument constructor lets the fragment manager re-create the fragment, for
     * example after a configuration change.
     */
    public ValidityDialogFragment() {

    }



    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        try {
            // The check happens at attach time, and a host of the wrong type gets a
            // ClassCastException whose message includes the context.
            listener = (ValidityDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(JsonHelper.appendAndBuild(new StringBuilder(), context,
                    " must implement ValidadeCartaoDialogListener"));
        }
    }



    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.mb_validade));

        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because builder.setView places it inside the dialog.
        contentView = inflater.inflate(R.layout.mb_validade_cartao_dialog, null);
        monthInput = contentView.findViewById(R.id.validade_cartao_mes);
        yearInput = contentView.findViewById(R.id.validade_cartao_ano);

        // Lista de meses
        final ArrayList months = new ArrayList<String>();
        // The placeholder sits at index 0, so list positions 1 to 12 equal the month numbers; "00"
        // formats them as 01 to 12.
        months.add(getString(R.string.mb_mes));
        final DecimalFormat df = new DecimalFormat("00");

        for (int i = 1; i < 13; i++) {
            months.add(df.format(i));
        }

        final ArrayAdapter monthAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.mb_lista_item, months);
        monthInput.setAdapter(monthAdapter);
        // Code 1 marks the month list; the year list below uses code 0.
        monthInput.setOnItemClickListener(new SpinnerItemClickListener(1, this));

        shortYears = new ArrayList<String>();
        fullYears = new ArrayList<String>();
        shortYears.add(ValidityDialogFragment.this.getString(R.string.mb_ano));
        final int atual = Calendar.getInstance().get(Calendar.YEAR);

        // Inclusive bounds give 11 years, from the current year Y to Y + 10.
        for (int k = atual; k <= atual + 10; k++) {
            final String intToStr = Integer.toString(k);
            // Keeps the last two digits, so a year ending in 31 appears as "31".
            shortYears.add(intToStr.substring(intToStr.length() - 2));
            fullYears.add(Integer.toString(k));
        }

        final ArrayAdapter yearAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.mb_lista_item, shortYears);
        yearInput.setAdapter(yearAdapter);
        yearInput.setOnItemClickListener(new SpinnerItemClickListener(0, this));

        // Inicializa valor
        Bundle bundle = null;
        if (getArguments() != null) {
            bundle = getArguments();

            final String validade = bundle.getString("validade");
            // A bundle given without "validade" makes getString return null, which throws here; an
            // empty string skips pre-filling.
            if (!validade.equalsIgnoreCase("")) {
                try {
                    // Both parses read the same text: MM/yyyy supplies the month, and under MM/yy
                    // a four-digit year is kept whole, so formatting with yy gives its last two
                    // digits, matching the shortYears entries.
                    final SimpleDateFormat parseFormat = new SimpleDateFormat("MM/yyyy");
                    final Date date = parseFormat.parse(validade);
                    final SimpleDateFormat displayFormat = new SimpleDateFormat("MM");
                    final String month = displayFormat.format(date);

                    final SimpleDateFormat parseFormat2 = new SimpleDateFormat("MM/yy");
                    final Date date2 = parseFormat2.parse(validade);
                    final SimpleDateFormat displayFormat2 = new SimpleDateFormat("yy");
                    final String year = displayFormat2.format(date2);

                    // Passing false sets the text without filtering, so no suggestion list pops
                    // up.
                    monthInput.setText(month, false);
                    yearInput.setText(year, false);
                } catch (Exception e) {
                    Log.e("", "Erro ao recuperar mês e ano da validade passada como parametro");
                }
            }
        }

        builder.setView(contentView);

        // This button listener is superseded by the handler set in onResume.
        builder.setPositiveButton(R.string.mb_ok, new CancelarDialogListener(4));
        // The negative button uses DialogClickListener code 11 with this fragment.
        builder.setNegativeButton(R.string.mb_cancelar, new DialogClickListener(11, this));

        return builder.create();
    }

    /**
     * DialogFragment shows its dialog in onStart, so by onResume getDialog and getButton return
     * the live dialog and button.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener(4, this));
    }
}
