/*
 * Caches the standard text1 TextView of an item row view for reuse.
 */
package app.util;

import android.view.View;
import android.widget.TextView;

public final class ItemViewHolder {
    public final TextView text;

    public ItemViewHolder(View view) {
        text = view.findViewById(android.R.id.text1);
    }
}
