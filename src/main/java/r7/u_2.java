package r7;

/**
 * The buffered duration handed to ProgressListener.onProgress.
 */
public final class u_2 {
}
