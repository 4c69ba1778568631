/*
 * Binds featured coupons into RecyclerView cells. Each bind sets the edge margins, a click handler
 * and the store and title text, then starts loading the coupon image from the base_url string
 * resource plus the coupon's image path. Taps go to a CouponClickListener taken from the context
 * when the context implements that interface.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Cupom;

import imaging.ImageLoader;
import imaging.ImageRequest;

import java.util.List;

public final class CupomDestaqueAdapter extends RecyclerView.Adapter {

    public final List<Cupom> cupons;
    public final Context context;
    /**
     * Not final: it stays null when the context is not a CouponClickListener, and then taps do
     * nothing.
     */
    public CouponClickListener listener;
    /**
     * Multiplies the 10-unit outer margin; the bind rounds 10 * margin to the nearest whole pixel.
     */
    public final float margin;

    public CupomDestaqueAdapter(Context context, List<Cupom> cupons, float margin) {
        this.cupons = cupons;
        this.context = context;
        this.margin = margin;

        try {
            // The cast throws ClassCastException for a context that does not implement the
            // interface, and the catch leaves listener null instead of failing construction.
            this.listener = (CouponClickListener) context;
        } catch (ClassCastException ignored) {

        }
    }

    @Override
    public final int getItemCount() {
        return cupons.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder hold, final int position) {
        if (hold instanceof CupomDestaqueHolder) {
            CupomDestaqueHolder holder = (CupomDestaqueHolder) hold;
            Cupom cupom = cupons.get(position);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cellLayout.getLayoutParams();

            // Only the first cell gets a left margin and only the last gets a right margin, so
            // inner cells touch; a single cell gets both. Adding 0.5 before the int cast rounds
            // the value: a margin of 1.5 gives 15.5, then 15, and a margin of 2.75 gives 27.5 +
            // 0.5, then 28.
            if (position == 0) {
                params.leftMargin = (int) (10 * margin + 0.5f);
            } else {
                params.leftMargin = 0;
            }

            if (position == cupons.size() - 1) {
                params.rightMargin = (int) (10 * margin + 0.5f);
            } else {
                params.rightMargin = 0;
            }

            holder.cellLayout.setLayoutParams(params);

            String url = context.getResources().getString(R.string.base_url) + cupom.imagem;
            holder.cellLayout.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCouponClick(cupom);
                    }
                }
            });

            // Preenche Loja
            if (cupom.loja != null) {
                holder.store.setText(cupom.loja.name);
                holder.store.setVisibility(View.VISIBLE);
            } else {
                // Hidden when the coupon has no store; shown again above when a recycled cell
                // gets a coupon with a store.
                holder.store.setVisibility(View.GONE);
            }

            // Preenche Titulo
            holder.title.setText(cupom.descricao);
            holder.title.setMaxLines(2);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);

            ImageRequest request = ImageLoader.getInstance().load(url);

            request.skipCache = true;
            request.start();

            request.into(holder.image, null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int index) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_cupons_destaques_celula, viewGroup, false);
        return new CupomDestaqueHolder(v);
    }
}
