// Stand-in for CameraX (not served here): thrown when a camera cannot be used; keeps its reason and cause.
package androidx.camera.core;

public class CameraUnavailableException extends Exception {
    /**
     * Unlike CameraX, which has getReason(), nothing here reads this.
     */
    private final int reason;

    public CameraUnavailableException(int reason, Throwable cause) {
        super(cause);
        this.reason = reason;
    }
}
