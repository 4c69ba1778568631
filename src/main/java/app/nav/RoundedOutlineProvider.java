/*
 * Gives the view a rounded-rectangle outline. The view's current width and height are read each
 * time the outline is asked for, so the outline follows size changes with a fixed radius.
 */
package app.nav;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of a view as a rectangle of its full size with corners rounded by radius (pixels).
 */
public class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundedOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
