/*
 * OperationState variant with no data; its type alone marks success.
 */
package operation;

import shared.OperationState;

/**
 * The operation ended well.
 */
public class SuccessState extends OperationState {
    public SuccessState() {
    }
}
