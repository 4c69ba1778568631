// Stand-in for CameraX (not served here): the camera details CameraX keeps for one camera.
package cameracore;

import androidx.camera.core.CameraInfo;

public interface CameraInfoView extends CameraInfo {
}
