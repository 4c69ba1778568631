package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.i0;
import androidx.recyclerview.widget.i1_2;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Cupom;
import util.pair.AnalyticsEvent;

import imaging.ImageLoader;
import imaging.ImageRequest;

import java.util.List;

/**
 * Adapter for benefit coupons; when disabled, cells show muted colours and get no click handler.
 */
public final class CupomBeneficioAdapter extends i0 {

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
    public final int a() {
        return cupons.size();
    }

    @Override
    public final long b(int i) {
        return i;
    }

    /**
     * Each position reports its own view type, which prevents a cell from being reused at another
     * position.
     */
    @Override
    public final int c(int i) {
        return i;
    }

    @Override
    public final void f(i1_2 hold, final int index) {
        CupomBeneficioHolder holder = (CupomBeneficioHolder) hold;
        Cupom cupom = cupons.get(index);
        
        // The click handler is attached only when enabled and a listener exists; a recycled cell
        // may still carry a handler from an earlier bind.
        if (enabled && this.listener != null) {
            holder.a.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    listener.onItemClicked(cupom);
                }
            });
        }
        
        // Preenche a Imagem BG
        ImageView image = holder.image;
        image.setBackgroundResource(android.R.color.transparent);
        ImageLoader imageLoader = ImageLoader.getInstance();
        Uri uri = Uri.parse(RalratroPlazaApplication.getBaseUrl() + cupom.imageUrl);
        ImageRequest request = new ImageRequest(imageLoader, uri);
        // Skips the cache so every bind fetches the image again.
        request.skipCache = true;
        request.start();
        AnalyticsEvent event = new AnalyticsEvent(this, holder, 8);
        request.into(image, event);
        
        TextView points = holder.points;
        TextView store = holder.store;
        TextView title = holder.title;
    
        // Only the enabled path resets clickability, the locked badge and the sold-out views; the
        // disabled path changes colours and hides the overlay but leaves the locked and sold-out
        // badges and clickability as set earlier.
        if (enabled) {
                holder.lockedImage.setVisibility(View.GONE);
                holder.a.setClickable(true);
    
                if (!cupom.soldOut) {
                    holder.soldOutImage.setVisibility(View.GONE);
                    holder.fadeOverlay.setVisibility(View.GONE);
                } else {
                    holder.soldOutImage.setVisibility(View.VISIBLE);
                    holder.fadeOverlay.setVisibility(View.VISIBLE);
                }
        } else {
            title.setTextColor(context.getColor(R.color.cupom_invalido));
            store.setTextColor(context.getColor(R.color.loja_invalida));
            points.setTextColor(context.getColor(R.color.loja_invalida));
    
            holder.fadeOverlay.setVisibility(View.GONE);
        }
    
        // Throws if the description is null.
        if (cupom.description.isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(cupom.description);
            title.setVisibility(View.VISIBLE);
        }
    
        // Points are hidden either when their formatted text is empty or when the raw value is
        // exactly zero.
        if (cupom.formatPoints().isEmpty() || cupom.points == 0d) {
            points.setVisibility(View.GONE);
        } else {
            points.setText(context.getString(R.string.pontos_fidelidade,
                    cupom.formatPoints()));
            points.setVisibility(View.VISIBLE);
        }
    
        // A store with an empty name is treated like no store at all.
        if (cupom.store == null || cupom.store.name.isEmpty()) {
            store.setVisibility(View.GONE);
        } else {
            store.setText(cupom.store.name);
            store.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final i1_2 g(RecyclerView rv, int i) {
        View v = inflater.inflate(R.layout.lista_cupons_modalidades_beneficios_fidelidade_celula, rv, false);
        return new CupomBeneficioHolder(v);
    }
}
