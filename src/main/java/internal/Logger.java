/*
 * Keeps one process-wide static map of log substitutions. The private constructor means the class
 * is only a holder and is never instantiated.
 */
package internal;

import java.util.HashMap;

/**
 * The SDK log's replacements: each key found in a logged string is shown as its value instead
 * (access tokens are registered here to be hidden).
 */
public final class Logger {
    public static final HashMap<String, String> stringsToReplace = new HashMap<>();

    private Logger() {
    }
}
