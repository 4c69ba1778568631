// Stand-in for CameraX (not served here): the system camera service a CameraManagerWrapper reads from.
package cameracompat;

public final class CameraManagerImpl {
    /** An android.hardware.camera2.CameraManager. */
    public final Object cameraManager;

    public CameraManagerImpl(Object cameraManager) {
        this.cameraManager = cameraManager;
    }
}
