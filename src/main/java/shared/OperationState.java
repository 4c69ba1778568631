/*
 * Base type of operation states. It carries no data, so states are told apart only by their
 * subclass.
 */
package shared;

/**
 * State of a background operation; the success and failure states extend it.
 */
public class OperationState {
    public OperationState() {
    }
}
