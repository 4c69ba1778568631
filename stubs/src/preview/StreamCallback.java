// Stand-in for CameraX (not served here): observer of whether the preview stream runs.
package preview;

public interface StreamCallback {
}
