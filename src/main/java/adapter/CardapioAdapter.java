/*
 * Maps each Oferta's nome to the cell title and its imageUrl to the cell image.
 * DestaqueCarrosselAdapter builds, binds and loads the cells.
 */
package adapter;

import android.content.Context;

import br.com.ralratro.mobitsplaza.model.Oferta;

import java.util.List;

/**
 * Food-court menu offers carousel of the dynamic home screen.
 */
public final class CardapioAdapter extends DestaqueCarrosselAdapter<Oferta> {

    public CardapioAdapter(Context context, List<Oferta> ofertas) {
        super(context, ofertas);
    }

    @Override
    public String titulo(Oferta item) {
        return item.nome;
    }

    @Override
    public String imagem(Oferta item) {
        // A null or empty imageUrl leaves the cell blank.
        return item.imageUrl;
    }
}
