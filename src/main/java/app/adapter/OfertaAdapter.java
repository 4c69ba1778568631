/*
 * Binds offers into list rows. The image comes from the application base URL plus the offer's
 * image path, or its fallback path when the image path is null, and is loaded with Picasso. The
 * name, an optional price and the description follow, and selectedPosition picks the one row drawn
 * with markSelected.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Oferta;

import base.ContextAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public final class OfertaAdapter extends ContextAdapter {

    public final LayoutInflater inflater;
    public final List<Oferta> ofertas;
    /**
     * Stays at -1 until a caller sets it, so no row is highlighted.
     */
    public int selectedPosition;

    public OfertaAdapter(androidx.fragment.app.FragmentActivity context, List<Oferta> ofertas) {
        super(context);
        this.ofertas = ofertas;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedPosition = -1;
    }

    @Override
    public final int getCount() {
        return this.ofertas.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.ofertas.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(final int index, View view, ViewGroup parent) {
        OfertaHolder holder;

        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.lista_ofertas_celula, null);
            holder = new OfertaHolder(view);
            view.setTag(holder);
        } else {
            holder = (OfertaHolder) view.getTag();
        }

        Oferta oferta = ofertas.get(index);

        // Preenche a Imagem BG
        holder.image.setBackgroundResource(android.R.color.transparent);
        Picasso imageLoader = Picasso.get();

        StringBuilder builder = new StringBuilder();
        builder.append(RalratroPlazaApplication.getBaseUrl());
        // Only a null imageUrl switches to fallbackImageUrl; an empty imageUrl is kept, which
        // requests the base URL alone.
        String imageUrl = oferta.imageUrl == null ? oferta.fallbackImageUrl : oferta.imageUrl;
        builder.append(imageUrl);

        Uri uri = Uri.parse(builder.toString());
        RequestCreator request = imageLoader.load(uri);
        
        final OfertaHolder ofertaHolder = holder;
        // The background stays transparent on success and turns to fundo_imagem when loading
        // fails.
        request.into(holder.image, new Callback() {
            @Override
            public void onSuccess() {
                ofertaHolder.image.setBackgroundResource(android.R.color.transparent);
            }

            @Override
            public void onError(Exception e) {
                ofertaHolder.image.setBackgroundResource(R.color.fundo_imagem);
            }
        });

        // Preenche Nome
        holder.name.setText(oferta.nome);

        // Preenche o Preco
        final Double price = oferta.preco;
        final TextView priceText = holder.price;

        // A null price hides the price view. Otherwise the price is formatted as Brazilian reais
        // with the pt-BR locale, e.g. 1234.5 shows as R$ 1.234,50.
        if (price != null) {
            double val = price.floatValue();
            priceText.setText(NumberFormat.getCurrencyInstance(new Locale("pt", "br")).format(val));
            priceText.setVisibility(View.VISIBLE);
        } else {
            priceText.setVisibility(View.GONE);
        }
        
        // Preenche a descricao
        holder.description.setText(oferta.descricao);
        holder.description.setMaxLines(2);

        // Every bind applies either the selected or the unselected look, so a recycled row loses
        // an earlier highlight.
        if (index == selectedPosition) {
            markSelected(view);
        } else {
            markUnselected(view);
        }

        return view;
    }
}
