/*
 * Maps each Evento's name to the cell title and its imageUrl to the cell image for the shared
 * carousel in DestaqueCarrosselAdapter.
 */
package adapter;

import android.content.Context;

import br.com.ralratro.mobitsplaza.model.Evento;

import java.util.List;

/**
 * Events carousel of the dynamic home screen.
 */
public final class EventoAdapter extends DestaqueCarrosselAdapter<Evento> {

    public EventoAdapter(Context context, List<Evento> eventos) {
        super(context, eventos);
    }

    @Override
    public String titulo(Evento item) {
        return item.name;
    }

    @Override
    public String imagem(Evento item) {
        return item.imageUrl;
    }
}
