/*
 * Handles an alert's button according to mode. In mode 1 it calls initTrackingContext on the
 * stored activity, passing that same activity. In any other mode it finishes the activity if it is
 * an EstacionamentoActivity and otherwise only dismisses the dialog. PaymentGateway.runPayment
 * uses mode 0 on its no-network warning.
 */
package app.parking.callbacks;

import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.EstacionamentoActivity;

public final class DismissOrFinishListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BaseActivity activity;

    public DismissOrFinishListener(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                // Only an EstacionamentoActivity is finished; any other activity stays open and
                // just loses the dialog.
                if (this.activity instanceof EstacionamentoActivity) {
                    this.activity.finish();
                    return;
                } else {
                    dialogInterface.dismiss();
                    return;
                }
            case 1:
                this.activity.initTrackingContext(this.activity);
                return;
            default:
                if (this.activity instanceof EstacionamentoActivity) {
                    this.activity.finish();
                    return;
                } else {
                    dialogInterface.dismiss();
                    return;
                }
        }
    }
}
