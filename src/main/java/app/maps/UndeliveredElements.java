/*
 * Provides helpers that run a handler for elements that were never delivered, plus Result failure
 * utilities. callUndeliveredElement runs the handler through callUndeliveredElementCatching and
 * passes any resulting exception to the context's coroutine exception handler. A caller can pass
 * an earlier exception to the catching variant to collect later handler failures on it.
 */
package app.maps;

import kotlin.Result;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import checks.Preconditions;
import kotlinx.coroutines.internal.UndeliveredElementException;

public abstract class UndeliveredElements {
    public static final void callUndeliveredElement(Function1 handler, Object element, CoroutineContext context) {
        UndeliveredElementException exception = callUndeliveredElementCatching(handler, element, null);
        if (exception != null) {
            CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
        }
    }

    public static final UndeliveredElementException callUndeliveredElementCatching(Function1 handler, Object element, UndeliveredElementException exception) {
        try {
            handler.invoke(element);
        } catch (Throwable t) {
            // With no earlier exception, or with one already caused by this throwable, a new
            // UndeliveredElementException wraps the throwable. Otherwise the throwable is added to
            // the earlier exception as suppressed, and that exception is returned.
            if (exception == null || exception.getCause() == t) {
                return new UndeliveredElementException("Exception in undelivered element handler for " + element, t);
            }
            ThrowableUtils.addSuppressedException(exception, t);
        }
        return exception;
    }

    public static final Result.Failure toFailure(Throwable exception) {
        Preconditions.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            // A failure result rethrows its stored exception unchanged; any other value returns
            // without effect.
            throw sneakyThrow(((Result.Failure) result).exception);
        }
    }

    public static void addSuppressedReflective(Throwable throwable, Throwable exception) {
        try {
            // addSuppressed is looked up and called by reflection. Any exception from the lookup
            // or the call is ignored.
            Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(throwable, exception);
        } catch (Exception e) {
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
