/*
 * Dialog button listener that reaches the gateway held by a ResponseListener and calls
 * initTrackingContext on that gateway's activity, passing the stored activity. Modes 0 and 1 treat
 * the owner as a PaymentCheckCallback with a ParkingIntegrator gateway. Mode 2 treats it as a
 * DropDownNavigation holding a ParkingWpsHandler, and any other mode as a PaymentCheckCallback
 * with a ParkingWpsHandler.
 */
package app.parking.callbacks;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.widget.DropDownNavigation;

import app.api.ResponseListener;

import payment.PaymentCheckCallback;

public final class PaymentRetryListener implements DialogInterface.OnClickListener {
    /**
     * Must match the concrete types of the owner and its gateway, or the casts in onClick throw
     * ClassCastException on click.
     */
    public final int mode;
    public final ResponseListener owner;
    public final Activity activity;

    public PaymentRetryListener(ResponseListener owner, Activity activity, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        Activity activity = this.activity;
        ResponseListener owner = this.owner;
        switch (mode) {
            case 0:
                ((ParkingIntegrator) ((PaymentCheckCallback) owner).gateway).activity.initTrackingContext(activity);
                return;
            case 1:
                ((ParkingIntegrator) ((PaymentCheckCallback) owner).gateway).activity.initTrackingContext(activity);
                return;
            case 2:
                ((ParkingWpsHandler) ((DropDownNavigation) owner).handler).activity.initTrackingContext(activity);
                return;
            default:
                ((ParkingWpsHandler) ((PaymentCheckCallback) owner).gateway).activity.initTrackingContext(activity);
                return;
        }
    }
}
