/*
 * Handles clicks for three parking screens, with kind choosing how target is cast and what the
 * click does. Kind 9 shares its branch with the default, so any unlisted kind also opens the
 * expiry dialog on a PagamentoCartaoActivity. The branches share no state and use target only for
 * the screen's own fields.
 */
package androidx.appcompat.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.estacionamento.CuponsEstacionamentoFragment;
import app.estacionamento.PagamentoCartaoActivity;
import app.estacionamento.PagarTicketPixFragment;
import app.estacionamento.ValidityDialogFragment;

/**
 * Click on a screen's view, picked by kind. Kind 9: the card expiry field of the parking payment
 * form opens the month/year dialog (ValidityDialogFragment), which writes the choice back into
 * the field. Kind 10: the Pix screen's copy button puts the charge's Pix code on the clipboard.
 * Kind 11: the title of a row of the parking coupons list opens that coupon, as a tap
 * on the row does (the row's position is the view's tag).
 */
public final class ParkingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ParkingClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 11: {
                CuponsEstacionamentoFragment fragment = (CuponsEstacionamentoFragment) target;
                // The tag must be an Integer set when the row was bound. A missing tag throws on
                // unboxing. The position is passed as both position and id.
                int posicao = (Integer) view.getTag();
                fragment.onListItemClick(fragment.getListView(), view, posicao, posicao);
                break;
            }
            case 10: {
                PagarTicketPixFragment fragment = (PagarTicketPixFragment) target;
                ClipboardManager clipboard = (ClipboardManager) fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled "Pix" and holds the code text from the fragment's current
                // transaction.
                clipboard.setPrimaryClip(ClipData.newPlainText("Pix", fragment.transacao.qrcodePix));
                // From API 33 on, the system shows its own notice for clipboard copies.
                if (Build.VERSION.SDK_INT <= 32) {
                    Toast.makeText(fragment.requireContext(), br.com.ralratro.mobitsplaza.app.maxishopping.R.string.aviso_codigo_copiado, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 9:
            default: {
                PagamentoCartaoActivity activity = (PagamentoCartaoActivity) target;
                // The tag names the fragment within the activity's fragment manager.
                new ValidityDialogFragment().show(activity.getSupportFragmentManager(), "ValidityDialogFragment");
                break;
            }
        }
    }
}
