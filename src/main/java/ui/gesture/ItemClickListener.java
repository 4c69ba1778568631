/*
 * Turns single taps on RecyclerView children into item-click callbacks for one of three listener
 * kinds. Each constructor stores its listener with a type code of 0, 1 or 2 and builds a
 * GestureDetector around a SingleTapListener. onInterceptTouchEvent finds the child under the
 * touch and feeds the event to the detector. When the detector reports a single tap, it passes the
 * child view and its absolute adapter position to the stored listener, cast according to the type
 * code. The interceptor never claims the touch stream, so scrolling and the children's own touch
 * handling go on as usual.
 */
package ui.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.marketcloud.MarketCloudListener;
import listeners.RecyclerItemClickListener;

public final class ItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * Typed as Object, so the casts in onInterceptTouchEvent depend on each constructor pairing
     * this listener with the matching type code.
     */
    public final Object listener;
    /**
     * One detector serves every event, so its tap tracking carries over from the down event to the
     * up event of the same gesture.
     */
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

    /**
     * Empty because onInterceptTouchEvent always returns false, so the RecyclerView never routes a
     * gesture here.
     */
    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View view;
        int i = type;
        // Type 0 goes to ItemClickListener2, type 1 to RecyclerItemClickListener, and any other
        // value, which the constructors only set to 2, to MarketCloudListener.
        switch (i) {
            case 0:
                view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                // The condition short-circuits, so the detector sees an event only when a child
                // lies under it and a listener is set; the callback fires only on the event the
                // detector reports as a tap.
                if (
                        view != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // Stays -1 when the view has no holder or the holder has no position, and
                    // the listener still receives that value.
                    int childAdapterPosition = -1;
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
                    if (childViewHolder != null) {
                        childAdapterPosition = childViewHolder.getAbsoluteAdapterPosition();
                    }
                    ((ItemClickListener2) listener).notifyItemClick(view, childAdapterPosition);
                }
                // Returning false leaves the gesture to the RecyclerView, so the callback is only
                // a side effect of watching the events.
                return false;
            case 1:
                view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (
                        view != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int childAdapterPosition = -1;
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
                    if (childViewHolder != null) {
                        childAdapterPosition = childViewHolder.getAbsoluteAdapterPosition();
                    }
                    ((RecyclerItemClickListener) listener).onItemClick(view, childAdapterPosition);
                }
                return false;
            // The only value that reaches here from the constructors is 2.
            default:
                view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (
                        view != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int childAdapterPosition = -1;
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
                    if (childViewHolder != null) {
                        childAdapterPosition = childViewHolder.getAbsoluteAdapterPosition();
                    }
                    ((MarketCloudListener) listener).onItemClick(view, childAdapterPosition);
                }
                return false;
        }

    }

}
