/*
 * OperationState variant that carries the Throwable behind the failure, set once in the
 * constructor.
 */
package operation;

import shared.OperationState;

/**
 * The operation failed; cause says why.
 */
public class FailureState extends OperationState {
    public final Throwable cause;

    public FailureState(Throwable cause) {
        this.cause = cause;
    }
}
