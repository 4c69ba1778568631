// Stand-in for CameraX (not served here): receives a preview's request for a surface.
package core;

public interface SurfaceCallback {
    void onSurfaceRequested(SurfaceRequestInfo request);
}
