/*
 * Looks up the views of a coupon row once, so CouponAdapter can rebind a reused row from its tag.
 * The image container is set to clip its children to its outline, so the image is cut to the
 * container's outline shape. The container itself is only a local and is not kept.
 */
package app.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class CouponHolder {
	public final ImageView image;           // imagem
	public final TextView title;            // titulo
	public final TextView store;            // loja
	public final TextView points;           // pontos
	public final FrameLayout fadedBackground;  // fundo esmaecido
	public final ImageView soldOutImage;    // imagem esgotado

	public CouponHolder(View view) {
		image = view.findViewById(R.id.imagem);
		this.title = view.findViewById(R.id.titulo);
		this.store = view.findViewById(R.id.loja);
		this.points = view.findViewById(R.id.pontos);
		RelativeLayout imageLayout = view.findViewById(R.id.imagem_layout);
		this.fadedBackground = view.findViewById(R.id.fundo_esmaecido);
		soldOutImage = view.findViewById(R.id.imagem_esgotado);

		imageLayout.setClipToOutline(true);
	}
}
