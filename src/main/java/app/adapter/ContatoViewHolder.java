/*
 * Holds the contact button of one inflated contact row, plus an optional divider view. The divider
 * is looked up by resource name, so a layout that lacks that id leaves divisor null.
 */
package app.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class ContatoViewHolder {
    public final Button botao;
    public View divisor;

    public ContatoViewHolder(ServicoShoppingAdapter adapter, View parent) {
        botao = (Button) parent.findViewById(R.id.botao_contato_servico);
        Resources resources = adapter.context.getResources();
        // getIdentifier returns 0 when no id with this name exists in the app package. The null
        // check below also covers layouts that declare the id elsewhere but not in this row.
        int divisorId = resources.getIdentifier("ultimo_divisor_contato_servico_shopping", "id", adapter.context.getPackageName());
        if (divisorId != 0 && parent.findViewById(divisorId) != null) {
            divisor = parent.findViewById(divisorId);
        }
    }
}
