/*
 * Wraps one session output surface in an Impl that can also carry a physical camera id. check() is
 * the only code that reads that id, and it only logs a warning when the id is set.
 */
package session;

import android.util.Log;
import android.view.Surface;

/**
 * One output of a capture session: the surface frames go to and, optionally, the physical camera
 * that feeds it.
 */
public final class OutputConfig {
    public final Impl impl;

    public OutputConfig(Surface surface) {
        this.impl = new Impl(surface);
    }

    public static final class Impl {
        public final Surface surface;
        /**
         * Null or empty means no physical camera was asked for, and check() treats both the same
         * way.
         */
        public String physicalCameraId;

        public Impl(Surface surface) {
            this.surface = surface;
        }

        public Surface getSurface() {
            return surface;
        }

        /**
         * A physical camera can't be chosen per output on this path; one set is only warned
         * about.
         */
        public void check() {
            if (physicalCameraId != null && !physicalCameraId.isEmpty()) {
                Log.w("CameraDeviceCompat", "Camera " + physicalCameraId
                        + ": Camera doesn't support physicalCameraId " + physicalCameraId + ". Ignoring.");
            }
        }
    }
}
