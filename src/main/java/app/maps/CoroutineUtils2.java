/*
 * Holds two unrelated helpers: one turns a right-angle rotation into quarter turns, and one
 * obtains a CancellableCont for a continuation. When the continuation is a
 * ContinuationInterceptorWrapper, the second helper tries to claim a cached instance from the
 * wrapper's atomic STATE field and reset it. It builds a new instance when nothing can be claimed
 * or when the claimed one was cancelled.
 */
package app.maps;

import async.Resumable;
import app.zenvanex.api.JsonHelper;
import coroutine.CancellableCont;
import coroutine.CompletedState;
import coroutine.Symbols;
import dispatch.ContinuationInterceptorWrapper;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import symbols.Marker;

public abstract class CoroutineUtils2 {
    /**
     * Accepts only 0, 90, 180 and 270, which map to 0 through 3; for example, 180 gives 2. Any
     * other value, such as 360 or -90, throws IllegalArgumentException.
     */
    public static int toQuarterTurns(int degrees) {
        if (degrees == 0) {
            return 0;
        }
        if (degrees == 90) {
            return 1;
        }
        if (degrees == 180) {
            return 2;
        }
        if (degrees == 270) {
            return 3;
        }
        throw new IllegalArgumentException(JsonHelper.formatMessage("Invalid rotation: ", degrees));
    }

    public static final CancellableCont acquireCompletion(Resumable continuation) {
        Marker marker = ResumeTokens.RESUMED;
        // A continuation without the wrapper cannot hold a cached instance, so a new one is made
        // straight away.
        if (!(continuation instanceof ContinuationInterceptorWrapper)) {
            return new CancellableCont(1, continuation);
        }
        ContinuationInterceptorWrapper continuationInterceptorWrapper = (ContinuationInterceptorWrapper) continuation;
        CancellableCont cancellableCont = null;
        // claim the cached continuation from the wrapper's state, or mark the state as taken
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = ContinuationInterceptorWrapper.STATE;
            Object obj = atomicReferenceFieldUpdater.get(continuationInterceptorWrapper);
            // An empty state is swapped for the RESUMED marker, and the loop ends with nothing to
            // reuse.
            if (obj == null) {
                atomicReferenceFieldUpdater.set(continuationInterceptorWrapper, marker);
                break;
            }
            boolean z = true;
            if (obj instanceof CancellableCont) {
                Object obj2 = obj;
                while (true) {
                    // The compare-and-set is retried while the state still holds the same
                    // instance. If the state has changed, the outer loop reads it again.
                    if (atomicReferenceFieldUpdater.compareAndSet(continuationInterceptorWrapper, obj2, marker)) {
                        break;
                    }
                    if (atomicReferenceFieldUpdater.get(continuationInterceptorWrapper) != obj2) {
                        z = false;
                        break;
                    }
                }
                if (z) {
                    cancellableCont = (CancellableCont) obj;
                    break;
                }
            } else {
                // The marker or a stored Throwable sends the loop round to read again; any other
                // value is reported as an inconsistent state.
                if (obj != marker && !(obj instanceof Throwable)) {
                    throw new IllegalStateException(("Inconsistent state " + obj).toString());
                }
            }
        }
        if (cancellableCont != null) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2 = CancellableCont.handleUpdater;
            Object obj3 = atomicReferenceFieldUpdater2.get(cancellableCont);
            boolean cancelled = false;
            // A completed state with a cancel cause means the instance was cancelled, so it is
            // detached and a new instance is built instead.
            if (obj3 instanceof CompletedState) {
                cancelled = ((CompletedState) obj3).cancelCause != null;
            }
            CancellableCont reusable = null;
            if (cancelled) {
                cancellableCont.detach();
            } else {
                // reset the state so the instance can be reused
                CancellableCont.counterUpdater.set(cancellableCont, 536870911);
                atomicReferenceFieldUpdater2.set(cancellableCont, Symbols.UNSET);
                reusable = cancellableCont;
            }
            if (reusable != null) {
                return reusable;
            }
        }
        return new CancellableCont(2, continuation);
    }
}
