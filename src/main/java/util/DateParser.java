/*
 * Reads server ISO timestamps by trying several strict patterns in turn and rewrites them as
 * day-first display text. parseDisplayDate goes the other way and reads typed dd/MM/yyyy text back
 * into a Date.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's ISO dates ("2024-05-01" or "2024-05-01T10:30:00-03:00") into the dd/MM/yyyy
 * text the screens show.
 */
public final class DateParser {
    private DateParser() {
    }

    private static Date parseIso(String value) throws ParseException {
        // The longest patterns come first because parse(String) accepts a match that stops before
        // the end. If "yyyy-MM-dd" were tried first, it would read "2024-05-01T10:30:00" as
        // midnight and drop the time.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        ParseException last = null;
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException e) {
                last = e;
            }
        }
        // Every pattern failed, so the error from the last, date-only try is thrown.
        throw last;
    }

    /**
     * Date only, e.g. "01/05/2024".
     */
    public static String parseDate(String value) throws ParseException {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(parseIso(value));
    }

    /**
     * Date and time, e.g. "01/05/2024 10:30"; a value without time gives the date only.
     */
    public static String formatDate(String value) throws ParseException {
        // Ten characters is the length of "2024-05-01"; anything longer has a time part.
        if (value.length() <= 10) {
            return parseDate(value);
        }
        // A value with an offset is shown in the device's default zone, so "10:30:00-03:00" reads
        // 10:30 only where that zone is UTC-3.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(parseIso(value));
    }

    /**
     * Reads a date typed as dd/MM/yyyy, e.g. "05/11/1990"; text that is not such a calendar date
     * (empty, "31/02/2000", "5-11-1990") gives null.
     */
    public static Date parseDisplayDate(String value) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        format.setLenient(false);
        java.text.ParsePosition position = new java.text.ParsePosition(0);
        Date date = format.parse(value, position);
        // A match that leaves text over, as in "05/11/1990x", stops at index 10 of 11 and gives
        // null. Empty text parses nothing and also gives null.
        return position.getIndex() == value.length() ? date : null;
    }
}
