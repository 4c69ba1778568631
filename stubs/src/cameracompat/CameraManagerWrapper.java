// Stand-in for CameraX (not served here): the system camera service, with its failures turned into CameraAccessExceptionCompat.
package cameracompat;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

public final class CameraManagerWrapper {
    public final CameraManagerImpl impl;

    private CameraManagerWrapper(CameraManagerImpl impl) {
        this.impl = impl;
    }

    public static CameraManagerWrapper from(Context context) {
        return new CameraManagerWrapper(new CameraManagerImpl(context.getSystemService(Context.CAMERA_SERVICE)));
    }

    public CameraCharacteristics getCharacteristics(String cameraId) throws CameraAccessExceptionCompat {
        try {
            return ((CameraManager) this.impl.cameraManager).getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            throw new CameraAccessExceptionCompat(e);
        }
    }
}
