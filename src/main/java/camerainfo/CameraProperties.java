package camerainfo;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Reads the characteristics of one camera.
 */
public final class CameraProperties {
    public final CameraCharacteristics characteristics;

    public CameraProperties(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public Object get(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
