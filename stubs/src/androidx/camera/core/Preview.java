// Stand-in for CameraX (not served here): the preview use case; keeps the surface it draws on.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Where the preview frames are drawn. */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        // Only stored; CameraX also asks the provider for a surface here.
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
