// Stand-in for CameraX (not served here): one camera frame. The stand-in camera carries, instead
// of pixels, the text of what was in front of the lens when the frame was taken.
package androidx.camera.core;

public final class ImageProxy implements AutoCloseable {
    private final String scene;
    private final int rotationDegrees;
    private boolean closed;

    public ImageProxy(String scene, int rotationDegrees) {
        this.scene = scene;
        this.rotationDegrees = rotationDegrees;
    }

    /** What the lens saw in this frame. */
    public String getScene() {
        return scene;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // Only sets a flag; in CameraX close frees the frame's buffer.
        closed = true;
    }
}
