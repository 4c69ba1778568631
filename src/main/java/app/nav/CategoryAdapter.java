/*
 * RecyclerView adapter whose items come from stores when that list is set, and from categories
 * otherwise. Each bind sets the button text, marks the item at selectedPosition and attaches a
 * CategoryClickListener carrying the holder and the position. Subclasses supply selectName and
 * onItemSelected.
 */
package app.nav;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.componente.ButtonCustomFont;
import br.com.ralratro.mobitsplaza.model.Categoria;
import br.com.ralratro.mobitsplaza.model.Loja;

import java.util.List;

/**
 * Row of buttons, one per category or, when stores is set, one per store; one button at a time
 * is selected. The screen showing it says what a selection does.
 */
public abstract class CategoryAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public final List categories;
    public final List stores;
    /** When true the selection is tracked but never drawn. */
    public boolean hideSelection;
    /**
     * The button last bound at selectedPosition; it is set only while binding, so it stays null
     * until that item has been bound.
     */
    public ButtonCustomFont selectedButton;
    /** The first entry starts selected. */
    public int selectedPosition = 0;

    public CategoryAdapter(List categories, List stores) {
        this.categories = categories;
        this.stores = stores;
    }

    /** Shows the name of the selected entry. */
    public abstract void selectName(String name);

    /** Acts on the entry selected (again) at position. */
    public abstract void onItemSelected(int position);

    @Override
    public int getItemCount() {
        // A non-null stores list wins even when empty, giving zero items, and categories is not
        // read.
        return stores == null ? categories.size() : stores.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the inflated row itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.categoria_botao, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.button.setText(stores == null ? ((Categoria) categories.get(position)).nome : ((Loja) stores.get(position)).name);
        boolean selecionado = position == selectedPosition;
        if (selecionado) {
            // Remembered even when hideSelection is set, so the selected button can still be found
            // without being drawn as selected.
            selectedButton = holder.button;
        }
        holder.button.setSelected(selecionado && !hideSelection);
        // A new listener on every bind captures the current position, so a recycled holder never
        // acts on the position it had before.
        holder.button.setOnClickListener(new CategoryClickListener(this, holder, position));
    }
}
