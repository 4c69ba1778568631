/*
 * Pager adapter that shows one campaign coupon image per page. Each page is inflated on demand.
 * Its image is loaded from the base URL plus the coupon's image path, with a placeholder that the
 * image callback manages. Tapping a page goes to a click listener that holds this adapter and the
 * page position.
 */
package br.com.ralratro.mobitsplaza;

import androidx.viewpager.widget.PagerAdapter;
import imaging.ImageRequest;
import imaging.ImageLoader;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CampanhaCupom;

import java.util.ArrayList;

public final class CampanhaPagerAdapter extends PagerAdapter {

    /**
     * Pages read their image path from this list by position, while the page count comes from the
     * activity.
     */
    public final ArrayList<CampanhaCupom> cupons;
    public final LayoutInflater inflater;

    /**
     * Supplies the page count through its campanhas list.
     */
    public final ListarCuponsActivity activity;

    public CampanhaPagerAdapter(final ListarCuponsActivity activity, final Context context, final ArrayList<CampanhaCupom> cupons) {
        super();
        this.activity = activity;
        this.cupons = cupons;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // The count comes from activity.campanhas while pages read from cupons. The two lists must
        // stay the same size, or instantiateItem() will index past the end.
        return activity.campanhas.size();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // Pages are identified by their own root view, which instantiateItem() returns and
        // destroyItem() removes.
        return view == object;
    }

    /**
     * The adapter itself adds the page to the container and returns the page's root view as its
     * key, which destroyItem later removes.
     */
    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        final View itemView = inflater.inflate(R.layout.campanha_pager_item, container, false);

        final RelativeLayout item = itemView.findViewById(R.id.campanha_pager_item_id);
        final ImageView campanhaImageView = itemView.findViewById(R.id.campanha_imageview);

        final LinearLayout campanhaLoading = itemView.findViewById(R.id.campanha_placeholder);

        // Clips the page's content to its outline, so the image follows the item's background
        // shape.
        item.setClipToOutline(true);

        final ImageLoader loader = ImageLoader.getInstance();
        // Plain string concatenation: no separator is inserted between the base URL and imagem, so
        // the two must join correctly.
        final Uri uri = Uri.parse(RalratroPlazaApplication.getBaseUrl() + cupons.get(position).imagem);
        new ImageRequest(loader, uri).into(campanhaImageView, new CampanhaImagemCallback(campanhaImageView, campanhaLoading));

        item.setOnClickListener(new CampanhaCupomClickListener(this, position));

        container.addView(itemView);

        return itemView;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Removes the root view that instantiateItem returned for this position.
        container.removeView((View) object);

    }

}
