/*
 * Holds a work spec's WorkConstraints, the link from a WorkRequestInfo to its content URI
 * triggers.
 */
package app.work;

/**
 * What a piece of background work is, including the constraints it waits for.
 */
public final class WorkSpecInfo {
    public final WorkConstraints constraints;

    public WorkSpecInfo(WorkConstraints constraints) {
        this.constraints = constraints;
    }
}
