/*
 * Serves a SectionedAdapter that asks for group and child counts and views: groups are Secao
 * headers, and children are their itens, cast to Loja. Store rows reuse a LojaViewHolder kept in
 * the view tag. Picasso loads thumbnails asynchronously, so each bind resets the row before
 * loading, which keeps an image or background from a recycled row off the wrong store.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.util.Secao;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Store list in sections: each Secao is a header row followed by its stores, each store shown
 * with its name and thumbnail. lojaSelecionada, when set, is shown as activated.
 */
public class AdapterLojas extends SectionedAdapter {
    public ArrayList<Secao> secoes;
    public Loja lojaSelecionada;
    public final LayoutInflater inflater;

    public AdapterLojas(Context context, ArrayList<Secao> secoes) {
        super(context);
        // A null list becomes an empty one, so counting works with no data.
        this.secoes = secoes != null ? secoes : new ArrayList<Secao>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return secoes == null ? 0 : secoes.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return secoes.get(groupPosition).itens.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return secoes.get(groupPosition).itens.get(childPosition);
    }

    @Override
    public void onGroupDataChanged() {
    }

    @Override
    public View getGroupView(int groupPosition, View convertView) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.lista_secao_cabecalho, null);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(secoes.get(groupPosition).titulo);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView) {
        View view = convertView;
        final LojaViewHolder holder;
        // A recycled view whose tag is not a LojaViewHolder, such as an untagged header row, is
        // inflated anew rather than reused for a store.
        if (view == null || !(view.getTag() instanceof LojaViewHolder)) {
            view = inflater.inflate(R.layout.lista_lojas_celula, null);
            holder = new LojaViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (LojaViewHolder) view.getTag();
        }
        Loja loja = (Loja) getChild(groupPosition, childPosition);
        holder.titulo.setText(loja.name);
        // Cancelling the pending load for this ImageView stops an earlier store's image from
        // arriving after the row is rebound.
        Picasso.get().cancelRequest(holder.thumb);
        holder.thumb.setImageDrawable(null);
        holder.fundo.setBackgroundResource(android.R.color.transparent);
        if (!TextUtils.isEmpty(loja.urlThumb)) {
            // A relative path gets the app's base URL prepended, so /img/a.png becomes the base
            // URL followed by /img/a.png; anything starting with http, https included, is used as
            // it is.
            String url = loja.urlThumb.startsWith("http") ? loja.urlThumb
                    : RalratroPlazaApplication.getBaseUrl() + loja.urlThumb;
            Picasso.get().load(Uri.parse(url)).into(holder.thumb, new Callback() {
                @Override
                public void onSuccess() {
                    holder.fundo.setBackgroundResource(android.R.color.transparent);
                }

                @Override
                public void onError(Exception e) {
                    // A failed load leaves the thumb empty on a fundo_imagem background.
                    holder.fundo.setBackgroundResource(R.color.fundo_imagem);
                }
            });
        }
        // Relies on Loja.equals; with lojaSelecionada null, no row is activated, since
        // equals(null) is false.
        view.setActivated(loja.equals(lojaSelecionada));
        return view;
    }
}
