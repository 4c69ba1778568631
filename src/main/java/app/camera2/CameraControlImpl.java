/*
 * Keeps the app's extra capture-request options and sends them through the camera's own control.
 * updateConfig records the caller's completer and asks the control to apply the options when
 * active. When inactive, it leaves pendingActivation set so the options can be sent later. At most
 * one completer waits at a time, because a newer update fails the older one.
 */
package app.camera2;

import androidx.camera.core.CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import java.util.concurrent.Executor;

import camera.ActivityRequest;
import camera.CliqueListener;
import options.ApiRequest;

/**
 * Capture-request options the app sets on top of the camera's own. A change reaches the camera
 * only while active; one made while inactive waits (pendingActivation) and is sent when the
 * control becomes active again (TaskRunnable type 0).
 */
public final class CameraControlImpl {
    /** Runs the option changes (OptionsCallback); an Executor. */
    public final Object executor;
    /** The camera's own control that sends the options; a CliqueListener. */
    public final Object listener;
    /**
     * Lock for state; the reference itself never changes.
     */
    public final Object lock = new Object();
    /** The options to send; guarded by lock. */
    public ApiRequest state = new ApiRequest(0);
    /** The change waiting for a capture result that carries it (ResultListener); a Completer. */
    public Object completer;
    /**
     * While this is false, updateConfig only records the change.
     */
    public boolean active;
    /**
     * True when options have changed but have not been sent yet.
     */
    public boolean pendingActivation;

    public CameraControlImpl(CliqueListener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    /**
     * Takes completer as the change in progress and sends the options when active. A change still
     * waiting is failed, since the new one replaces it.
     */
    public final void updateConfig(Completer completer) {
        this.pendingActivation = true;
        Completer previous = (Completer) this.completer;
        this.completer = completer;
        if (this.active) {
            CliqueListener cameraControl = (CliqueListener) this.listener;
            // ActivityRequest kind 1 goes to the control's executor, so the send runs there and
            // not on the caller's thread.
            cameraControl.executor.execute(new ActivityRequest(cameraControl, 1));
            this.pendingActivation = false;
        }
        if (previous != null) {
            // The old completer is failed only after the new one is stored, so the completer field
            // never points at a cancelled change.
            previous.setException(new CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options."));
        }
    }
}
