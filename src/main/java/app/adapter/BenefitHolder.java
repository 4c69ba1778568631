/*
 * Caches the four views of a benefit row, found once by id, so BenefitAdapter can rebind a reused
 * row without searching its view tree again. The inflated layout must contain all four ids, or the
 * matching field is null.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class BenefitHolder {
    public final TextView title; // título do benefício
    public final TextView subtitle; // subtítulo do benefício
    public final TextView description; // descrição do benefício
    public final ImageView image; // imagem do benefício

    public BenefitHolder(View view) {
        this.title = (TextView) view.findViewById(R.id.beneficio_celula_titulo);
        this.subtitle = (TextView) view.findViewById(R.id.beneficio_celula_subtitulo);
        this.description = (TextView) view.findViewById(R.id.beneficio_celula_descricao);
        this.image = (ImageView) view.findViewById(R.id.beneficio_celula_imagem);
    }
}
