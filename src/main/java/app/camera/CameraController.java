/*
 * Groups what one created camera needs into final fields, each set once by the constructor; it has
 * no logic and makes no calls of its own.
 */
package app.camera;

import android.os.Handler;

import java.util.concurrent.Executor;

import cameracompat.CameraManagerWrapper;
import cameracore.CameraStateTracker;

/**
 * One camera made by CameraRegistry.createCamera: the camera service, the camera's id and
 * details, the tracker of open cameras, and the executor and handler its work runs on.
 */
public final class CameraController {
    public final CameraManagerWrapper cameraManager;
    public final String cameraId;
    public final CameraDetails cameraInfo;
    /**
     * The tracker is passed in rather than created here, so several controllers can report to the
     * same one.
     */
    public final CameraStateTracker stateTracker;
    public final Executor executor;
    public final Handler handler;

    public CameraController(CameraManagerWrapper cameraManager, String cameraId, CameraDetails cameraInfo, CameraStateTracker stateTracker, Executor executor, Handler handler) {
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.cameraInfo = cameraInfo;
        this.stateTracker = stateTracker;
        this.executor = executor;
        this.handler = handler;
    }
}
