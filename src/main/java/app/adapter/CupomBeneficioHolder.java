/*
 * Holds the views of one benefit coupon cell, looked up once by id when the holder is created: the
 * title, store and points text, the coupon image, the locked and sold-out badges and the faded
 * overlay frame. CupomBeneficioAdapter changes their text, colors and visibility on each bind.
 */
package app.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class CupomBeneficioHolder extends RecyclerView.ViewHolder {

    public final ImageView lockedImage;
    public final TextView points;
    public final FrameLayout fadeOverlay;
    public final ImageView soldOutImage;
    public final TextView title;
    public final TextView store;
    public final ImageView image;

    public CupomBeneficioHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.cupom_beneficio_celula_titulo);
        this.store = (TextView) view.findViewById(R.id.cupom_beneficio_celula_loja);
        this.points = (TextView) view.findViewById(R.id.cupom_beneficio_celula_pontos);
        this.image = (ImageView) view.findViewById(R.id.cupom_beneficio_celula_imagem);
        this.lockedImage = (ImageView) view.findViewById(R.id.cupom_beneficio_celula_bloqueado);
        this.fadeOverlay = (FrameLayout) view.findViewById(R.id.cupom_beneficio_celula_fundo_esmaecido);
        this.soldOutImage = (ImageView) view.findViewById(R.id.cupom_beneficio_celula_imagem_esgotado);
    }
}
