// Stand-in for CameraX (not served here): something a camera is bound to (preview, analysis).
package androidx.camera.core;

public abstract class UseCase {
}
