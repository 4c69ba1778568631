package br.com.ralratro.mobitsplaza;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import comum.DataNascimentoCallback;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;

/**
 * Date picker dialog whose start date, limits and validation all come from the host activity.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
	private DataNascimentoCallback mListener;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		try
		{
			mListener = (DataNascimentoCallback) context;
		} catch (ClassCastException e)
		{
			throw new ClassCastException(context.toString()
							+ " deve implementar FuncoesEstacionamento");
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Calendar c = Calendar.getInstance();
		try
		{
			// If the host cannot parse its start date, the picker opens on today.
			c = mListener.obterDataInicial();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		Context tema = new ContextThemeWrapper(getContext(), R.style.DatePickerStyle);

		ReflectiveDatePickerDialog datePicker = new ReflectiveDatePickerDialog(tema, this, year,
				month, day);
		datePicker.getDatePicker().setMinDate(mListener.obterDataMinima()
				.getTime());
		datePicker.getDatePicker().setMaxDate(mListener.obterDataMaxima()
				.getTime());

		return datePicker;
	}

	public void onDateSet(DatePicker view, int ano, int mes, int dia)
	{
		NumberFormat formatter = new DecimalFormat("00");
		String dataInformada =
						formatter.format(dia) + "/" + formatter.format(mes + 1) + "/" + ano;
		// The date is passed to definirData only if the host accepts it. Otherwise it is dropped.
		if (mListener.validarData(dataInformada))
		{
			mListener.definirData(dataInformada);
		}
	}

}
