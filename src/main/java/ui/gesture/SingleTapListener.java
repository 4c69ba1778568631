/*
 * Accepts every single tap-up, so GestureDetector.onTouchEvent returns true on the release that
 * completes a tap.
 */
package ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

    public SingleTapListener(int type) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }
}
