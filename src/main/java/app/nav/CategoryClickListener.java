/*
 * Handles a tap on one row of a selector list whose items are categories or stores, chosen by
 * whether the shared adapter's stores list is null. A tap on a new button moves the adapter's
 * selected button and position to this row, passes the row's name to selectName and then reports
 * the position to onItemSelected. A tap on the already selected button skips the deselection and
 * repeats only the name and notification steps.
 */
package app.nav;

import android.view.View;

import br.com.ralratro.mobitsplaza.model.Categoria;
import br.com.ralratro.mobitsplaza.model.Loja;

public final class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;
    public final ItemViewHolder holder;
    /**
     * Fixed when the listener is created; it indexes categories or stores, so it must match the
     * row the holder currently shows.
     */
    public final int position;

    public CategoryClickListener(CategoryAdapter adapter, ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        // a different button than the selected one was clicked
        if (this.holder.button != this.adapter.selectedButton) {
            // de-selects the last one
            this.adapter.selectedButton.setSelected(false);

            this.adapter.selectedButton = this.holder.button;
            this.adapter.selectedPosition = position;
            // With hideSelection set, the selection is still recorded in the adapter but no button
            // is drawn as selected.
            if (!this.adapter.hideSelection) {this.adapter.selectedButton.setSelected(true);}

            // A null stores list means the adapter lists categories, so position indexes
            // categories; otherwise it indexes stores.
            if (this.adapter.stores == null) {
                this.adapter.selectName(((Categoria) this.adapter.categories.get(position)).nome);
            } else { this.adapter.selectName(((Loja) this.adapter.stores.get(position)).name); }
            // The name is passed before the position is reported, so onItemSelected runs with the
            // name already updated.
            this.adapter.onItemSelected(position);

        } else {
            // A repeat tap re-applies the selected look and still fires onItemSelected, so
            // selecting the same row twice notifies twice.
            if (!this.adapter.hideSelection) {
                this.holder.button.setSelected(true);
            }
            if (this.adapter.stores == null) {
                this.adapter.selectName(((Categoria) this.adapter.categories.get(this.position)).nome);
            } else { this.adapter.selectName(((Loja) this.adapter.stores.get(this.position)).name); }
            this.adapter.onItemSelected(this.position);
        }
    }
}
