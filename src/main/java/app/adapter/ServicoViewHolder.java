/*
 * Caches the views of a service header row and prepares the description's typeface. The two
 * divider views are optional: they are found by resource name, so they stay null in layouts
 * without them. A holder is built only when ServicoShoppingAdapter inflates a new header row, so
 * the setup below runs once per inflated row rather than on every bind.
 */
package app.adapter;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class ServicoViewHolder {

    public final ImageView imagem;
    public final TextView titulo;
    public final TextView descricao;
    public final TextView localizacao;
    public View divisorTopo;
    public View divisorUltimo;

    public ServicoViewHolder(ServicoShoppingAdapter adapter, View parent) {
        Resources resources = adapter.context.getResources();
        // getIdentifier returns 0 when the name is absent. The findViewById check also leaves the
        // field null when the id exists but is not inside this row.
        int divisorTopoId = resources.getIdentifier("divisor_servico_shopping", "id", adapter.context.getPackageName());
        if (divisorTopoId != 0 && parent.findViewById(divisorTopoId) != null) {
            divisorTopo = parent.findViewById(divisorTopoId);
        }
        int divisorUltimoId = adapter.context.getResources().getIdentifier("ultimo_divisor_servico_shopping", "id", adapter.context.getPackageName());
        if (divisorUltimoId != 0 && parent.findViewById(divisorUltimoId) != null) {
            divisorUltimo = parent.findViewById(divisorUltimoId);
        }
        imagem = (ImageView) parent.findViewById(R.id.imagem_servico_shopping);
        titulo = (TextView) parent.findViewById(R.id.titulo_servico_shopping);
        descricao = (TextView) parent.findViewById(R.id.descricao_servico_shopping);

        // The string resource holds an asset path for a font file. An empty value keeps the
        // description's default typeface.
        String fonte = adapter.context.getResources().getString(R.string.fonte_servico_descricao);
        if (!fonte.isEmpty()) {
            // The font file is loaded from assets once for each holder created, not shared across
            // rows.
            Typeface tf = Typeface.createFromAsset(adapter.context.getAssets(), fonte);
            descricao.setTypeface(tf);
        }
        // OR-ing in SUBPIXEL_TEXT_FLAG keeps every paint flag already set on the description view.
        descricao.setPaintFlags(descricao.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        localizacao = (TextView) parent.findViewById(R.id.localizacao_servico_shopping);
    }

}
