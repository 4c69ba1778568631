/*
 * Handles terms-of-use dialog buttons by mode. Mode 0 dismisses the dialog and closes the screen,
 * mode 1 opens the highlights screen with CLEAR_TOP, mode 2 only dismisses, and mode 3 finishes
 * with RESULT_CANCELED. Any other mode does nothing, because the switch has no default.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class TermoDeUsoDialogClickListener
        implements DialogInterface.OnClickListener {
    public final int mode;
    public final TermoDeUsoRalratroPlazaActivity activity;

    public TermoDeUsoDialogClickListener(TermoDeUsoRalratroPlazaActivity activity,
                                         int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                activity.finish();
                break;
            case 1:
                Intent intent = new Intent(activity.getApplicationContext(),
                        RalratroPlazaApplication.sdkClient.instanciar(DestaquesActivity.class).getClass());
                // CLEAR_TOP removes the activities above an existing instance of the target in the
                // task instead of stacking a new copy; this case neither dismisses the dialog nor
                // finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                // An empty Intent is attached as result data along with the cancel code.
                activity.setResult(Activity.RESULT_CANCELED, new Intent());
                activity.finish();
                break;
        }
    }

}
