/*
 * Looks up the views of an issued-coupon row once, so IssuedCouponAdapter can rebind a reused row
 * from its tag. fadedBackground is typed as a plain View, and the adapter only changes its
 * visibility. The image container is set to clip its children to its outline. The row layout must
 * contain every id looked up here, including imagem_layout, which is used at once.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class IssuedCouponHolder {

    public final ImageView image;         // imagem
    public final TextView statusDate;     // data de status
    public final TextView title;          // titulo
    public final TextView store;          // loja
    public final TextView redeemDate;     // data de resgate
    public final View fadedBackground;    // fundo esmaecido

    public IssuedCouponHolder(View view) {
        image = view.findViewById(R.id.imagem);
        ImageView background = view.findViewById(R.id.imagem_fundo);
        statusDate = view.findViewById(R.id.data_status);
        this.title = view.findViewById(R.id.titulo);
        this.store = view.findViewById(R.id.loja);
        this.redeemDate = view.findViewById(R.id.data_resgate);
        RelativeLayout imageLayout = view.findViewById(R.id.imagem_layout);
        this.fadedBackground = view.findViewById(R.id.fundo_esmaecido);

        imageLayout.setClipToOutline(true);
    }
}
