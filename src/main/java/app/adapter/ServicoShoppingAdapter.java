/*
 * Shows shopping-mall services as a sectioned list: each ServicoShopping in grupos becomes a
 * header row, followed by one button row per contact. Header rows show an optional image, title,
 * HTML description and location. Child rows carry a ContatoClickListener that reads this adapter's
 * context and helper when clicked. Optional divider views are switched so the list ends with a
 * single bottom divider, either under the last contact or under the last group when that group has
 * no contacts.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.ServicoShopping;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.util.MetodosCompartilhados;

import java.util.ArrayList;
import java.util.List;

public final class ServicoShoppingAdapter extends SectionedAdapter {

    public final Context context;
    public final List grupos;
    public final LayoutInflater inflater;
    /**
     * Assigned on every child bind rather than in the constructor. Until some child row has been
     * bound it is null, though clicks can only come from rows bound here.
     */
    public MetodosCompartilhados helper;

    public ServicoShoppingAdapter(Context context, List grupos) {
        super(context);
        this.context = context;
        this.grupos = grupos;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getChildCount(int groupPosition) {
        // Each group's children are exactly its contatos list, in the same order as getChild.
        return ((ServicoShopping) grupos.get(groupPosition)).contatos.size();
    }

    @Override public Object getChild(int groupPosition, int childPosition) {
        return ((ServicoShopping) grupos.get(groupPosition)).contatos.get(childPosition);
    }

    @Override public void onGroupDataChanged() {}

    @Override public int getGroupCount() {
        return grupos.size();
    }

    @Override public View getChildView(int groupPosition, int childPosition, View convertView) {
        ServicoShopping servico = (ServicoShopping) grupos.get(groupPosition);
        ArrayList contatos = servico.contatos;
        ServicoShopping.Contato contato = (ServicoShopping.Contato) contatos.get(childPosition);
        ContatoViewHolder holder;

        // The cast requires the adapter's context to be an Activity; otherwise binding a child row
        // throws ClassCastException.
        helper = new MetodosCompartilhados((Activity) context);

        // Rows without a ContatoViewHolder tag are inflated again, so the cast in the else branch
        // always sees the expected holder type.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.contatos_servicos_celula, null);
            holder = new ContatoViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContatoViewHolder) convertView.getTag();
        }

        if (holder.divisor != null) {
            int indexUltimo = contatos.size() - 1;
            View dividerView = holder.divisor;
            // The divider shows only under the last contact of the last group. For example, with
            // groups of sizes [2, 3], only child (1, 2) shows it.
            if (childPosition != indexUltimo || groupPosition != grupos.size() - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        Button button = holder.botao;
        button.setVisibility(View.VISIBLE);
        button.setCompoundDrawablesWithIntrinsicBounds(contato.icone, 0, 0, 0);
        button.setText(contato.valor);
        // A new listener is attached on each bind. This replaces the one from any previous contact
        // shown in this recycled row.
        button.setOnClickListener(new ContatoClickListener(this, contato));

        return convertView;
    }

    @Override public View getGroupView(int groupPosition, View convertView) {
        List servicos = grupos;
        ServicoShopping servico = (ServicoShopping) servicos.get(groupPosition);
        ServicoViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.servicos_shopping_celula, null);
            holder = new ServicoViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServicoViewHolder) convertView.getTag();
        }

        // The top divider separates groups, so it is hidden above the first header only.
        if(holder.divisorTopo != null) {
            if (groupPosition == 0) {
                holder.divisorTopo.setVisibility(View.GONE);
            } else {
                holder.divisorTopo.setVisibility(View.VISIBLE);
            }
        }

        // The last group's header draws the closing divider only when that group has no contact
        // rows to draw it. For example, sizes [2, 0] show it on header 1.
        if (holder.divisorUltimo != null) {
            if (servico.contatos.size() == 0 && groupPosition == servicos.size() - 1) {
                holder.divisorUltimo.setVisibility(View.VISIBLE);
            } else {
                holder.divisorUltimo.setVisibility(View.GONE);
            }
        }

        // Each optional field is hidden when null or empty. Each is also set to VISIBLE when
        // present, because a recycled row may still hide it from an earlier group.
        if (servico.imagemUrl != null && !servico.imagemUrl.isEmpty()) {
            RequestCreator request = Picasso.get().load(servico.imagemUrl);
            // ajusta a imagem ao tamanho da view, centralizada por dentro
            holder.imagem.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
            request.placeholder(android.R.color.transparent);
            request.into(holder.imagem, null);
            holder.imagem.setVisibility(View.VISIBLE);
        } else {
            holder.imagem.setVisibility(View.GONE);
        }
        if (servico.titulo != null && !servico.titulo.isEmpty()) {
            holder.titulo.setText(servico.titulo);
            holder.titulo.setVisibility(View.VISIBLE);
        } else {
            holder.titulo.setVisibility(View.GONE);
        }
        if (servico.descricao != null && !servico.descricao.isEmpty()) {
            // The description is parsed as HTML in compact mode, so its markup becomes styled
            // text.
            holder.descricao.setText(Html.fromHtml(servico.descricao, Html.FROM_HTML_MODE_COMPACT));
            holder.descricao.setVisibility(View.VISIBLE);
        } else {
            holder.descricao.setVisibility(View.GONE);
        }
        if (servico.localizacao != null && !servico.localizacao.isEmpty()) {
            holder.localizacao.setText(servico.localizacao);
            holder.localizacao.setVisibility(View.VISIBLE);
        } else {
            holder.localizacao.setVisibility(View.GONE);
        }

        return convertView;
    }

}
