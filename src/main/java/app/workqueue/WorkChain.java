/*
 * Groups requests enqueued together in one raw List, kept as the same list object the constructor
 * receives.
 */
package app.workqueue;

import java.util.List;

/**
 * Work requests enqueued together (a list of app.work.WorkRequestInfo).
 */
public final class WorkChain {
    public final List requests;

    public WorkChain(List requests) {
        this.requests = requests;
    }
}
