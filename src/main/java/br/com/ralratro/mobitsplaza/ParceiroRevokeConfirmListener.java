/*
 * Starts a partner revocation once the user confirms. It shows a blocking progress dialog and logs
 * excluir_item_iniciado with the category and the lower-cased type. It then submits a
 * RevokeTermsRequest built from the session cookie, partner id, current time and type. The
 * progress dialog and the request are kept in the activity's fields.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.api.RevokeTermsRequest;

import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class ParceiroRevokeConfirmListener implements DialogInterface.OnClickListener {

    public final ParceirosActivity activity;
    public final String partnerType;
    public final String partnerId;

    public ParceiroRevokeConfirmListener(final ParceirosActivity activity, final String partnerType, final String partnerId) {
        this.activity = activity;
        this.partnerType = partnerType;
        this.partnerId = partnerId;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.carregando), true);
        // Not cancelable, so the user cannot dismiss the progress dialog while the request runs.
        activity.progressDialog.setCancelable(false);
        // Lower-casing uses the device's default locale, and a null type throws
        // NullPointerException here before anything is sent.
        final String lowerType = partnerType.toLowerCase();
        final Bundle bundle = new Bundle();
        bundle.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_parceiro)));
        bundle.putString("item_tipo", activity.truncateFirebaseParam(lowerType));
        activity.firebaseAnalytics.logEvent("excluir_item_iniciado", bundle);
        activity.pendingRequest = new RevokeTermsRequest(activity, SessaoUtil.getCookie(activity), partnerId, System.currentTimeMillis(), lowerType);
        activity.pendingRequest.submit();
    }
}
