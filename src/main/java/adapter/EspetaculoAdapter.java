/*
 * Maps each Espetaculo's name to the title and its imageUrl to the image. Layout, binding and
 * loading stay in DestaqueCarrosselAdapter.
 */
package adapter;

import android.content.Context;

import br.com.ralratro.mobitsplaza.model.Espetaculo;

import java.util.List;

/**
 * Shows carousel of the dynamic home screen.
 */
public final class EspetaculoAdapter extends DestaqueCarrosselAdapter<Espetaculo> {

    public EspetaculoAdapter(Context context, List<Espetaculo> espetaculos) {
        super(context, espetaculos);
    }

    @Override
    public String titulo(Espetaculo item) {
        return item.name;
    }

    @Override
    public String imagem(Espetaculo item) {
        return item.imageUrl;
    }
}
