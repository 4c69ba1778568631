/*
 * Long.parseLong throws NumberFormatException for null, blank, non-digit or out-of-range text such
 * as "9223372036854775808", and each of these becomes null here.
 */
package app.text;

/**
 * Parsing of numbers from text that answers null instead of throwing.
 */
public final class NumberParsing {
    private NumberParsing() {
    }

    /** The decimal long the text spells, or null when it spells none. */
    public static Long toLongOrNull(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
