/*
 * Implements three callback interfaces in one class, with the type fixed at construction choosing
 * the branch in apply and also used as a number by run and onActivityResult. apply either checks
 * capture-session surfaces and returns an immediate or failed future, or starts camera
 * initialisation once per runtime. run passes a transport target to an upload task's retry
 * scheduler. onActivityResult forwards the result to a Facebook callback manager and then releases
 * the stored launcher.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.impl.DeferrableSurface;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

import adapter.CompleterAdapter;
import app.maps.FutureUtils;
import app.maps.Logger;
import core.CameraRuntime;
import core.InitResolver;
import futures.AsyncTransform;
import futures.FailedResult;
import futures.ImmediateResult;
import listenable.ObservableFuture;
import ref.ObjectHolder;
import scheduling.RetryScheduler;
import scheduling.UploadTask;
import session.CaptureSessionBase;
import sync.GuardedWork;
import transport.TransportTarget;

// Shared callback; which behaviour applies is selected by {@code type}.
public final class DelegatingCallback implements ActivityResultCallback, GuardedWork, AsyncTransform {

    public final Object holder;
    /**
     * Selects the apply branch (0 or any other value), is offset by one in run, and is the request
     * code passed on in onActivityResult.
     */
    public final int type;
    public final Object payload;

    public DelegatingCallback(int type, Object holder, Object payload) {
        this.type = type;
        this.holder = holder;
        this.payload = payload;
    }

    /**
     * Leaves holder null, so onActivityResult falls back to a new CallbackManagerImpl.
     */
    public DelegatingCallback(int type, ObjectHolder launcher) {
        this.type = type;
        this.holder = null;
        this.payload = launcher;
    }

    @Override
    public ObservableFuture apply(Object input) {
        switch (type) {
            case 0: {
                // Opening a capture session: every requested surface must still be open.
                CaptureSessionBase session = (CaptureSessionBase) holder;
                List requested = (List) payload;
                List surfaces = (List) input;
                session.toString();
                Logger.debug("SyncCaptureSessionBase");
                ImmediateResult future;
                // indexOf(null) finds the first missing surface, and the same index is read from
                // requested, so the two lists must line up; for surfaces [a, null],
                // requested.get(1) is reported as closed.
                if (surfaces.contains(null)) {
                    DeferrableSurface closedSurface = (DeferrableSurface) requested.get(surfaces.indexOf(null));
                    DeferrableSurface.SurfaceClosedException closed = new DeferrableSurface.SurfaceClosedException(closedSurface,
                            "Surface closed");
                    future = new FailedResult(closed);
                } else if (surfaces.isEmpty()) {
                    IllegalArgumentException error = new IllegalArgumentException("Unable to open capture session without surfaces");
                    future = new FailedResult(error);
                } else {
                    // A non-empty list with no nulls succeeds at once, with the list itself as the
                    // value.
                    future = FutureUtils.fromNullable(surfaces);
                }
                return future;
            }
            default: {
                // Camera initialisation may only start once per instance.
                CameraRuntime runtime = (CameraRuntime) holder;
                Context ctx = (Context) payload;
                // Checking and advancing initState under initLock means two callers cannot both
                // see 1; a later call sees 2, and checkState throws IllegalStateException.
                synchronized (runtime.initLock) {
                    Preconditions.checkState(runtime.initState == 1, "CameraX.initInternal() should only be called once per instance");
                    runtime.initState = 2;
                    return CompleterAdapter.getFuture(new InitResolver(runtime, ctx, 1));
                }
            }
        }
    }

    @Override
    public Object run() {
        UploadTask task = (UploadTask) holder;
        TransportTarget outInfo = (TransportTarget) payload;
        ((RetryScheduler) task.scheduler).schedule(outInfo, type + 1, false);
        return null;
    }

    @Override
    public void onActivityResult(Object output) {
        CallbackManager listener = (CallbackManager) holder;
        ObjectHolder launcher = (ObjectHolder) payload;
        Pair<Integer, Intent> result = (Pair<Integer, Intent>) output;
        // holder must be null or a CallbackManagerImpl, because it is cast to that type below.
        if (listener == null) listener = new CallbackManagerImpl();
        // result.first is the result code and result.second the data Intent, while type serves as
        // the request code.
        int resultCode = ((Number) result.first).intValue();
        Intent intent = (Intent) result.second;
        ((CallbackManagerImpl) listener).onActivityResult(type, resultCode, intent);
        androidx.activity.result.ActivityResultLauncher act = (androidx.activity.result.ActivityResultLauncher) launcher.value;
        // Unregistering and clearing value inside a lock on the launcher means a later call finds
        // value null and skips unregister.
        if (act != null) {
            synchronized (act) {
                act.unregister();
                launcher.value = null;
            }
        }
    }
}
