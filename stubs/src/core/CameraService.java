// Stand-in for CameraX (not served here): the use case a CameraConfigProvider configures; named as its target class.
package core;

public final class CameraService {
    private CameraService() {
    }
}
