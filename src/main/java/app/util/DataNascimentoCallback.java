package app.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public interface DataNascimentoCallback {
    /**
     * Checks a date picked as dd/MM/yyyy; false keeps the field unchanged.
     */
    boolean validarDataNascimento(String dataNascimento);

    void setDataNascimento(String dataNascimento);

    /**
     * Callers must handle the ParseException this can throw.
     */
    Calendar getDataNascimentoCalendar() throws ParseException;

    /**
     * Latest birth date accepted: today 18 years ago.
     */
    Date getDataLimiteMaioridade();

    /**
     * Earliest birth date accepted: 1 January 1900.
     */
    Date getDataMinimaNascimento();
}
