/*
 * Maps each Filme's name to the cell title and its imageUrl to the cell image for the shared
 * carousel in DestaqueCarrosselAdapter.
 */
package adapter;

import android.content.Context;

import br.com.ralratro.mobitsplaza.model.Filme;

import java.util.List;

/**
 * Films carousel of the dynamic home screen.
 */
public final class FilmeAdapter extends DestaqueCarrosselAdapter<Filme> {

    public FilmeAdapter(Context context, List<Filme> filmes) {
        super(context, filmes);
    }

    @Override
    public String titulo(Filme item) {
        return item.name;
    }

    @Override
    public String imagem(Filme item) {
        return item.imageUrl;
    }
}
