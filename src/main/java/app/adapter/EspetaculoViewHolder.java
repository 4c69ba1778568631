/*
 * Caches the five child views of an espetaculo list row, looked up once per inflated row so that
 * EspetaculoAdapter can rebind them without repeated findViewById calls.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class EspetaculoViewHolder {

    public final ImageView imagem;
    public final TextView nome;
    public final TextView genero;
    public final TextView periodo;
    public final TextView sinopse;

    public EspetaculoViewHolder(View parent) {
        imagem = (ImageView) parent.findViewById(R.id.espetaculo_lista_imagem);
        nome = (TextView) parent.findViewById(R.id.espetaculo_lista_nome);
        genero = (TextView) parent.findViewById(R.id.espetaculo_lista_genero_classificacao);
        periodo = (TextView) parent.findViewById(R.id.espetaculo_lista_periodo_exibicao);
        sinopse = (TextView) parent.findViewById(R.id.espetaculo_lista_sinopse);
    }
}
