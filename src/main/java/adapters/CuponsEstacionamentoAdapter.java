/*
 * Backs a ListView with parking coupons, each row the platform's two-line layout showing title
 * above description. A null list becomes an empty one, so counting and binding always work. Only
 * the title text gets the click listener and carries the row position as its tag; the listener
 * reads that tag to find the coupon in itens.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;

/**
 * Rows of the client's coupons usable for parking: title, then description. A row's text, when
 * tapped, goes to listener with the row's position as the view's tag.
 */
public class CuponsEstacionamentoAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList itens;
    public View.OnClickListener listener;

    public CuponsEstacionamentoAdapter(Context context, ArrayList<MBCupomEstacionamentoWPS> itens) {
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
        // The position doubles as the id, so an id follows the slot and not the coupon when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds both text views; only a new row is inflated.
        View linha = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        MBCupomEstacionamentoWPS cupom = (MBCupomEstacionamentoWPS) itens.get(position);
        TextView titulo = linha.findViewById(android.R.id.text1);
        titulo.setText(cupom.getTitulo());
        ((TextView) linha.findViewById(android.R.id.text2)).setText(cupom.getDescricao());
        // The tag is reset on every bind, because a recycled row must carry its new position and
        // not its old one.
        titulo.setTag(position);
        // With listener null, a recycled title keeps any listener set on an earlier bind. A
        // listener set later reaches a row only on its next bind.
        if (listener != null) {
            titulo.setOnClickListener(listener);
        }
        return linha;
    }
}
