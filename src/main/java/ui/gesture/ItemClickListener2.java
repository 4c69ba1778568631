/*
 * Callback that receives a tapped RecyclerView item view and its adapter position, which can be
 * -1.
 */
package ui.gesture;

import android.view.View;

public interface ItemClickListener2 {
    void notifyItemClick(View view, int position);
}
