/*
 * Single-method callback that receives the resulting File.
 */
package files;

import java.io.File;

/**
 * Told of the file a download or copy ended in.
 */
public interface FileCallback {
    void onFile(File file);
}
