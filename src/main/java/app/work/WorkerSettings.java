/*
 * Carries one setting fixed at construction: the cap on enqueued workers that have content URI
 * triggers.
 */
package app.work;

/**
 * Settings of the background work: how many workers with content URI triggers may be enqueued.
 */
public final class WorkerSettings {
    public final int contentUriTriggerWorkersLimit;

    public WorkerSettings(int contentUriTriggerWorkersLimit) {
        this.contentUriTriggerWorkersLimit = contentUriTriggerWorkersLimit;
    }
}
