/*
 * Supplies a sectioned list where each BenefitCategory is a header showing its name and each entry
 * of its items is a Promotion row. Counts and views are read from the benefits list on every call,
 * so the list is kept by reference and later changes to it show up on the next bind. Rows are
 * reused through a BenefitHolder kept as the view tag; each bind loads the promotion image, sets
 * the title, and shows the points subtitle and the description only when they have content.
 */
package app.adapter;

import android.content.Context;
import imaging.ImageRequest;
import imaging.ImageLoader;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;


import app.util.BenefitCategory;
import app.data.Promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaptador personalizado para a lista de benefícios, agrupada em seções.
 *
 */
public final class BenefitAdapter extends SectionedAdapter {

    public final LayoutInflater inflater;
    public final Context context;
    public final List<BenefitCategory> benefits;

    public BenefitAdapter(androidx.fragment.app.FragmentActivity activity, ArrayList<BenefitCategory> benefits) {
        super(activity);
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.benefits = benefits;
    }

    /**
     * Does nothing because no state is cached here: counts and views always come straight from
     * benefits.
     */
    @Override
    public final void onGroupDataChanged() {
    }

    @Override
    public final int getGroupCount() {
        return this.benefits.size();
    }

    @Override
    public final int getChildCount(int i) {
        final BenefitCategory category = this.benefits.get(i);
        return category.items.size();
    }

    @Override
    public final Object getChild(int i, int j) {
        final BenefitCategory category = this.benefits.get(i);
        // Every entry of a category's items must be a Promotion, or this cast throws
        // ClassCastException.
        return (Promotion) category.items.get(j);
    }

    @Override
    public final View getGroupView(final int groupPosition, View view) {
        // The root of lista_beneficios_secao must be a TextView, since both recycled and newly
        // inflated header views are cast to it.
        TextView textView = (TextView) view;
        if (textView == null) {
            textView = (TextView) this.inflater.inflate(R.layout.lista_beneficios_secao, null);
        }
        final BenefitCategory json = this.benefits.get(groupPosition);
        textView.setText(json.name);
        return textView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, View convertView) {
        BenefitHolder holder;
        View view = convertView;
        // A recycled view without a tag is inflated afresh, so the holder cast in the else branch
        // only runs on tagged views.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.lista_beneficios_celula, null);
            holder = new BenefitHolder(view);
            view.setTag(holder);
        } else {
            holder = (BenefitHolder) view.getTag();
        }
        final Promotion promotion = (Promotion) this.benefits.get(groupPosition).items.get(childPosition);

        // Carregamento da imagem da promoção
        holder.image.setBackgroundResource(android.R.color.transparent);
        // The URL is the base URL with imageUrl appended and no separator added, so base B and
        // path P load from B+P.
        final ImageLoader loader = ImageLoader.getInstance();
        final StringBuilder sb = new StringBuilder();
        sb.append(RalratroPlazaApplication.getBaseUrl());
        sb.append(promotion.imageUrl);
        final ImageRequest request = new ImageRequest(loader, Uri.parse(sb.toString()));
        request.into(holder.image, null);

        // Título do benefício
        holder.title.setText(promotion.title);

        // Exibir subtitulo em caso de pontos > 0
        if (promotion.points > 0.) {
            // Only positive points show the subtitle: 0 hides it, while any higher value is turned
            // into text with String.valueOf and passed to the por_pontos format string.
            String[] formatArgs = new String[]
                    {
                            String.valueOf(promotion.points)
                    };

            holder.subtitle.setText(context.getString(R.string.por_pontos, formatArgs));
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        // Descrição do benefício
        if (promotion.text != null)
        {
            holder.description.setText(promotion.text);
            holder.description.setVisibility(View.VISIBLE);
        }
        else
            holder.description.setVisibility(View.GONE);

        return view;
    }

}
