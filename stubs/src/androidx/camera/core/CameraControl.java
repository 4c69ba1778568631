// Stand-in for CameraX (not served here): control of a bound camera; here only the failure it reports when an operation is dropped.
package androidx.camera.core;

public interface CameraControl {

    /** An operation was dropped before it finished, e.g. because the camera control became inactive. */
    final class OperationCanceledException extends Exception {
        public OperationCanceledException(String message) {
            super(message);
        }
    }
}
