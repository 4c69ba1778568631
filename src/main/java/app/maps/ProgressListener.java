/*
 * Abstract callback with one progress method and one failure method.
 */
package app.maps;

public abstract class ProgressListener {
    public abstract void onProgress(float obtainedInMs, float totalTaskDurationInMillis, BufferedDuration bufferedDurationInMs);
    public abstract void onFailure(Throwable errorMessages, Throwable totalMessages);
}
