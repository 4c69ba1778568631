/*
 * Binds CouponModality items to RecyclerView rows, showing each modality's name. The unlocked icon
 * shows only when the modality's key matches the selected filter key, ignoring case; every other
 * modality shows the locked icon. The row whose index equals selectedPosition is also put in the
 * selected view state.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.data.CouponModality;
import app.data.KeyValuePair;

import java.util.List;

public final class ModalityAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final List list;
    public final KeyValuePair selectedFilter;
    /**
     * -1 matches no position, so no row starts selected; the value is read on bind, so rows must
     * be rebound for a change to show.
     */
    public int selectedPosition;

    public ModalityAdapter(Context context, List list, KeyValuePair selectedFilter) {

        this.list = list;
        this.selectedFilter = selectedFilter;
        this.selectedPosition = -1;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        return this.list.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, and RecyclerView pools holders per type, so a holder
        // is only reused for the same position; onCreateViewHolder ignores the type.
        return position;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final CouponModality modality = (CouponModality) this.list.get(position);
        ImageView unlockedIcon = ((ModalityHolder)viewHolder).unlockedIcon;
        ImageView lockedIcon =  ((ModalityHolder)viewHolder).lockedIcon;
        // A null filter or a null filter key locks every modality; for example, filter key "gold"
        // unlocks a modality with key "GOLD".
        if (selectedFilter != null && selectedFilter.key != null && selectedFilter.key.equalsIgnoreCase(modality.key)) {
            lockedIcon.setVisibility(View.GONE);
            unlockedIcon.setVisibility(View.VISIBLE);
        } else {
            lockedIcon.setVisibility(View.VISIBLE);
            unlockedIcon.setVisibility(View.GONE);
        }

        // Título
        TextView title = ((ModalityHolder)viewHolder).title;
        // A null name leaves the title as inflated or as last bound.
        if (modality.name != null) {
            title.setText(modality.name);
            title.setVisibility(View.VISIBLE);
        }

        if (this.selectedPosition == position) {
            ((ModalityHolder) viewHolder).itemView.setSelected(true);
        } else {
            ((ModalityHolder) viewHolder).itemView.setSelected(false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lista_modalidades_beneficios_fidelidade_celula, parent, false);
        return new ModalityHolder(view);
    }
}
