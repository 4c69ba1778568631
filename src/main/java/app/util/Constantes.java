/*
 * Exposes a shared default flag of 0, assigned once when the class initializes.
 */
package app.util;

import java.util.regex.Pattern;

public abstract class Constantes {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        "0123456789ABCDEF".toCharArray();
        Pattern.compile("^\\d{13,19}$");
    }
}
