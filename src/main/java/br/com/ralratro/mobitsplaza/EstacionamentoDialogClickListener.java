/*
 * Routes a parking dialog button press to a static handler on EstacionamentoNEPOSFragment, passing
 * the fragment, the dialog and the button. Action 0 goes to irParaInicioClick, and any other value
 * goes to finalizarClick.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

public final class EstacionamentoDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final EstacionamentoNEPOSFragment fragment;

    public EstacionamentoDialogClickListener(final EstacionamentoNEPOSFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // The button index is passed through but does not choose the handler.
        switch (action) {
            case 0: {
                EstacionamentoNEPOSFragment.irParaInicioClick(fragment, dialogInterface, i);
                break;
            }
            default: {
                EstacionamentoNEPOSFragment.finalizarClick(fragment, dialogInterface, i);
                break;
            }
        }
    }

}
