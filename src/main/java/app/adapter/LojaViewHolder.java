/*
 * Holds the title, thumbnail and background image views of a store list row. The title comes from
 * the platform's standard text1 id rather than an app id.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class LojaViewHolder {
    public final ImageView fundo;
    public final TextView titulo;
    public final ImageView thumb;

    public LojaViewHolder(View parent) {
        titulo = (TextView) parent.findViewById(android.R.id.text1);
        thumb = (ImageView) parent.findViewById(R.id.lista_lojas_img_thumb);
        fundo = (ImageView) parent.findViewById(R.id.lista_lojas_bkg_thumb);
    }
}
