/*
 * Builds fixed-width carousel cells in code: a vertical LinearLayout holding an image above a
 * title. Each item is bound through the subclass's titulo and imagem. The static carregarImagem
 * turns a path into a url and hands it to Picasso; BannerAdapter calls it too. The item list is
 * held by reference, and its current size is the item count.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Horizontal carousel of the dynamic home screen: one cell per item, with the item's image
 * (loaded from the server) over its title. Subclasses say where an item keeps its title and image.
 */
public abstract class DestaqueCarrosselAdapter<T> extends RecyclerView.Adapter<DestaqueCarrosselAdapter.Holder> {

    public final Context context;
    public final List<T> itens;

    public DestaqueCarrosselAdapter(Context context, List<T> itens) {
        this.context = context;
        this.itens = itens;
    }

    /** Text shown under the image; may be null. */
    public abstract String titulo(T item);

    /** Server path of the image; null or empty shows no image. */
    public abstract String imagem(T item);

    @Override
    public int getItemCount() {
        return itens.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        // All widths come from this value; for example, 160 dp at density 2.0 is 320 pixels, used
        // for the cell, the image and the title alike.
        int largura = dp(ctx, 160);
        LinearLayout celula = new LinearLayout(ctx);
        celula.setOrientation(LinearLayout.VERTICAL);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(largura, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 4 dp on each side puts 8 dp between neighbouring cells and 4 dp at the carousel's ends.
        params.setMargins(dp(ctx, 4), 0, dp(ctx, 4), 0);
        celula.setLayoutParams(params);

        ImageView imagem = new ImageView(ctx);
        imagem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is always 100 dp tall, whatever the picture's shape, and CENTER_CROP crops it
        // to fill that box.
        celula.addView(imagem, new LinearLayout.LayoutParams(largura, dp(ctx, 100)));

        TextView titulo = new TextView(ctx);
        // A title longer than two lines is cut with an ellipsis, so no cell grows taller than
        // image plus two lines.
        titulo.setMaxLines(2);
        titulo.setEllipsize(TextUtils.TruncateAt.END);
        titulo.setGravity(Gravity.START);
        celula.addView(titulo, new LinearLayout.LayoutParams(largura, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(celula, imagem, titulo);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Both values are read from the subclass on every bind, so a recycled cell always gets the
        // new item's text and image.
        T item = itens.get(position);
        holder.titulo.setText(titulo(item));
        carregarImagem(holder.imagem, imagem(item));
    }

    /** Loads a server path (relative to the base url) or a full url into the view. */
    public static void carregarImagem(ImageView view, String caminho) {
        // The view is cleared first, so a recycled cell shows nothing instead of the old item's
        // picture while loading, or when the new item has no image.
        view.setImageDrawable(null);
        if (caminho == null || caminho.isEmpty()) {
            return;
        }
        // Any value starting with "http", including "https", is used as is. Otherwise the base url
        // and the path are joined with no separator added, so the slash must be in one of them.
        String url = caminho.startsWith("http") ? caminho : RalratroPlazaApplication.getBaseUrl() + caminho;
        // Picasso loads the image asynchronously and sets it on the view when it arrives.
        Picasso.get().load(url).into(view);
    }

    public static int dp(Context context, int valor) {
        // The cast truncates: 4 dp at density 1.5 gives 6 pixels, and 100 dp at density 1.33 gives
        // 133.0, so 133.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor, context.getResources().getDisplayMetrics());
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView imagem;
        public final TextView titulo;

        public Holder(LinearLayout celula, ImageView imagem, TextView titulo) {
            super(celula);
            this.imagem = imagem;
            this.titulo = titulo;
        }
    }
}
