/*
 * Executor whose behaviour is chosen by kind. Every kind, 1 or any other, casts target to
 * TaskRunner and posts the task to its main handler, so target must be a TaskRunner and the task
 * runs later, never inline.
 */
package tasks;

import java.util.concurrent.Executor;

import app.concurrency.TaskRunner;

/**
 * Executor picked by kind. Kind 1: target is a TaskRunner, and each task is posted to its main
 * thread handler.
 */
public final class DelayedAction implements Executor {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void execute(Runnable runnable) {
        switch (this.kind) {
            case 1:
            default:
                ((TaskRunner) this.target).mainHandler.post(runnable);
        }
    }
}
