/*
 * Binds promotions into list rows. The image comes from the base URL plus the promotion's image or
 * fallback path and is loaded with Picasso, followed by the title, an optional store subtitle and
 * the description. As in the other list adapters, selectedPosition chooses the row drawn with
 * markSelected.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Promocao;

import base.ContextAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public final class PromocaoAdapter extends ContextAdapter {

    public final LayoutInflater inflater;
    public final List<Promocao> promocoes;
    /**
     * The constructor's -1 marks no row.
     */
    public int selectedPosition;

    public PromocaoAdapter(androidx.fragment.app.FragmentActivity context, List<Promocao> promocoes) {
        super(context);
        this.promocoes = promocoes;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedPosition = -1;
    }

    @Override
    public final int getCount() {
        return promocoes.size();
    }

    @Override
    public final Object getItem(int i) {
        return promocoes.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(final int index, View view, ViewGroup parent) {
        PromocaoHolder holder;

        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.lista_promocoes_celula, null);
            holder = new PromocaoHolder(view);
            view.setTag(holder);
        } else {
            holder = (PromocaoHolder) view.getTag();
        }

        // Goes through getItem, which reads the same promocoes list by index.
        Promocao promocao = (Promocao) getItem(index);

        // Preenche a Imagem BG
        holder.image.setBackgroundResource(android.R.color.transparent);
        Picasso imageLoader = Picasso.get();

        StringBuilder builder = new StringBuilder();
        builder.append(RalratroPlazaApplication.getBaseUrl());
        String imageUrl = "";

        // Picks the first non-empty value of imagem and fallbackImageUrl; when both are empty or
        // null, only the base URL is requested.
        if (!TextUtils.isEmpty(promocao.imagem)) {
            imageUrl = promocao.imagem;
        } else if (!TextUtils.isEmpty(promocao.fallbackImageUrl)) {
            imageUrl = promocao.fallbackImageUrl;
        }

        builder.append(imageUrl);

        Uri uri = Uri.parse(builder.toString());
        RequestCreator request = imageLoader.load(uri);
        
        final PromocaoHolder promocaoHolder = holder;
        // On failure the image slot shows the fundo_imagem color; on success it stays transparent.
        request.into(holder.image, new Callback() {
            @Override
            public void onSuccess() {
                promocaoHolder.image.setBackgroundResource(android.R.color.transparent);
            }

            @Override
            public void onError(Exception e) {
                promocaoHolder.image.setBackgroundResource(R.color.fundo_imagem);
            }
        });

        // Preenche o titulo
        holder.title.setText(promocao.nome);

        // Preenche a loja
        if (promocao.loja != null) {
            holder.subtitle.setText(promocao.loja.name);
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        // Preenche a descricao
        if (holder.description.getVisibility() != View.GONE) {
            holder.description.setText(promocao.detalhes);
            holder.description.setMaxLines(2);
        }

        if (index == selectedPosition) {
            markSelected(view);
        } else {
            markUnselected(view);
        }

        return view;
    }
}
