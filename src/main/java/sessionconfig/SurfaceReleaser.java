/*
 * Callback for the session surface's close future. It frees both native objects on success and
 * turns any failure into an IllegalStateException.
 */
package sessionconfig;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import futures.ResultCallback;

/**
 * Once the session surface's close future completes, releases the Surface and the SurfaceTexture
 * under it.
 */
public final class SurfaceReleaser implements ResultCallback {
    public final Surface surface;
    public final SurfaceTexture surfaceTexture;

    public SurfaceReleaser(Surface surface, SurfaceTexture surfaceTexture) {
        this.surface = surface;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public void onSuccess(Object value) {
        // The Surface is released before the SurfaceTexture it draws into.
        surface.release();
        surfaceTexture.release();
    }

    @Override
    public void onFailure(Throwable cause) {
        // Failure is treated as impossible, so it is rethrown with its cause attached instead of
        // being ignored.
        throw new IllegalStateException("Future should never fail. Did it get completed by GC?", cause);
    }
}
