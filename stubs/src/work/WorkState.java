// Stand-in for WorkManager (served, but the merged code calls members its internal classes do not have in that form): the states a piece of background work goes through.
package work;

public enum WorkState {
    ENQUEUED,
    RUNNING,
    SUCCEEDED,
    FAILED,
    BLOCKED,
    CANCELLED
}
