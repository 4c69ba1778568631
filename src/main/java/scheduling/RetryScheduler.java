/*
 * Single-method contract: schedule gets the target, the attempt number and whether to force the
 * run.
 */
package scheduling;

import transport.TransportTarget;

/**
 * Schedules an upload to a target for a given attempt (force runs it even if one is pending).
 */
public interface RetryScheduler {
    void schedule(TransportTarget target, int attemptNumber, boolean force);
}
