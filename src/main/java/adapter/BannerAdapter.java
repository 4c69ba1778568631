/*
 * Feeds a RecyclerView with one ImageView per BannerDinamica, each image loaded through the shared
 * loader in DestaqueCarrosselAdapter. The list is kept by reference, so its current size is always
 * the item count. A fixed altura gives every cell the same height; without one, each cell takes
 * its height from its own image.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.app.model.BannerDinamica;

import java.util.List;

/**
 * Banner carousel of the home screen: one full-width image per banner. The height is given by
 * the caller (a fraction of the screen) or, when absent, follows the image.
 */
public final class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.Holder> {

    public final Context context;
    public final List<BannerDinamica> banners;
    /** Cell height in pixels; 0 leaves it to the image. */
    public final int altura;

    public BannerAdapter(Context context, List<BannerDinamica> banners) {
        this(context, banners, 0);
    }

    public BannerAdapter(Context context, List<BannerDinamica> banners, int altura) {
        this.context = context;
        this.banners = banners;
        this.altura = altura;
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imagem = new ImageView(parent.getContext());
        imagem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Bounds follow the image only when no height is fixed, so the view's height keeps the
        // picture's aspect ratio; with a fixed height, CENTER_CROP fills the cell and crops the
        // overflow.
        imagem.setAdjustViewBounds(altura == 0);
        // A parent not yet laid out reports width 0, so the screen width is used instead; for
        // example, an unmeasured parent on a 1080-pixel-wide screen gives 1080.
        int largura = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        // A negative altura also falls to WRAP_CONTENT, but without adjusted bounds.
        imagem.setLayoutParams(new RecyclerView.LayoutParams(largura,
                altura > 0 ? altura : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(imagem);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // carregarImagem clears the recycled view before loading, so a banner never shows a
        // previous banner's picture.
        DestaqueCarrosselAdapter.carregarImagem(holder.imagem, banners.get(position).imagem);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView imagem;

        public Holder(ImageView imagem) {
            super(imagem);
            this.imagem = imagem;
        }
    }
}
