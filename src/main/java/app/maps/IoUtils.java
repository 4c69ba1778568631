package app.maps;

import app.text.NumberParsing;
import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public abstract class IoUtils {

  /**
   * Closes this closeable given the exception that may have occurred during use.  If close() throws
   * an exception, that exception is added as suppressed to the given one.
   */

  public static final void closeWithSuppression(
      Closeable closeable, Throwable cause) {
    // A null closeable is ignored.
    if (closeable == null) {
      return;
    }

    if (cause == null) {
      try {
        closeable.close();
      } catch (IOException e) {
        // With no earlier failure, a close IOException is rethrown unchanged without being
        // declared.
        throw sneakyThrow(e);
      }
    } else {
      try {
        closeable.close();
      } catch (Throwable e) {
        // Any Throwable from close is attached to cause, so the first failure stays the one
        // thrown.
        cause.addSuppressed(e);
      }
    }
  }

  /**
   * Returns the result of an already completed future, waiting uninterruptibly and restoring the
   * interrupt flag afterwards.
   */
  public static Object getDone(Future future) {
    boolean wasInterrupted = false;
    try {
      if (!future.isDone()) {
        // Only a future that is already done is accepted, so the loop below never blocks waiting
        // for a result.
        throw new IllegalStateException(app.support.DialogUtils.lenientFormat("Future was expected to be done: %s", future));
      }
      while (true) {
        try {
          return future.get();
        } catch (InterruptedException e) {
          // The interrupt is remembered and get is retried. The flag is restored in finally.
          wasInterrupted = true;
        }
      }
    } catch (ExecutionException e) {
      // The ExecutionException itself is rethrown, not its cause.
      throw sneakyThrow(e);
    } finally {
      if (wasInterrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }


  /**
   * Reads a long system property. An unset or unreadable property yields {@code defaultValue};
   * a set one must parse as a long within {@code [min, max]}.
   */
  public static final long getLongSystemProperty(String name, long defaultValue, long min, long max) {
    long l;
    String it = null;
    try {
      it = System.getProperty(name);
    } catch (SecurityException unused) {
    }
    if (it != null) {
      Long longOrNull = NumberParsing.toLongOrNull(it);
      if (longOrNull != null) {
        l = longOrNull;
      } else {
        throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + it + "'").toString());
      }
      // Both bounds are inclusive. defaultValue is never range-checked.
      if (!(min <= l && l <= max)) {
        throw new IllegalStateException(("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + l + "'").toString());
      }
    } else {
      l = defaultValue;
    }
    return l;
  }

  /**
   * Bit 4 of {@code flags} replaces {@code min} with 1 and bit 8 replaces {@code max} with
   * {@link Integer#MAX_VALUE}.
   */
  public static int getIntSystemProperty(String name, int defaultValue, int min, int max, int flags) {
    // For example, flags 12 set both bits, so the range becomes 1..Integer.MAX_VALUE.
    return (int) getLongSystemProperty(name,
            (long) defaultValue,
            (flags & 4) != 0 ? 1 : min,
            (flags & 8) != 0 ? Integer.MAX_VALUE : max);
  }

  /** Rethrows a checked exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at the call site, so no throws clause is needed. The
    // return type lets callers write "throw sneakyThrow(e)".
    throw (T) thrown;
  }
}
