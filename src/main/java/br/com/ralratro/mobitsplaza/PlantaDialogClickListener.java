/*
 * Handles the map screen's dialog buttons. Action 1 shows the loading state and submits a
 * ServiceRequest with the session cookie and the code 7, kept in the activity's connection field.
 * Any other action closes the screen.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

import app.api.ServiceRequest;

import app.cookie.SessaoUtil;

public final class PlantaDialogClickListener implements DialogInterface.OnClickListener {

    public final PlantaGoogleMapsActivity activity;
    public final int action;

    public PlantaDialogClickListener(final PlantaGoogleMapsActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (action) {
            case 1: {
                activity.showLoading();
                activity.connection = new ServiceRequest(activity, SessaoUtil.getCookie(activity), 7);
                activity.connection.submit();
                break;
            }
            default: {
                activity.finish();
                break;
            }
        }
    }

}
