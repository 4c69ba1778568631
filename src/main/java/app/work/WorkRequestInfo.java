/*
 * Pairs one work request with its WorkSpecInfo, the object through which its constraints are
 * reached.
 */
package app.work;

/**
 * One request for background work, with the spec it runs under.
 */
public final class WorkRequestInfo {
    public final WorkSpecInfo spec;

    public WorkRequestInfo(WorkSpecInfo spec) {
        this.spec = spec;
    }
}
