/*
 * Joins a prefix and a number into a resource name with no separator or padding, so 12 gives
 * "radioButton12".
 */
package util;

/**
 * Builds resource names from a prefix and a number, as used for the numbered radio buttons.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /** "radioButton" and 3 give "radioButton3". */
    public static String buildResourceName(String prefix, int number) {
        return prefix + number;
    }
}
