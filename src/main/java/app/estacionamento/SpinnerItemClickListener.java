/*
 * Handles item picks in card-entry lists: when the first entry is picked, it clears a related
 * field on the target object, chosen by tipoAcao.
 */
package app.estacionamento;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * tipoAcao sets how alvo is cast: 0 and 1 expect a ValidityDialogFragment and any other value
     * a PagamentoCartaoActivity, so a mismatch throws ClassCastException.
     */
    public final int tipoAcao;
    public final Object alvo;

    public SpinnerItemClickListener(int tipoAcao, Object alvo) {
        this.tipoAcao = tipoAcao;
        this.alvo = alvo;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // A primeira posição limpa a seleção
        switch (this.tipoAcao) {
            // Picking the first month entry clears the year input, and case 1 does the reverse;
            // the default case resets the card brand to null.
            case 0:
                ValidityDialogFragment monthAdapter = (ValidityDialogFragment) this.alvo;
                if (position == 0) {
                    monthAdapter.yearInput.setText(null, false);
                }
                break;

            case 1:
                ValidityDialogFragment yearAdapter = (ValidityDialogFragment) this.alvo;
                if (position == 0) {
                    yearAdapter.monthInput.setText(null, false);
                }
                break;

            default:
                PagamentoCartaoActivity bandeiraAdapter = (PagamentoCartaoActivity) this.alvo;
                if (position == 0) {
                    bandeiraAdapter.setBandeira(null);
                }

                break;
        }
    }
}
