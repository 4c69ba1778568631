/*
 * Caches the views of one news row; the image view is optional.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class NoticiaHolder {

    public final TextView date;
    public final TextView description;
    /**
     * Not final, because it is assigned only when the id resolves.
     */
    public ImageView image;
    public final TextView title;

    public NoticiaHolder(View view) {
        this.title = (TextView) view.findViewById(R.id.noticia_lista_titulo);
        this.description = (TextView) view.findViewById(R.id.noticia_lista_descricao);
        this.date = (TextView) view.findViewById(R.id.noticia_lista_data);

        // getIdentifier resolves the id by name at run time and returns 0 when no such id exists,
        // so image stays null and the adapter skips loading.
        final int resId = view.getResources().getIdentifier("noticia_imagem", "id", view.getContext().getPackageName());

        if (resId > 0) {
            this.image = (ImageView) view.findViewById(resId);
        }
    }
}
