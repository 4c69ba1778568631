/*
 * Callable that loads one request, publishes the result in the helper's primary field, then
 * releases the latch kept in its secondary field. A thread blocked on that latch can read primary
 * once it is let go.
 */
package loading;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import app.core.SessionHelper;
import executors.LoadRequest;

/**
 * Runs the request for a kind-9 SessionHelper, keeps its result in the helper's primary and then
 * counts down the latch in its secondary, so a waiting thread sees the result once it is released.
 */
public final class LoadTask implements Callable<Object> {
    public final SessionHelper helper;
    public final LoadRequest request;

    public LoadTask(SessionHelper helper, LoadRequest request) {
        this.helper = helper;
        this.request = request;
    }

    @Override
    public Object call() throws Exception {
        // countDown sits in finally, so a failing load still releases waiters. In that case
        // primary keeps its earlier value and the exception propagates.
        try {
            helper.primary = request.load();
            return helper.primary;
        } finally {
            ((CountDownLatch) helper.secondary).countDown();
        }
    }
}
