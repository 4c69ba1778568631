/*
 * Runs a Resolver with a new SettableResult and returns that same object as the ObservableFuture,
 * so whatever the resolver later sets is what callers observe.
 */
package adapter;

import futures.SettableResult;
import listenable.ObservableFuture;

/**
 * Makes a future that a resolver completes: the resolver is given the future's completer
 * (set/setException) and starts the work that completes it.
 */
public final class CompleterAdapter {
    private CompleterAdapter() {
    }

    public interface Resolver {
        /** Starts the work; returns a tag naming it. */
        Object attachCompleter(SettableResult completer) throws Exception;
    }

    public static ObservableFuture getFuture(Resolver resolver) {
        SettableResult completer = new SettableResult();
        try {
            // The returned tag is dropped. An exception thrown while starting the work fails the
            // future rather than reaching the caller.
            resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer;
    }
}
