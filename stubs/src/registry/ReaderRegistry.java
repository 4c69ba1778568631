// Stand-in for Firebase Crashlytics (not served here): the report transforms the sender uses.
package registry;

import readers.Reader;

public final class ReaderRegistry {
    public static final Reader DEFAULT = new Reader();

    private ReaderRegistry() {
    }
}
