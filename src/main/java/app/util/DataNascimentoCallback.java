package app.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public interface DataNascimentoCallback {
    boolean isStored(String key);

    void remove(String key);

    /**
     * Callers must handle the ParseException this can throw.
     */
    Calendar getCalendar() throws ParseException;

    Date getNextSyncDate();

    Date getLastSyncDate();
}
