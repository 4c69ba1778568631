// Stand-in for CameraX (not served here): the default settings of a preview.
package core;

public final class PreviewDefaults {
}
