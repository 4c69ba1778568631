/*
 * Maps each Noticia's title to the cell title and its imageUrl to the cell image.
 */
package adapter;

import br.com.ralratro.mobitsplaza.model.Noticia;

import java.util.List;

/**
 * News carousel of the dynamic home screen.
 */
public final class NoticiasAdapter extends DestaqueCarrosselAdapter<Noticia> {

    public NoticiasAdapter(List<Noticia> noticias) {
        // No Context is passed, so the base context field stays null; cells are built from the
        // parent's context instead.
        super(null, noticias);
    }

    @Override
    public String titulo(Noticia item) {
        return item.title;
    }

    @Override
    public String imagem(Noticia item) {
        return item.imageUrl;
    }
}
