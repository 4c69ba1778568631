/*
 * Session surface built around a Surface that already exists; the Surface is handed straight to
 * the DeferrableSurface constructor.
 */
package support;

import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface;

/**
 * A session surface whose Surface already exists when it is made.
 */
public final class PreviewSurface extends DeferrableSurface {
    public PreviewSurface(Surface surface) {
        super(surface);
    }
}
