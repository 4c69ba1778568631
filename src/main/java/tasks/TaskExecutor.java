package tasks;

import java.util.concurrent.Executor;

/**
 * Runs the background work that app.executor.WorkTimer schedules.
 */
public interface TaskExecutor extends Executor {
}
