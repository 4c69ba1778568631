// Stand-in for CameraX's camera2 interop (not served here): wraps a CameraAccessException and keeps its reason code.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraAccessException;

public class CameraAccessExceptionCompat extends Exception {
    private final int reason;

    public CameraAccessExceptionCompat(CameraAccessException cause) {
        super(cause.getMessage(), cause);
        this.reason = cause.getReason();
    }

    public final int getReason() {
        return reason;
    }
}
