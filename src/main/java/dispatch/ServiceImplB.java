/*
 * Coroutine exception handler that does nothing itself: handleException returns at once and leaves
 * the exception to whatever its caller does next.
 */
package dispatch;

import coroutines.ServiceInterface;

/**
 * The Android handler of exceptions that escaped a coroutine. The platform pre-handler it would
 * hand them to is not reachable here, so it leaves the exception to the thread's
 * uncaught-exception handler, which its caller (CoroutineUtils) invokes next.
 */
public final class ServiceImplB implements ServiceInterface {

    public void handleException(Object context, Throwable exception) {
    }
}
