/*
 * Async step that maps an input value to a future of the next value.
 */
package futures;

import listenable.ObservableFuture;

/**
 * Turns the value of one future into another future.
 */
public interface AsyncTransform {
    ObservableFuture apply(Object input) throws Exception;
}
