/*
 * Button handler for the forgot-password dialog fragment. Action 0 cancels the fragment's dialog;
 * any other action does nothing. The pressed button is ignored.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

public final class EsqueciSenhaCancelListener implements DialogInterface.OnClickListener {

    public final int action;
    public final EsqueciSenhaDialogFragment fragment;

    public EsqueciSenhaCancelListener(final EsqueciSenhaDialogFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (action) {
            case 0: {
                fragment.getDialog().cancel();
                break;
            }
            default: {
                break;
            }
        }
    }
}
