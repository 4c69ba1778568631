/*
 * Binds news items into list rows, filling the title, an optional date and an optional
 * description, plus a Picasso-loaded image when the row layout has one. Each bind calls
 * markSelected for the row at selectedPosition and markUnselected for every other row, so a
 * recycled row never keeps a stale highlight.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Noticia;

import base.ContextAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public final class NoticiaAdapter extends ContextAdapter {

    public final LayoutInflater inflater;
    public final List<Noticia> noticias;
    /**
     * Index of the highlighted row; the constructor's -1 matches no index, because list indices
     * start at 0.
     */
    public int selectedPosition;

    public NoticiaAdapter(androidx.fragment.app.FragmentActivity context, List<Noticia> noticias) {
        super(context);
        this.noticias = noticias;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedPosition = -1;
    }

    @Override
    public final int getCount() {
        return noticias.size();
    }

    @Override
    public final Object getItem(int i) {
        return noticias.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(final int index, View view, ViewGroup parent) {
        NoticiaHolder holder;

        // A recycled row is reused only when it carries a holder tag; otherwise a fresh row is
        // inflated and tagged.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.lista_noticias_celula, null);
            holder = new NoticiaHolder(view);
            view.setTag(holder);
        } else {
            holder = (NoticiaHolder) view.getTag();
        }

        Noticia noticia = noticias.get(index);
        holder.title.setText(noticia.title);

        // Preenche data
        TextView date = holder.date;

        // The date is shown only when the item has one, and its visibility is set again on every
        // bind of a recycled view.
        if (noticia.date != null && noticia.date.getTime() > 0) {
            date.setVisibility(View.VISIBLE);
            date.setText(noticia.formatDate(context));
        } else {
            date.setVisibility(View.GONE);
        }

        // Preenche a descricao
        TextView descricao = holder.description;

        // Same rule as the date: the description is shown only when the item has one.
        if (!TextUtils.isEmpty(noticia.description)) {
            descricao.setVisibility(View.VISIBLE);
            descricao.setText(noticia.description);
            descricao.setMaxLines(3);
        } else {
            descricao.setVisibility(View.GONE);
        }

        // Preenche a imagem do ImageView
        ImageView image = holder.image;

        // image is null when the row layout has no noticia_imagem view, and then no image is
        // loaded.
        if (image != null) {
            image.setBackgroundResource(android.R.color.transparent);
            Picasso imageLoader = Picasso.get();
            // imageUrl is parsed as given, with no base URL prepended, unlike the offer and
            // promotion adapters.
            RequestCreator request = imageLoader.load(Uri.parse(noticia.imageUrl));
            final ImageView noticiaImage = image;
            // The background is cleared before loading and again on success; on error it becomes
            // the fundo_imagem color, so the empty slot stays visible.
            request.into(image, new Callback() {
                @Override
                public void onSuccess() {
                    noticiaImage.setBackgroundResource(android.R.color.transparent);
                }

                @Override
                public void onError(Exception e) {
                    noticiaImage.setBackgroundResource(R.color.fundo_imagem);
                }
            });
        }
        
        if (index == selectedPosition) {
            markSelected(view);
        } else {
            markUnselected(view);
        }

        return view;
    }

}
