package androidx.appcompat.app;

import android.view.View;

import app.estacionamento.CuponsEstacionamentoFragment;
import app.estacionamento.PagamentoCartaoActivity;
import app.estacionamento.ValidityDialogFragment;

/**
 * Click on a screen's view, picked by kind. Kind 9: the card expiry field of the parking payment
 * form opens the month/year dialog (ValidityDialogFragment), which writes the choice back into
 * the field. Kind 11: the title of a row of the parking coupons list opens that coupon, as a tap
 * on the row does (the row's position is the view's tag).
 */
public final class b_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 11: {
                CuponsEstacionamentoFragment fragment = (CuponsEstacionamentoFragment) target;
                int posicao = (Integer) view.getTag();
                fragment.onListItemClick(fragment.getListView(), view, posicao, posicao);
                break;
            }
            case 9:
            default: {
                PagamentoCartaoActivity activity = (PagamentoCartaoActivity) target;
                new ValidityDialogFragment().show(activity.getSupportFragmentManager(), "ValidityDialogFragment");
                break;
            }
        }
    }
}
