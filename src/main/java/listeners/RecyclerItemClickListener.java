package listeners;

import android.view.View;

/**
 * Receives taps on RecyclerView items from ui.gesture.ItemClickListener; position can be -1.
 */
public interface RecyclerItemClickListener {
    void onItemClick(View view, int position);
}
