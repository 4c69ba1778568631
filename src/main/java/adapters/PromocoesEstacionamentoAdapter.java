/*
 * Backs a ListView with parking discounts, each row the platform's two-line layout showing titulo
 * above descricao. A null list becomes an empty one. Row ids come from each discount's idSistema,
 * not from its position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;

/**
 * Rows of the WPS parking discounts: title, then description.
 */
public class PromocoesEstacionamentoAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList itens;

    public PromocoesEstacionamentoAdapter(Context context, ArrayList<PromocaoEstacionamentoWPS> itens) {
        this.context = context;
        // A null list is replaced, so getCount is 0 and not a NullPointerException.
        this.itens = itens != null ? itens : new ArrayList();
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public Object getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the discount itself, so it stays the same when the item moves to another
        // position.
        return ((PromocaoEstacionamentoWPS) itens.get(position)).idSistema;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is given to reuse. Both texts are set on every call, so
        // a reused row never shows the previous discount.
        View linha = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        PromocaoEstacionamentoWPS promocao = (PromocaoEstacionamentoWPS) itens.get(position);
        ((TextView) linha.findViewById(android.R.id.text1)).setText(promocao.titulo);
        ((TextView) linha.findViewById(android.R.id.text2)).setText(promocao.descricao);
        return linha;
    }
}
