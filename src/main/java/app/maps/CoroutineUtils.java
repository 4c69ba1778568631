/*
 * Static helpers for the continuation layer, holding no state of their own. createCoroutine picks
 * a coroutine wrapper for a suspend function, and intercepted lazily wraps a continuation with the
 * interceptor found in its context, caching the result on the ContinuationWrapper.
 * handleCoroutineException passes a failure to each registered handler and then to the current
 * thread's uncaught-exception handler, unless a handler reports it processed.
 * invokeOnCompletionDefault turns a default-argument bitmask into a completion registration.
 */
package app.maps;

import checks.Preconditions;
import contextkeys.ContextKey;
import continuations.ContextElement;
import continuations.Continuation;
import continuations.CoroutineContext;
import continuations.EmptyCoroutineContext;
import continuations.start.DispatchedCoroutine;
import continuations.start.UndispatchedCoroutine;
import continuations.wrappers.ContinuationWrapper;
import continuations.wrappers.ProbeCoroutine;
import coroutines.ContinuationFlags;
import coroutines.ContinuationImpl;
import coroutines.ContinuationListener;
import coroutines.CoroutineElement;
import coroutines.JobHandle;
import coroutines.ServiceInterface;
import coroutines.support.ContinuationInterceptorWrapper;
import coroutines.support.ExceptionHandlers;
import dispatch.ServiceImplB;
import functions.SuspendFunction;
import java.util.Collection;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed;

public abstract class CoroutineUtils {
    /**
     * completion must be non-null, while obj and suspendFunction are passed through unchecked. A
     * ProbeCoroutine builds its own coroutine.
     */
    public static final Continuation createCoroutine(Object obj, Continuation continuation, SuspendFunction suspendFunction) {
        Preconditions.checkNotNullParameter(continuation, "completion");
        Continuation created;
        if (suspendFunction instanceof ProbeCoroutine) {
            created = ((ProbeCoroutine) suspendFunction).create(obj, continuation);
        } else {
            CoroutineContext coroutineContext = continuation.getContext();
            // This is an identity check against the EmptyCoroutineContext singleton. An empty
            // context gets UndispatchedCoroutine; any other context gets DispatchedCoroutine,
            // which also receives that context.
            if (coroutineContext == EmptyCoroutineContext.INSTANCE) {
                created = new UndispatchedCoroutine(obj, continuation, suspendFunction);
            } else {
                created = new DispatchedCoroutine(continuation, coroutineContext, suspendFunction, obj);
            }
        }
        return created;
    }

    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        // Handlers run in collection order, and each is cast to ServiceImplB. An element of
        // another type fails that cast inside the try and is reported like a handler failure.
        for (ServiceInterface next : (Collection<ServiceInterface>) ExceptionHandlers.handlers) {
            try {
                if (false) {
                    throw (ExceptionSuccessfullyProcessed) null;
                }
                ((ServiceImplB) next).handleException(context, exception);
            } catch (ExceptionSuccessfullyProcessed processed) {
                // A handler that throws ExceptionSuccessfullyProcessed ends all handling: later
                // handlers are skipped and no uncaught-exception handler is called.
                return;
            } catch (Throwable handlerException) {
                Throwable reported;
                // If the handler rethrows the original exception, it is reported unchanged. Any
                // other failure is wrapped, with the handler failure as cause and the original as
                // suppressed, and the loop continues.
                if (exception == handlerException) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                    ExceptionUtils.addSuppressed(reported, exception);
                }
                Thread currentThread = Thread.currentThread();
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, reported);
            }
        }
        // Attaching the context diagnostic is best effort; its failures are swallowed, so the
        // original still reaches the thread's handler.
        try {
            ExceptionUtils.addSuppressed(exception, new DiagnosticCoroutineContextException(context));
        } catch (Throwable ignored) {
        }
        Thread currentThread2 = Thread.currentThread();
        currentThread2.getUncaughtExceptionHandler().uncaughtException(currentThread2, exception);
    }

    /**
     * Continuations that are not a ContinuationWrapper are returned unchanged. For a wrapper, the
     * result is computed once and cached in its intercepted field.
     */
    public static final Continuation intercepted(Continuation continuation) {
        Preconditions.checkNotNullParameter(continuation, "<this>");
        ContinuationWrapper continuationWrapper;
        if (continuation instanceof ContinuationWrapper) {
            continuationWrapper = (ContinuationWrapper) continuation;
        } else {
            continuationWrapper = null;
        }
        if (continuationWrapper != null) {
            continuation = continuationWrapper.intercepted;
            if (continuation == null) {
                CoroutineContext coroutineContext = continuationWrapper.context;
                Preconditions.checkNotNull(coroutineContext);
                // With no interceptor in the context, the wrapper itself is cached, so later calls
                // skip this lookup.
                ContextElement contextElement = (ContextElement) coroutineContext.get(ContextKey.INTERCEPTOR);
                if (contextElement != null) {
                    CoroutineElement coroutineElement = (CoroutineElement) contextElement;
                    continuation = new ContinuationInterceptorWrapper(coroutineElement, continuationWrapper);
                } else {
                    continuation = continuationWrapper;
                }
                continuationWrapper.intercepted = continuation;
            }
        }
        return continuation;
    }

    public static JobHandle invokeOnCompletionDefault(ContinuationFlags continuationFlags, boolean onCancelling, ContinuationListener continuationListener, int i) {
        // Bit 1 of i forces onCancelling to false and bit 2 sets invokeImmediately. For example, i
        // = 3 gives (false, true), and i = 0 keeps the caller's onCancelling with
        // invokeImmediately false.
        if ((i & 1) != 0) {
            onCancelling = false;
        }
        boolean invokeImmediately = false;
        if ((i & 2) != 0) {
            invokeImmediately = true;
        }
        return ((ContinuationImpl) continuationFlags).invokeOnCompletion(onCancelling, invokeImmediately, continuationListener);
    }
}
