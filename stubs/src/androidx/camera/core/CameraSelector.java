// Stand-in for CameraX (not served here): picks a camera by the side of the device it faces.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public int getLensFacing() {
        return lensFacing;
    }

    /** The cameras among cameraInfos that face this selector's side, in the given order. */
    public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
        List<CameraInfo> matching = new ArrayList<>();
        for (CameraInfo info : cameraInfos) {
            Integer facing = info.getLensFacing();
            if (facing != null && facing == lensFacing) {
                matching.add(info);
            }
        }
        return matching;
    }
}
