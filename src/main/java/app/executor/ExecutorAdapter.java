package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Lets an ExecutorService stand where an Executor is asked for; each task goes to the service.
 */
public final class ExecutorAdapter implements Executor {
    public final ExecutorService service;

    public ExecutorAdapter(ExecutorService service) {
        this.service = service;
    }

    @Override
    public void execute(Runnable runnable) {
        this.service.execute(runnable);
    }
}
