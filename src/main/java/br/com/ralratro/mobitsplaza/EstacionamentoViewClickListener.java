/*
 * Routes a click in the parking fragment to a static handler, passing the fragment and the clicked
 * view. Action 0 calls pagarClick, and any other value calls escanearClick.
 */
package br.com.ralratro.mobitsplaza;

import android.view.View;

/**
 * The action code is fixed at construction, so each button needs its own instance.
 */
public final class EstacionamentoViewClickListener implements View.OnClickListener {

    public final int action;
    public final EstacionamentoNEPOSFragment fragment;

    public EstacionamentoViewClickListener(final EstacionamentoNEPOSFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                EstacionamentoNEPOSFragment.pagarClick(fragment, view);
                break;
            }
            default: {
                EstacionamentoNEPOSFragment.escanearClick(fragment, view);
                break;
            }
        }
    }

}
