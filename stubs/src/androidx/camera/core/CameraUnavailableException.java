// Stand-in for CameraX (not served here): thrown when a camera cannot be used; keeps its cause.
package androidx.camera.core;

public class CameraUnavailableException extends Exception {
    public CameraUnavailableException(Throwable cause) {
        super(cause);
    }
}
