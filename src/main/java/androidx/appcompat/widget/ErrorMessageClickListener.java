/*
 * Shows a warning on tap, with the activity and the message fixed when the listener is built;
 * onClick only reads them, so every tap shows the same text.
 */
package androidx.appcompat.widget;

import android.view.View;

import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;

/**
 * Click on a view of a screen, picked by kind. Kind 2: the "could not apply the discount" line of
 * the WPS payment screen; a tap shows the message that came with the failure (nothing when there
 * is none).
 */
public final class ErrorMessageClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object value;

    public ErrorMessageClickListener(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        // Every kind, not only 2, falls into the same branch, so a listener built with any kind
        // casts target to PagarTicketWPSActivity.
        switch (kind) {
            case 2:
            default: {
                PagarTicketWPSActivity activity = (PagarTicketWPSActivity) target;
                String mensagem = (String) value;
                if (mensagem != null && !mensagem.isEmpty() && !activity.isFinishing()) {
                    activity.showWarningMessage(activity, mensagem);
                }
                break;
            }
        }
    }
}
