/*
 * Shows a themed birth-date picker. The host, cast in onAttach to DataNascimentoCallback, supplies
 * the initial date and the minimum and maximum bounds, and gets the chosen date back as padded
 * day/month/year text only when its own validation accepts it.
 */
package br.com.ralratro.mobitsplaza;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import app.util.DataNascimentoCallback;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
	private DataNascimentoCallback mListener;

	public DatePickerFragment()
	{
	}

	/**
	 * The host is also taken from the context in onAttach, so both ways give the same listener.
	 */
	public DatePickerFragment(DataNascimentoCallback listener)
	{
		mListener = listener;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		try
		{
			// Assigning from the context replaces any listener given to the constructor, so the
			// host activity must implement DataNascimentoCallback.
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
		// Today's date is the fallback used when the host's stored birth date can't be parsed.
		Calendar c = Calendar.getInstance();
		try
		{
			c = mListener.getDataNascimentoCalendar();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		ContextThemeWrapper tema = new ContextThemeWrapper(getContext(), R.style.DatePickerStyle);

		ReflectiveDatePickerDialog datePicker = new ReflectiveDatePickerDialog(tema, this, year,
				month, day);
		// Both bounds come from the host as Date values and are passed to the picker in epoch
		// milliseconds.
		datePicker.getDatePicker().setMinDate(mListener.getDataMinimaNascimento()
				.getTime());
		datePicker.getDatePicker().setMaxDate(mListener.getDataLimiteMaioridade()
				.getTime());

		return datePicker;
	}

	public void onDateSet(DatePicker view, int ano, int mes, int dia)
	{
		// The picker's month is zero-based and gets 1 added; the "00" pattern pads day and month,
		// so day 5 with month index 2 gives "05/03/" followed by the unpadded year.
		NumberFormat formatter = new DecimalFormat("00");
		String dataInformada =
						formatter.format(dia) + "/" + formatter.format(mes + 1) + "/" + ano;
		if (mListener.validarDataNascimento(dataInformada))
		{
			mListener.setDataNascimento(dataInformada);
		}
	}

}
