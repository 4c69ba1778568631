/*
 * Caches the title and subtitle text views of one search row, so binds skip repeated view lookups.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class BuscaHolder {

    public final TextView title;
    public final TextView subtitle;

    public BuscaHolder(View view) {
        this.title = (TextView) view.findViewById(R.id.busca_celula_titulo);
        this.subtitle = (TextView) view.findViewById(R.id.busca_celula_subtitulo);
    }
}
