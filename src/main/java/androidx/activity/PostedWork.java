/*
 * Runs deferred view work, with kind choosing the action. It is meant to be posted so it runs
 * after a layout pass, when the TextView has its Layout. Kind 24 is the only action; every other
 * kind does nothing.
 */
package androidx.activity;

import android.text.Layout;
import android.view.View;

import br.com.ralratro.mbframeworkestacionamento.componente.ControleValorAPagarView;

/**
 * Work posted to run later, picked by kind. Kind 24: once the discount name of the parking
 * amount view is laid out, its "see more" button shows only when the name did not fit (its last
 * line is cut).
 */
public final class PostedWork implements Runnable {
    public final int kind;
    public final Object target;

    public PostedWork(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 24: {
                ControleValorAPagarView view = (ControleValorAPagarView) target;
                // getLayout is null until the view has been laid out. In that case cortado stays
                // false and the button is hidden.
                Layout layout = view.discountNameView.getLayout();
                boolean cortado = false;
                if (layout != null && layout.getLineCount() > 0) {
                    // Example: the name takes two lines and the last one ends in an ellipsis
                    // hiding 5 characters. getEllipsisCount(1) is 5, so the button becomes
                    // VISIBLE. If it returns 0, the button is set to GONE.
                    cortado = layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                }
                view.showMoreButton.setVisibility(cortado ? View.VISIBLE : View.GONE);
                break;
            }
            default:
                break;
        }
    }
}
