/*
 * Holds the single custom-font button of a list row, found once by its item_button id so the
 * adapter and click listeners can reach it directly.
 */
package app.nav;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.componente.ButtonCustomFont;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final ButtonCustomFont button;

    public ItemViewHolder(View itemView) {
        super(itemView);

        this.button = itemView.findViewById(R.id.item_button);

    }
}
