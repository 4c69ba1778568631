/*
 * Feeds a RecyclerView with one TextView chip per element of items and routes taps back into the
 * adapter. Each ChipHolder listens to its own chip and calls select with its adapter position.
 * select records selectedIndex, asks for a full rebind and then calls exactly one of the two
 * abstract callbacks, chosen by letterIndex. onBindViewHolder reads selectedIndex to draw one chip
 * selected and bold, so selectedIndex is the only state shared between taps and drawing.
 */
package nav;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.model.Categoria;
import br.com.ralratro.mobitsplaza.model.Loja;

import java.util.List;

/**
 * Horizontal row of names (categories or stores), one chip per item. A tap marks the item as
 * selected; with letterIndex on it is handed to onIndexSelected, with letterIndex off the item's
 * key (a category id, "0" for the "all" entry) is handed to onLetterChanged so the screen filters
 * its own list.
 */
public abstract class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.ChipHolder> {

    /**
     * Raw list that may hold Categoria, Loja or any other objects. It may also be null, which
     * getItemCount treats as empty.
     */
    public final List items;
    public final float density;
    /**
     * Position of the bold, selected chip. The -1 given by the two-argument constructor matches no
     * position, so no chip starts selected.
     */
    public int selectedIndex;
    /**
     * Chooses which callback select calls: true gives onIndexSelected the position, false gives
     * onLetterChanged the key.
     */
    public boolean letterIndex = true;

    public IndexAdapter(List items, float density) {
        this(items, density, -1);
    }

    public IndexAdapter(List items, float density, int selectedIndex) {
        this.items = items;
        this.density = density;
        this.selectedIndex = selectedIndex;
    }

    public abstract void onLetterChanged(String letter);

    public abstract void onIndexSelected(int index);

    /** Text shown for an item: the category or store name. */
    public String getLabel(int position) {
        Object item = items.get(position);
        if (item instanceof Categoria) {
            return ((Categoria) item).nome;
        }
        if (item instanceof Loja) {
            return ((Loja) item).name;
        }
        // Any other element shows its toString, and a null element shows "null".
        return String.valueOf(item);
    }

    /** Key of an item for filtering: the category id, or the position for other items. */
    public String getKey(int position) {
        Object item = items.get(position);
        if (item instanceof Categoria) {
            return String.valueOf(((Categoria) item).id);
        }
        // Loja and any other element fall back to their position, e.g. the element at position 3
        // yields "3".
        return String.valueOf(position);
    }

    public final void select(int position) {
        // The selection is stored and the rebind requested before the callback runs, so the
        // callback already sees the new selectedIndex.
        selectedIndex = position;
        notifyDataSetChanged();
        if (letterIndex) {
            onIndexSelected(position);
        } else {
            onLetterChanged(getKey(position));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        // Padding is written in dp and turned into pixels, with fractions truncated. With density
        // 2.0, h is 32 px, v is 16 px and each margin is 8 px.
        int h = (int) (16 * density);
        int v = (int) (8 * density);
        chip.setPadding(h, v, h, v);
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(v / 2, v / 2, v / 2, v / 2);
        chip.setLayoutParams(params);
        return new ChipHolder(chip, this);
    }

    @Override
    public void onBindViewHolder(ChipHolder holder, int position) {
        TextView chip = (TextView) holder.itemView;
        chip.setText(getLabel(position));
        boolean selected = position == selectedIndex;
        chip.setSelected(selected);
        chip.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    public static final class ChipHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final IndexAdapter adapter;

        public ChipHolder(View view, IndexAdapter adapter) {
            super(view);
            this.adapter = adapter;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION comes back when the chip's item is gone or the data changed with no
            // layout since, so such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                adapter.select(position);
            }
        }
    }
}
