/*
 * Lets implementers write onSettingsReceived instead of then(). The chain calls it only after the
 * previous task succeeded; a failed task skips it.
 */
package tasks;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

/**
 * Continues a startup task once the app settings arrive (the settings may be null); the task it
 * returns is what the chain waits on next.
 */
public interface TaskCallback extends SuccessContinuation<Object, Object> {

    Task onSettingsReceived(Object settings);

    @Override
    default Task<Object> then(Object settings) {
        return onSettingsReceived(settings);
    }
}
