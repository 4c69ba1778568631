/*
 * Holds shared task continuations. RESULT_CONTINUATION passes a finished task's result on, and
 * getResult() throws if that task failed or was cancelled.
 */
package taskhelpers;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Shared task continuations.
 */
public final class Continuations {
    /** Gives the result of the finished task (rethrowing its failure). */
    public static final Continuation RESULT_CONTINUATION = task -> ((Task) task).getResult();

    private Continuations() {
    }
}
