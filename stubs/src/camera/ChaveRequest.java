// Stand-in for CameraX (not served here): listener told of each completed capture result.
package camera;

import android.hardware.camera2.TotalCaptureResult;

public interface ChaveRequest {
    /** True when the listener is done and may be removed. */
    boolean onCaptureCompleted(TotalCaptureResult result);
}
