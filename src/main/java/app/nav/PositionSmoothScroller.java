/*
 * LinearSmoothScroller subclass that overrides nothing, so its scroll speed and snapping are those
 * of LinearSmoothScroller.
 */
package app.nav;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller of CustomLinearLayoutManager: scrolls a list to the target position it is given.
 */
public class PositionSmoothScroller extends LinearSmoothScroller {
    public PositionSmoothScroller(Context context) {
        super(context);
    }
}
