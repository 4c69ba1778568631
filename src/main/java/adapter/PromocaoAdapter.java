/*
 * Maps each Promocao's nome to the cell title and its imagem to the cell image for the shared
 * carousel in DestaqueCarrosselAdapter.
 */
package adapter;

import android.content.Context;

import br.com.ralratro.mobitsplaza.model.Promocao;

import java.util.List;

/**
 * Promotions carousel of the dynamic home screen.
 */
public final class PromocaoAdapter extends DestaqueCarrosselAdapter<Promocao> {

    public PromocaoAdapter(Context context, List<Promocao> promocoes) {
        super(context, promocoes);
    }

    @Override
    public String titulo(Promocao item) {
        return item.nome;
    }

    @Override
    public String imagem(Promocao item) {
        return item.imagem;
    }
}
