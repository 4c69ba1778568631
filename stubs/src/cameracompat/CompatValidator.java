// Stand-in for CameraX (not served here): checks whether a camera's reported settings can be trusted on this device.
package cameracompat;

public final class CompatValidator {
    public final String cameraId;

    public CompatValidator(String cameraId) {
        this.cameraId = cameraId;
    }
}
