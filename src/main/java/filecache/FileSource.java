/*
 * Immutable record of a cached file's origin address.
 */
package filecache;

/**
 * Where a cached file came from: its address.
 */
public final class FileSource {
    public final String url;

    public FileSource(String url) {
        this.url = url;
    }
}
