/*
 * Consumes every touch on its view by returning true, so the view's own touch handling never runs.
 */
package br.com.ralratro.mobitsplaza;

import android.view.MotionEvent;
import android.view.View;

public final class BlockTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        return true;
    }

}
