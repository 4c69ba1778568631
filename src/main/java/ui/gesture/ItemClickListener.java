package ui.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.i1_2;
import androidx.recyclerview.widget.u0_2;

import br.com.ralratro.mobitsplaza.marketcloud.MarketCloudListener;
import listeners.RecyclerItemClickListener;

/**
 * Routes single taps on RecyclerView children to one of three listener kinds. Each constructor
 * fixes type to 0, 1 or 2, and a cast in a() relies on that type.
 */
public final class ItemClickListener implements u0_2 {
    public final Object listener;
    public final GestureDetector gestureDetector;
    // Selects which kind of listener receives the tapped item
    public final int type;

    public ItemClickListener(Context context, ItemClickListener2 listener) {
        this.type = 0;
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new SingleTapListener(0));
    }

    public ItemClickListener(Context context, RecyclerItemClickListener listener) {
        this.type = 1;
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new SingleTapListener(1));
    }

    public ItemClickListener(Context context, MarketCloudListener listener) {
        this.type = 2;
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new SingleTapListener(type));
    }

    @Override
    public final void c(MotionEvent motionEvent) {
    }

    @Override
    public final void b() {
    }

    /**
     * Every branch returns false, whether or not a tap was reported.
     */
    @Override
    public final boolean a(RecyclerView recyclerView, MotionEvent motionEvent) {
        View view;
        int i = type;
        switch (i) {
            case 0:
                view = recyclerView.F(motionEvent.getX(), motionEvent.getY());
                // The detector sees only events that land on a child with a listener set. The &&
                // chain stops before onTouchEvent when no view is found or the listener is null,
                // so those events never reach it.
                if (
                        view != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // Stays -1 when the view has no holder or the holder's r field is null, and
                    // the listener still receives that value.
                    int childAdapterPosition = -1;
                    i1_2 childViewHolder = RecyclerView.O(view);
                    if (childViewHolder != null) {
                        RecyclerView recyclerView1 = childViewHolder.r;
                        if (recyclerView1 != null) {
                            childAdapterPosition = recyclerView1.L(childViewHolder);
                        }
                    }
                    ((ItemClickListener2) listener).notifyItemClick(view, childAdapterPosition);
                }
                return false;
            case 1:
                view = recyclerView.F(motionEvent.getX(), motionEvent.getY());
                if (
                        view != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int childAdapterPosition = -1;
                    i1_2 childViewHolder = RecyclerView.O(view);
                    if (childViewHolder != null) {
                        RecyclerView recyclerView1 = childViewHolder.r;
                        if (recyclerView1 != null) {
                            childAdapterPosition = recyclerView1.L(childViewHolder);
                        }
                    }
                    ((RecyclerItemClickListener) listener).onItemClick(view, childAdapterPosition);
                }
                return false;
            // Only type 2 reaches here, because the constructors set no other value.
            default:
                view = recyclerView.F(motionEvent.getX(), motionEvent.getY());
                if (
                        view != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int childAdapterPosition = -1;
                    i1_2 childViewHolder = RecyclerView.O(view);
                    if (childViewHolder != null) {
                        RecyclerView recyclerView1 = childViewHolder.r;
                        if (recyclerView1 != null) {
                            childAdapterPosition = recyclerView1.L(childViewHolder);
                        }
                    }
                    ((MarketCloudListener) listener).onItemClick(view, childAdapterPosition);
                }
                return false;
        }

    }

}
