/*
 * Lets implementers write execute instead of then(). It runs after the task finishes, whether the
 * task succeeded or failed, so execute must check the task itself.
 */
package tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Work that runs once a task has finished; what execute returns is the continuation's result.
 */
public interface TaskRunner extends Continuation<Object, Object> {

    Object execute(Task task) throws Exception;

    @Override
    default Object then(Task<Object> task) throws Exception {
        return execute(task);
    }
}
