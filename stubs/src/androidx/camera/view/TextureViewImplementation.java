// Stand-in for CameraX (not served here): the preview implementation drawing on a TextureView; mSurfaceRequest is the surface request it serves.
package androidx.camera.view;

import core.SurfaceRequestInfo;

public final class TextureViewImplementation {
    public SurfaceRequestInfo mSurfaceRequest;

    public TextureViewImplementation(SurfaceRequestInfo request) {
        this.mSurfaceRequest = request;
    }
}
