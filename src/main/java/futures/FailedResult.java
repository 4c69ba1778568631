/*
 * Future that is failed from the start.
 */
package futures;

import java.util.concurrent.ExecutionException;

/**
 * A future that has failed from the start: get() throws an ExecutionException with the cause.
 */
public final class FailedResult extends ImmediateResult {
    public final Throwable cause;

    public FailedResult(Throwable cause) {
        // value stays null. isDone still reports true, and the inherited get(timeout, unit) calls
        // this get, so it throws too.
        super(null);
        this.cause = cause;
    }

    @Override
    public Object get() throws ExecutionException {
        throw new ExecutionException(cause);
    }

    @Override
    public String toString() {
        return getClass().getName() + "[status=FAILURE, cause=[" + cause + "]]";
    }
}
