/*
 * When run, builds and shows an error alert with a fixed title, a message from the stored resource
 * id and a single OK button. That button's ErrorDialogClickListener receives the same handler,
 * navigate flag and activity.
 */
package app.parking.callbacks;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import callbacks.CouponsLoadCallback;

public final class ErrorDialogRunnable implements Runnable {

    public final CouponsLoadCallback handler;
    public final Context context;
    public final int messageRes;
    public final boolean navigate;
    public final Activity activity;

    public ErrorDialogRunnable(CouponsLoadCallback handler, Context context, int messageRes, boolean navigate, Activity activity) {
        this.handler = handler;
        this.context = context;
        this.messageRes = messageRes;
        this.navigate = navigate;
        this.activity = activity;
    }

    @Override
    public void run() {
        CouponsLoadCallback callbackHandler = handler;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.erro);
        dialogBuilder.setMessage(messageRes);
        dialogBuilder.setPositiveButton(R.string.ok, new ErrorDialogClickListener(callbackHandler, navigate, activity));
        // With cancel turned off, neither a back press nor an outside touch can close the alert,
        // so closing it goes through the OK listener.
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }
}
