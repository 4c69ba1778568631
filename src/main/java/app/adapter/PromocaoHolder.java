/*
 * Caches the image, title, subtitle and description views of one promotion row by id once per
 * holder, so PromocaoAdapter binds skip repeated lookups.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class PromocaoHolder {

    public final TextView description;
    public final ImageView image;
    public final TextView subtitle;
    public final TextView title;

    public PromocaoHolder(View view) {
        this.image = (ImageView) view.findViewById(R.id.promocao_imagem);
        
        ImageView imageCircle = (ImageView) view.findViewById(R.id.promocao_imagem_fundo);

        this.title = (TextView) view.findViewById(R.id.promocao_titulo);
        this.subtitle = (TextView) view.findViewById(R.id.promocao_subtitulo);
        this.description = (TextView) view.findViewById(R.id.promocao_descricao);
    }
}
