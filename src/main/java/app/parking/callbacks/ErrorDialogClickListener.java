/*
 * On the OK press of an error dialog, does nothing unless navigate is set. When it is set, it
 * takes the BaseActivity from the handler's controller and calls initTrackingContext on it with
 * the stored activity.
 */
package app.parking.callbacks;

import android.app.Activity;
import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.BaseActivity;

import callbacks.CouponsLoadCallback;

public final class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    public final CouponsLoadCallback handler;
    public final boolean navigate;
    public final Activity activity;

    public ErrorDialogClickListener(CouponsLoadCallback handler, boolean navigate, Activity activity) {
        this.handler = handler;
        this.navigate = navigate;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CouponsLoadCallback handler = this.handler;
        if (navigate) {
            // The cast throws ClassCastException when the controller is not a ParkingWpsHandler.
            BaseActivity targetActivity = ((ParkingWpsHandler) handler.controller).activity;
            targetActivity.initTrackingContext(activity);
        }
    }
}
