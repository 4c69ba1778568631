/*
 * ActivityResult callback in which every kind treats target as a PagarTicketNeposActivity, since
 * kind 16 shares the default branch. On RESULT_OK, and only while the activity is not finishing,
 * it puts a non-cancelable progress dialog into the activity's progressDialog field. It then
 * resets validationAttempts to 0 and calls iniciarTemporizador.
 */
package callbacks;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Result of a screen an activity opened, picked by kind. Kind 16: the PagPark partner page where
 * the card was registered; once it ends well the payment screen asks PagPark for the tokenized
 * card, one round per timer tick, with a progress shown meanwhile.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object target;

    public ActivityResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 16:
            default: {
                PagarTicketNeposActivity activity = (PagarTicketNeposActivity) target;
                // Any other result code, such as RESULT_CANCELED when the user backs out, does
                // nothing. A finishing activity also does nothing, so no dialog is opened on a
                // window that is going away.
                if (result.getResultCode() != Activity.RESULT_OK || activity.isFinishing()) {
                    return;
                }
                activity.progressDialog = new ProgressDialog(activity, R.style.MBAlertDialog);
                activity.progressDialog.setMessage(activity.getString(R.string.mb_carregando));
                activity.progressDialog.setIndeterminate(true);
                // Not cancelable, so the user cannot dismiss it by tapping outside or pressing
                // back while the timer rounds run.
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                // Reset before the timer starts, so each successful registration counts its
                // attempts from zero rather than continuing an earlier count.
                activity.validationAttempts = 0;
                activity.iniciarTemporizador();
                break;
            }
        }
    }
}
