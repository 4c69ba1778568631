/*
 * On the dialog's button, opens the parking framework screen for the given issued coupon and tells
 * it whether a PIX payment is pending. It then closes the current screen when that screen is an
 * EstacionamentoActivity.
 */
package app.parking.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.EstacionamentoActivity;
import br.com.ralratro.mobitsplaza.FrameworkEstacionamentoFragmentActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;

public final class PendingPixDialogListener implements DialogInterface.OnClickListener {

    public final ParkingWpsHandler controller;
    public final BaseActivity activity;
    public final CupomEmitido coupon;

    public PendingPixDialogListener(ParkingWpsHandler controller, BaseActivity activity, CupomEmitido coupon) {
        this.controller = controller;
        this.activity = activity;
        this.coupon = coupon;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity activity = this.activity;
        // The target class is the runtime class of the instance the SDK client resolves for the
        // framework activity type.
        Intent intent = new Intent(
                activity.getApplicationContext(),
                RalratroPlazaApplication.sdkClient.resolve(FrameworkEstacionamentoFragmentActivity.class).getClass()
        );
        intent.putExtra("CupomEmitido", coupon);
        // Loading the saved transaction first lets the pixPending extra reflect what is stored.
        controller.loadSavedTransaction();
        intent.putExtra("PagamentoPixPendente", controller.pixPending);
        activity.startActivityForResult(intent, 2000);
        if (!activity.isFinishing() && activity instanceof EstacionamentoActivity) {
            activity.finish();
        }
    }
}
