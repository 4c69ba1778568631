package core;

import android.content.Context;

import adapter.CompleterAdapter;
import futures.SettableResult;

/**
 * Initialises the camera runtime with the application context and completes the init future when
 * done.
 */
public final class InitResolver implements CompleterAdapter.Resolver {
    public final int kind;
    public final CameraRuntime runtime;
    public final Context context;

    public InitResolver(CameraRuntime runtime, Context context, int kind) {
        this.kind = kind;
        this.runtime = runtime;
        this.context = context;
    }

    @Override
    public Object attachCompleter(SettableResult completer) {
        synchronized (runtime.initLock) {
            runtime.initState = 3;
        }
        completer.set(null);
        return "CameraX initInternal";
    }
}
