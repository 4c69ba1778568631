package app.maps;

import async.TaskContext;
import checks.NullChecks;
import functions.ElementHandler;
import kotlinx.coroutines.internal.UndeliveredElementException;
import results.FailedResult;

public abstract class UndeliveredElements {
    public static final void callUndeliveredElement(ElementHandler handler, Object element, TaskContext context) {
        UndeliveredElementException exception = callUndeliveredElementCatching(handler, element, null);
        if (exception != null) {
            CollectionShimsKt.handleCoroutineException(context, exception);
        }
    }

    public static final UndeliveredElementException callUndeliveredElementCatching(ElementHandler handler, Object element, UndeliveredElementException exception) {
        try {
            handler.invoke(element);
        } catch (Throwable t) {
            if (exception == null || exception.getCause() == t) {
                return new UndeliveredElementException("Exception in undelivered element handler for " + element, t);
            }
            ThrowableUtils.addSuppressedException(exception, t);
        }
        return exception;
    }

    public static final FailedResult toFailure(Throwable exception) {
        NullChecks.checkNotNullParameter(exception, "exception");
        return new FailedResult(exception);
    }

    public static final void throwOnFailure(Object result) {
        if (result instanceof FailedResult) {
            throw sneakyThrow(((FailedResult) result).exception);
        }
    }

    public static void addSuppressedReflective(Throwable throwable, Throwable exception) {
        try {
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
