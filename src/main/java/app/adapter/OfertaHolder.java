/*
 * Caches the image, name, price and description views of one offer row, found by id once when the
 * holder is built, so OfertaAdapter binds reuse them.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class OfertaHolder {

    public final TextView description;
    public final ImageView image;
    public final TextView name;
    public final TextView price;

    public OfertaHolder(View view) {
        super();
        this.image = (ImageView) view.findViewById(R.id.oferta_lista_imagem);
        this.name = (TextView) view.findViewById(R.id.oferta_lista_nome);
        this.price = (TextView) view.findViewById(R.id.oferta_lista_preco);
        this.description = (TextView) view.findViewById(R.id.oferta_lista_descricao);
    }
}
