/*
 * Looks up the layout, image, title and store views of a featured coupon cell once per holder.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class CupomDestaqueHolder extends RecyclerView.ViewHolder {

    public final LinearLayout cellLayout;
    public final ImageView image;
    public final TextView store;
    public final TextView title;

    public CupomDestaqueHolder(View view) {
        super(view);
        this.cellLayout = (LinearLayout) view.findViewById(R.id.cell_layout);
        this.image = (ImageView) view.findViewById(R.id.imagem);
        
        ImageView imageCircle = (ImageView) view.findViewById(R.id.imagem_fundo);

        this.title = (TextView) view.findViewById(R.id.titulo);
        this.store = (TextView) view.findViewById(R.id.loja);
        ((RelativeLayout) view.findViewById(R.id.imagem_layout)).setClipToOutline(true);
    }
}
