/*
 * Pairs a camera id with its characteristics and exposes the lens facing through the
 * CameraInfoView interface.
 */
package app.camera;

import android.hardware.camera2.CameraCharacteristics;

import cameracore.CameraInfoView;

/**
 * What the system reports about one camera, read once per id by CameraRegistry.
 */
public final class CameraDetails implements CameraInfoView {
    public final String cameraId;
    public final CameraCharacteristics characteristics;

    public CameraDetails(String cameraId, CameraCharacteristics characteristics) {
        this.cameraId = cameraId;
        this.characteristics = characteristics;
    }

    /**
     * The side the camera faces, as the system reports it (CameraSelector uses the same values).
     */
    @Override
    public Integer getLensFacing() {
        // The boxed Integer is returned as is, so characteristics without the key give null
        // instead of throwing on unboxing.
        return this.characteristics.get(CameraCharacteristics.LENS_FACING);
    }
}
