// Stand-in for CameraX (not served here): the executor and handler camera work runs on.
package cameracore;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class CameraThreadSettings {
    public final Executor executor;
    public final Handler handler;

    public CameraThreadSettings(Executor executor, Handler handler) {
        this.executor = executor;
        this.handler = handler;
    }
}
