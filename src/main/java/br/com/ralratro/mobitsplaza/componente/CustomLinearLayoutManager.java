/*
 * Horizontal linear layout manager whose smooth scrolling uses PositionSmoothScroller instead of
 * the default scroller.
 */
package br.com.ralratro.mobitsplaza.componente;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nav.PositionSmoothScroller;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager() {
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the items in normal
        // order.
        super(null, 0, false);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller takes its context from the RecyclerView because the constructor receives
        // none.
        PositionSmoothScroller positionSmoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        positionSmoothScroller.setTargetPosition(position);
        startSmoothScroll(positionSmoothScroller);
    }
}
