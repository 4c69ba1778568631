/*
 * Caches the standard text1 TextView of a header row view for reuse.
 */
package app.util;

import android.view.View;
import android.widget.TextView;

public final class HeaderViewHolder {
    public final TextView text;

    public HeaderViewHolder(View view) {
        text = view.findViewById(android.R.id.text1);
    }
}
