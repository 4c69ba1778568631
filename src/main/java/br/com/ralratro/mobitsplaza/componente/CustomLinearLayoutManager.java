package br.com.ralratro.mobitsplaza.componente;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nav.PositionSmoothScroller;

/**
 * Orientation 0 is horizontal.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager() {
        super(0);
    }

    /**
     * Each call builds a fresh scroller, hands it the target position and starts it.
     */
    @Override
    public final void K0(RecyclerView recyclerView, int position) {
        PositionSmoothScroller positionSmoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        positionSmoothScroller.a = position;
        L0(positionSmoothScroller);
    }
}
