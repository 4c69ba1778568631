// Stand-in for CameraX (not served here): something a camera is bound to; keeps the crop rectangle of its frames.
package core;

import android.graphics.Rect;

public abstract class BaseUseCase {
    /** Crop of the frames; null for the whole frame. */
    public Rect cropRect;
}
