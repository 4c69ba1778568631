// Stand-in for CameraX (not served here): a surface handed to a capture session; closeFuture completes when it is closed.
package androidx.camera.core.impl;

import android.view.Surface;

import futures.SettableResult;

public class DeferrableSurface {
    public final Surface surface;
    public final SettableResult<Void> closeFuture = new SettableResult<>();
    private boolean closed;

    public DeferrableSurface(Surface surface) {
        this.surface = surface;
    }

    /** Closes this surface once; closeFuture completes then. */
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        // Completes at once; CameraX waits until the surface's use count reaches zero.
        closeFuture.set(null);
    }

    /** The surface was already closed when it was asked for. */
    public static final class SurfaceClosedException extends Exception {
        public final DeferrableSurface deferrableSurface;

        public SurfaceClosedException(DeferrableSurface surface, String message) {
            super(message);
            this.deferrableSurface = surface;
        }
    }
}
