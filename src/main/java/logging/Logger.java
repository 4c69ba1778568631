/*
 * Builds log tags with a fixed prefix and a capped length. tag delegates to tagWithPrefix, and get
 * hands out one shared instance.
 */
package logging;

/**
 * Tags for background work logs. Every tag carries the "WM-" prefix and is cut to the 23
 * characters that android.util.Log accepts as a tag.
 */
public final class Logger {
    private static final String PREFIX = "WM-";
    private static final int MAX_TAG_LENGTH = 23;
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger get() {
        return INSTANCE;
    }

    public static String tagWithPrefix(String tag) {
        StringBuilder sb = new StringBuilder(MAX_TAG_LENGTH);
        sb.append(PREFIX);
        // room is 23 − 3 = 20. A 25-character tag keeps its first 20 characters, giving a
        // 23-character result; a 7-character tag is kept whole, giving 10.
        int room = MAX_TAG_LENGTH - PREFIX.length();
        sb.append(tag.length() >= room ? tag.substring(0, room) : tag);
        return sb.toString();
    }

    public static String tag(String tag) {
        return tagWithPrefix(tag);
    }
}
