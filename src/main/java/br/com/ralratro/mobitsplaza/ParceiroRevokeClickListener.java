/*
 * Asks for confirmation before revoking a partner's terms. The click builds a dialog whose message
 * names the partner. Its OK button hands the partner type and id to ParceiroRevokeConfirmListener,
 * and Cancel just closes it.
 */
package br.com.ralratro.mobitsplaza;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class ParceiroRevokeClickListener implements View.OnClickListener {

    public final ParceirosActivity activity;
    public final String partnerName;
    public final String partnerType;
    public final String partnerId;

    public ParceiroRevokeClickListener(final ParceirosActivity activity, final String partnerName, final String partnerType, final String partnerId) {
        this.activity = activity;
        this.partnerName = partnerName;
        this.partnerType = partnerType;
        this.partnerId = partnerId;
    }

    @Override
    public final void onClick(final View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.parceiro_alerta_revogacao, partnerName));
        builder.setPositiveButton(R.string.ok, new ParceiroRevokeConfirmListener(activity, partnerType, partnerId));
        // A null listener means Cancel only dismisses the dialog, with no further action.
        builder.setNegativeButton(R.string.cancelar, null);
        builder.create().show();
    }
}
