/*
 * Binds loyalty benefit coupons into RecyclerView cells. onCreateViewHolder inflates a cell, and
 * onBindViewHolder loads the coupon image, styles the cell by the adapter-wide enabled flag and
 * the coupon's sold-out state, and hides the title, points and store when their data is missing.
 * The enabled flag and the listener are fixed at construction, so every cell of one adapter
 * follows the same branch. Taps reach the Listener only when the adapter is enabled and a listener
 * was given.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Cupom;

import imaging.ImageLoader;
import imaging.ImageRequest;

import java.util.List;

public final class CupomBeneficioAdapter extends RecyclerView.Adapter {

    /** Told of the coupon whose cell was tapped. */
    public interface Listener {
        void onItemClicked(Cupom cupom);
    }

    public final List<Cupom> cupons;
    public final boolean enabled;
    public final Listener listener;
    public final Context context;
    public final LayoutInflater inflater;

    public CupomBeneficioAdapter(Context context, List<Cupom> cupons, boolean enabled, Listener listener) {
        super();
        this.cupons = cupons;
        this.enabled = enabled;
        this.listener = listener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        return cupons.size();
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    /**
     * Each position is its own view type, so RecyclerView hands back only a holder that was
     * previously bound to the same position.
     */
    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder hold, final int index) {
        CupomBeneficioHolder holder = (CupomBeneficioHolder) hold;
        Cupom cupom = cupons.get(index);
        
        // Click handling is attached only when the adapter is enabled and has a listener; the
        // captured coupon is the one at this position at bind time.
        if (enabled && this.listener != null) {
            holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    listener.onItemClicked(cupom);
                }
            });
        }
        
        // Preenche a Imagem BG
        ImageView image = holder.image;
        image.setBackgroundResource(android.R.color.transparent);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The image address is the application base URL with the coupon's image path appended;
        // skipCache is set before the request starts, and the request targets the cell image with
        // no callback.
        Uri uri = Uri.parse(RalratroPlazaApplication.getBaseUrl() + cupom.imagem);
        ImageRequest request = new ImageRequest(imageLoader, uri);
        request.skipCache = true;
        request.start();
        request.into(image, null);
        
        TextView points = holder.points;
        TextView store = holder.store;
        TextView title = holder.title;
    
        if (enabled) {
                holder.lockedImage.setVisibility(View.GONE);
                holder.itemView.setClickable(true);
    
                // A sold-out coupon shows both the sold-out badge and the faded overlay; otherwise
                // both are hidden.
                if (!cupom.esgotado) {
                    holder.soldOutImage.setVisibility(View.GONE);
                    holder.fadeOverlay.setVisibility(View.GONE);
                } else {
                    holder.soldOutImage.setVisibility(View.VISIBLE);
                    holder.fadeOverlay.setVisibility(View.VISIBLE);
                }
        } else {
            // A disabled adapter greys out the title, store and points with the invalid colors and
            // hides the overlay.
            title.setTextColor(context.getColor(R.color.cupom_invalido));
            store.setTextColor(context.getColor(R.color.loja_invalida));
            points.setTextColor(context.getColor(R.color.loja_invalida));
    
            holder.fadeOverlay.setVisibility(View.GONE);
        }
    
        if (cupom.descricao.isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(cupom.descricao);
            title.setVisibility(View.VISIBLE);
        }
    
        // Points are hidden when their formatted text is empty or the raw value is zero, e.g.
        // pontos 0.0; otherwise the formatted value fills the pontos_fidelidade string.
        if (cupom.formatPoints().isEmpty() || cupom.pontos == 0d) {
            points.setVisibility(View.GONE);
        } else {
            points.setText(context.getString(R.string.pontos_fidelidade,
                    cupom.formatPoints()));
            points.setVisibility(View.VISIBLE);
        }
    
        // The store line needs both a store and a non-empty store name.
        if (cupom.loja == null || cupom.loja.name.isEmpty()) {
            store.setVisibility(View.GONE);
        } else {
            store.setText(cupom.loja.name);
            store.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup rv, int i) {
        View v = inflater.inflate(R.layout.lista_cupons_modalidades_beneficios_fidelidade_celula, rv, false);
        return new CupomBeneficioHolder(v);
    }
}
