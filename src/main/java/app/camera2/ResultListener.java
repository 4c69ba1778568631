/*
 * Listens to capture results and completes the CameraControlImpl's pending Completer when a
 * result's request carries a RequestTags entry under "Camera2CameraControl" equal to that
 * completer's hash code.
 */
package app.camera2;

import android.hardware.camera2.TotalCaptureResult;

import camera.ChaveRequest;

import coreimpl.RequestTags;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public final class ResultListener implements ChaveRequest
{
    public final CameraControlImpl control;

    public ResultListener(final CameraControlImpl control) {
        this.control = control;
    }

    // Completes the pending request once a capture result carries its tag.
    @Override
    public final boolean onCaptureCompleted(final TotalCaptureResult totalCaptureResult) {
        final CameraControlImpl control = this.control;
        Object tag;
        Integer value;
        Completer pending;
        if ((Completer) control.completer != null && (tag = totalCaptureResult.getRequest().getTag()) instanceof RequestTags
                && (value = ((RequestTags) tag).getTag("Camera2CameraControl")) != null
                && value.equals(((Completer) control.completer).hashCode())) {
            pending = (Completer) control.completer;
            // The field is cleared before set is called, so a later matching result cannot
            // complete the same completer twice.
            control.completer = null;
        } else {
            pending = null;
        }
        if (pending != null) {
            pending.set(null);
        }
        // false is returned whether or not a match occurred.
        return false;
    }
}
