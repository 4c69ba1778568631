/*
 * Receives the result of a launched screen. For every kind the target is taken as a
 * PagarTicketNeposActivity, because kind 12 shares its branch with the default.
 */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;

/**
 * Result of a screen an activity opened, picked by kind. Kind 12: the PagPark payment
 * confirmation; a confirmed payment closes the payment screen (RESULT_OK to its caller),
 * otherwise the ticket is looked up again to show what is still due.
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
            case 12:
            default: {
                PagarTicketNeposActivity activity = (PagarTicketNeposActivity) target;
                // A result that arrives after the screen began closing is ignored, so it neither
                // finishes the screen twice nor starts a lookup.
                if (activity.isFinishing()) {
                    return;
                }
                // Every code other than RESULT_OK, including a cancel, leads to a new ticket
                // lookup rather than closing the screen.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    activity.consultarTicket();
                }
                break;
            }
        }
    }
}
