package app.maps;

/**
 * The buffered duration handed to ProgressListener.onProgress.
 */
public final class BufferedDuration {
}
