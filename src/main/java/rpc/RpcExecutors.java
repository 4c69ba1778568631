/*
 * Holds one shared executor and cannot be instantiated.
 */
package rpc;

import java.util.concurrent.Executor;

/**
 * Executor that RPC continuations run on: runs each one at once on the calling thread.
 */
public final class RpcExecutors {
    /**
     * There is no thread hop: a continuation runs on whichever thread calls execute, e.g. the main
     * thread when a MessengerRpc reply completes the task.
     */
    public static final Executor EXECUTOR = Runnable::run;

    private RpcExecutors() {
    }
}
