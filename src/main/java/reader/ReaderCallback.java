package reader;

/**
 * What the receipt reader reports to the screen that started a scan.
 */
public interface ReaderCallback {
    /** A receipt URL was read (and, for an NFC-e, its page processed). */
    void onUrlScanned(String url);

    /** The user left the scanner without reading anything. */
    void onCancelled();
}
