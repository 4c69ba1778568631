/*
 * Sets a left inset on every carousel item except the one at adapter position 0, so gaps fall only
 * between items.
 */
package decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a small gap (4 dp) between neighbouring banners of a horizontal carousel; the first item
 * gets no leading gap.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converted from 4 dp to pixels and cut to an int on every call, e.g. 8 px at density 2.0
        // and 6 px at density 1.5.
        int espaco = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, view.getResources().getDisplayMetrics());
        // A view being removed reports position -1 (NO_POSITION), so it still gets the gap.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : espaco;
    }
}
