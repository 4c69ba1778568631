// Stand-in for CameraX (not served here): thrown when CameraX cannot start; keeps its cause.
package androidx.camera.core;

public class InitializationException extends Exception {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
