/*
 * Maps each Oferta's nome and imageUrl to the cell title and image, exactly as CardapioAdapter
 * does, for the shop-window carousel.
 */
package adapter;

import android.content.Context;

import br.com.ralratro.mobitsplaza.model.Oferta;

import java.util.List;

/**
 * Shop-window offers carousel of the dynamic home screen.
 */
public final class VitrineAdapter extends DestaqueCarrosselAdapter<Oferta> {

    public VitrineAdapter(Context context, List<Oferta> ofertas) {
        super(context, ofertas);
    }

    @Override
    public String titulo(Oferta item) {
        return item.nome;
    }

    @Override
    public String imagem(Oferta item) {
        return item.imageUrl;
    }
}
