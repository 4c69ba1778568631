/*
 * Holds timer tasks and their listeners in two maps keyed by TimerKey, guarded by one lock object,
 * next to the task executor given at construction.
 */
package app.executor;

import java.util.HashMap;

import logging.Logger;
import util.pair.TimerKey;
import tasks.TaskExecutor;

public final class WorkTimer {
    static {
        Logger.tag("WorkTimer");
    }

    public final TaskExecutor taskExecutor;
    public final HashMap timerMap;
    public final HashMap listenerMap;
    public final Object lock;

    public WorkTimer(final TaskExecutor taskExecutor) {
        this.lock = new Object();
        this.taskExecutor = taskExecutor;
        this.timerMap = new HashMap();
        this.listenerMap = new HashMap();
    }

    /**
     * Both maps change under the same lock. The listener is dropped only if a timer task was
     * registered for the key, so a listener without a task stays mapped.
     */
    public final void removeTask(final TimerKey timerKey) {
        synchronized (lock) {
            final TimerTask timerTask = (TimerTask) timerMap.remove(timerKey);
            if (timerTask != null) {
                listenerMap.remove(timerKey);
            }
        }
    }
}
