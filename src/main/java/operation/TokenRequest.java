/*
 * INITIAL is one shared OperationState instance, so a starting state can be recognized by
 * identity.
 */
package operation;

import shared.OperationState;

/**
 * A background operation whose state can be observed; it starts in INITIAL.
 */
public interface TokenRequest {
    OperationState INITIAL = new OperationState();
}
