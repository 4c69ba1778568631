/*
 * Provides static helpers over futures: interruption-tolerant blocking reads, wrapping a nullable
 * value as an immediate result, bridging an ObservableFuture, and attaching completion listeners.
 * getCompleted checks isDone before it delegates to getUninterruptibly. attachListener and
 * addCallback both register a CallbackListener on the future with the given executor.
 */
package app.maps;

import br.com.ralratro.mobitsplaza.NavigationHelper;
import coroutine.FutureBridge;
import futures.CallbackListener;
import futures.ImmediateResult;
import futures.LifecycleListener;
import futures.ResultCallback;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import listenable.ObservableFuture;
import scope.LifecycleScope;
import support.Sentinel;
import util.pair.IntentFactory;

public abstract class FutureUtils {
    public static final Sentinel SENTINEL = new Sentinel();

    public static Object getCompleted(Future future) {
        IntentFactory.checkState("Future was expected to be done, " + future, future.isDone());
        return getUninterruptibly(future);
    }

    public static Object getUninterruptibly(Future future) {
        boolean z = false;
        // get is retried after each interruption. The interruption is remembered and the thread's
        // interrupt flag is set again once a value or failure arrives, so the interrupt is not
        // lost.
        while (true) {
            try {
                Object obj = future.get();
                if (z) {
                    Thread.currentThread().interrupt();
                }
                return obj;
            } catch (InterruptedException unused) {
                z = true;
            } catch (Throwable th) {
                if (z) {
                    Thread.currentThread().interrupt();
                }
                // Any other throwable from get, such as ExecutionException, is rethrown as is
                // without being declared.
                throw sneakyThrow(th);
            }
        }
    }

    public static ImmediateResult fromNullable(Object value) {
        // Null maps to the shared EMPTY result, and any other value maps to a new ImmediateResult.
        return value == null ? ImmediateResult.EMPTY : new ImmediateResult(value);
    }

    public static ObservableFuture toCoroutineFuture(ObservableFuture future) {
        Objects.requireNonNull(future);
        // A finished future is returned unchanged; only a pending future is wrapped by
        // FutureBridge.
        return future.isDone() ? future : FutureBridge.create(future);
    }

    public static void attachListener(boolean useCallbacks, ObservableFuture future, LifecycleScope scope, Executor executor) {
        Objects.requireNonNull(future);
        Objects.requireNonNull(scope);
        Objects.requireNonNull(executor);

        LifecycleListener lifecycleListener = new LifecycleListener(scope);
        future.addListener(new CallbackListener(lifecycleListener, future), executor);

        // When useCallbacks is set, a MainThreadAction for the future is also registered on the
        // scope's callbacks future, to run on the executor from getAppSingleton. This step is
        // skipped if the scope has no callbacks future.
        if (useCallbacks) {
            androidx.activity.MainThreadAction cancelAction = new androidx.activity.MainThreadAction(7, future);
            Executor mainExecutor = NavigationHelper.getAppSingleton();
            ObservableFuture callbacks = scope.callbacks;
            if (callbacks != null) {
                callbacks.addListener(cancelAction, mainExecutor);
            }
        }
    }

    public static CallbackListener addCallback(ObservableFuture future, ResultCallback callback, Executor executor) {
        // The listener is returned so that the caller keeps a handle to what was registered.
        CallbackListener listener = new CallbackListener(callback, future);
        future.addListener(listener, executor);
        return listener;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
