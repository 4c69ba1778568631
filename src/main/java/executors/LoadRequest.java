/*
 * Background job; the value it returns or the exception it throws is the load's outcome.
 */
package executors;

/**
 * Work that a kind-9 SessionHelper runs on the background executor.
 */
public interface LoadRequest {
    Object load() throws Exception;
}
