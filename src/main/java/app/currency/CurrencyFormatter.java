/*
 * Builds index error messages as text; nothing here throws because of a bad index.
 */
package app.currency;

/**
 * Messages for indexes that fall outside a collection.
 */
public final class CurrencyFormatter {
    private CurrencyFormatter() {
    }

    /** Why a position index is out of 0..size, naming it by desc. */
    public static String indexMessage(String desc, int index, int size) {
        // A negative index is reported first, even when size is also negative.
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        // index is never compared with size here. For example, ("index", 5, 3) gives "index (5)
        // must not be greater than size (3)".
        return desc + " (" + index + ") must not be greater than size (" + size + ")";
    }
}
