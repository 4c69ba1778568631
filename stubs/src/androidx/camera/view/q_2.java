// Stand-in for CameraX (not served here): the preview implementation drawing on a TextureView; g is the surface request it serves.
package androidx.camera.view;

import core.SurfaceRequestInfo;

public final class q_2 {
    public SurfaceRequestInfo g;

    public q_2(SurfaceRequestInfo request) {
        this.g = request;
    }
}
