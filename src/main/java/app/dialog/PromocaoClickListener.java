/*
 * Opens one of three follow-up screens for the promotion held by a PromocaoActivity, with the
 * action code fixed at construction choosing which. Each screen gets the promotion under the
 * "promocao" extra and is started for a result, so the host learns which one returned through the
 * request code.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.ralratro.zenvanex.InstrucaoImpressaoActivity;
import br.com.ralratro.zenvanex.PalpiteActivity;
import br.com.ralratro.zenvanex.PromocaoActivity;
import br.com.ralratro.zenvanex.QrcodeActivity;

/**
 * Click listener that opens the guess, print instructions or QR code screen of a promotion
 */
public final class PromocaoClickListener implements View.OnClickListener {

    public final int action;

    public final PromocaoActivity activity;

    public PromocaoClickListener(@NonNull final PromocaoActivity activity, final int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    /**
     * The clicked view is ignored, so a null view is accepted; the promotion is read from the
     * activity at click time, not when the listener is built.
     */
    @Override
    public final void onClick(@Nullable View view) {
        final PromocaoActivity activity = this.activity;
        final int ZERO = 0;
        // Action 0 opens PalpiteActivity with request code 8, 1 opens InstrucaoImpressaoActivity
        // with code 6, and any other value falls to QrcodeActivity with code 12.
        switch (action) {
            case ZERO:
                // generates intent
                final Intent intentPlay = new Intent(activity, PalpiteActivity.class);
                intentPlay.putExtra("promocao", activity.promocao);
                // starts activity
                activity.startActivityForResult(intentPlay, 8);
                break;
            case 1:
                // generates intent
                final Intent intentPrint = new Intent(activity, InstrucaoImpressaoActivity.class);
                intentPrint.putExtra("promocao", activity.promocao);
                // starts activity
                activity.startActivityForResult(intentPrint, 6);
                break;
            default:
                // generates intent
                final Intent intentQrCode = new Intent(activity, QrcodeActivity.class);
                intentQrCode.putExtra("promocao", activity.promocao);
                // starts activity
                activity.startActivityForResult(intentQrCode, 12);
                break;
        }
    }
}
