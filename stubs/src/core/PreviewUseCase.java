// Stand-in for CameraX (not served here): the preview use case.
package core;

public final class PreviewUseCase extends BaseUseCase {
    public static final PreviewDefaults DEFAULTS = new PreviewDefaults();
}
