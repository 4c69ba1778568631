/*
 * Handles a click on the regulation-acceptance dialog: mode 0 dismisses the dialog and closes the
 * activity, and every other mode calls aceitarTermo on the activity with a null argument.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

public final class AceiteRegulamentoClickListener implements DialogInterface.OnClickListener {

    public final AceiteRegulamentoFidelidadeActivity activity;
    /**
     * Selects the onClick branch; only 0 is special-cased.
     */
    public final int mode;

    public AceiteRegulamentoClickListener(AceiteRegulamentoFidelidadeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                activity.finish();
                break;

            default:
                activity.aceitarTermo(null);
                break;
        }
    }
}
