// Stand-in for CameraX (not served here): tracks which cameras are open; at most maxOpenCameras may be (0: no limit set).
package cameracore;

public final class CameraStateTracker {
    public final int maxOpenCameras;

    public CameraStateTracker(int maxOpenCameras) {
        this.maxOpenCameras = maxOpenCameras;
    }
}
