// Stand-in for CameraX (not served here): a preview's request for a surface to draw on; keeps the crop it is given and hands the surface on.
package core;

import android.graphics.Rect;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class SurfaceRequestInfo {
    /** The part of the frame to show; null for all of it. */
    public Rect cropRect;
    /** The surface provided, once there is one. */
    public Surface surface;

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    /**
     * Takes surface as the one to draw on; resultListener is told on executor once the surface
     * is no longer used, which a stand-in camera does at once.
     */
    public void provideSurface(Surface surface, Executor executor, Consumer<Object> resultListener) {
        this.surface = surface;
        executor.execute(() -> resultListener.accept(this));
    }
}
