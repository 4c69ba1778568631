/*
 * Caches the views of an evento list row. The thumbnail is optional: it is looked up by resource
 * name, so layouts without that id leave imagem null, and EventoAdapter checks for that.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class EventoViewHolder {
    public final TextView conector;
    public final TextView dataInicio;
    public final TextView dataFim;
    public final TextView nome;
    public final TextView descricao;
    public ImageView imagem;

    public EventoViewHolder(View parent) {
        conector = (TextView) parent.findViewById(R.id.evento_lista_conector);
        dataInicio = (TextView) parent.findViewById(R.id.evento_lista_data_inicio);
        dataFim = (TextView) parent.findViewById(R.id.evento_lista_data_fim);
        nome = (TextView) parent.findViewById(R.id.evento_lista_nome);
        descricao = (TextView) parent.findViewById(R.id.evento_lista_descricao);
        // getIdentifier yields 0 for an unknown name, so the > 0 test is what makes the thumbnail
        // optional.
        int thumbId = parent.getResources().getIdentifier("evento_imagem", "id", parent.getContext().getPackageName());
        if(thumbId>0) {
            imagem = (ImageView) parent.findViewById(thumbId);
        }
    }
}
