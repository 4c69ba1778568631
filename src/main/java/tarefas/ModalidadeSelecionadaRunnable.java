/*
 * Deferred step after a modality is picked. When it runs, it moves the adapter's selection to the
 * chosen position, redraws the list, and then asks the fragment to show that modality's coupons.
 */
package tarefas;

import app.data.CouponModality;
import br.com.ralratro.mobitsplaza.ConhecaCuponsDeModalidadeFidelidadeFragment;

/**
 * Posted after a modality is chosen in the carousel (kind 12): marks it as the selected one in the
 * modalities adapter and shows its coupons in the fragment.
 */
public final class ModalidadeSelecionadaRunnable implements Runnable {
    public final ConhecaCuponsDeModalidadeFidelidadeFragment fragment;
    public final int position;
    public final CouponModality modalidade;
    public final int kind;

    public ModalidadeSelecionadaRunnable(ConhecaCuponsDeModalidadeFidelidadeFragment fragment, int position,
                                         CouponModality modalidade, int kind) {
        this.fragment = fragment;
        this.position = position;
        this.modalidade = modalidade;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The fragment may have lost its view by the time the post runs; in that case nothing is
        // touched.
        if (fragment.getView() == null) {
            return;
        }
        if (fragment.modalidadesAdapter != null) {
            fragment.modalidadesAdapter.selectedPosition = position;
            // The whole list is redrawn so that both the previously selected row and the new row
            // rebind.
            fragment.modalidadesAdapter.notifyDataSetChanged();
        }
        fragment.tratarExibicaoModalidade(modalidade);
    }
}
