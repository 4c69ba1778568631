/*
 * Static helper with no state.
 */
package formatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the home screen's highlights: the server sends a day as "yyyy-MM-dd" (a time part, if
 * any, is ignored) and the screen shows it as "dd/MM".
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** "2020-03-07" gives "07/03"; text that is not such a date throws ParseException. */
    public static String format(String data) throws ParseException {
        if (data == null) {
            throw new ParseException("data nula", 0);
        }
        // Formats are made on every call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps parsing independent of the device's locale.
        DateFormat leitura = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dia = leitura.parse(data);
        // Only the output follows the device's default locale.
        return new SimpleDateFormat("dd/MM", Locale.getDefault()).format(dia);
    }
}
