// Stand-in for CameraX (not served here): what is known about one camera.
package androidx.camera.core;

public interface CameraInfo {
    /** CameraSelector.LENS_FACING_FRONT or LENS_FACING_BACK; null when unknown. */
    Integer getLensFacing();
}
