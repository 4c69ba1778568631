/*
 * Maps each Cupom's descricao to the cell title and its imagem to the cell image for the shared
 * carousel in DestaqueCarrosselAdapter.
 */
package adapter;

import android.content.Context;

import br.com.ralratro.mobitsplaza.model.Cupom;

import java.util.List;

/**
 * Coupons carousel of the dynamic home screen.
 */
public final class CupomAdapter extends DestaqueCarrosselAdapter<Cupom> {

    public CupomAdapter(Context context, List<Cupom> cupons) {
        super(context, cupons);
    }

    @Override
    public String titulo(Cupom item) {
        return item.descricao;
    }

    @Override
    public String imagem(Cupom item) {
        // May be a full http url or a server path; carregarImagem tells them apart.
        return item.imagem;
    }
}
