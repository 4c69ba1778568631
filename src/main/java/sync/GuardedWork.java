/*
 * Work passed in to run under the storage guard; run() returns its result to the caller.
 */
package sync;

/**
 * Work run while holding the storage guard; returns its result.
 */
public interface GuardedWork {
    Object run();
}
