/*
 * Plain mutable holder with no logic; all three fields start null.
 */
package filecache;

import java.io.File;

/**
 * A file being fetched: source and file are set once it is there, and onReady (when set) then
 * runs.
 */
public final class PendingFile {
    public FileSource source;
    public File file;
    public Runnable onReady;
}
