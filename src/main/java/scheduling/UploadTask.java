/*
 * Keeps its scheduler for later retries and holds nothing else.
 */
package scheduling;

/**
 * Uploads stored events; scheduler (a RetryScheduler) sets the next attempt when one fails.
 */
public final class UploadTask {
    /**
     * Typed as Object although the constructor only accepts a RetryScheduler, so using it needs a
     * cast back.
     */
    public final Object scheduler;

    public UploadTask(RetryScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
