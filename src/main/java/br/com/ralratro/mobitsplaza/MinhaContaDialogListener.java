/*
 * Dialog button handler for MinhaContaActivity, with the action fixed by the kind passed at
 * construction. The server-logout branch leaves its request in the activity's logout field and its
 * progress dialog in carregarDialog, so both stay reachable from the activity after this method
 * returns.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.api.LogoutRequest;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class MinhaContaDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MinhaContaActivity activity;

    public MinhaContaDialogListener(MinhaContaActivity minhaContaActivity, int kind) {
        this.kind = kind;
        this.activity = minhaContaActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        MinhaContaActivity minhaContaActivity = this.activity;
        // Kind 0 ends the local session, reports RESULT_OK and goes to login. Kind 1 does
        // nothing, and any other kind starts a server logout behind a progress dialog that cannot
        // be cancelled.
        switch (kind) {
            case 0:
                // refActivity, not the screen itself, is the context for ending the session and
                // the argument to irParaLogin.
                SessaoUtil.encerrarSessao(minhaContaActivity.refActivity);
                minhaContaActivity.setResult(Activity.RESULT_OK, new Intent());
                minhaContaActivity.irParaLogin(minhaContaActivity.refActivity);
                return;
            case 1:
                return;
            default:
                int codigo = MinhaContaActivity.DEFAULT_CODE;
                minhaContaActivity.firebaseAnalytics.logEvent("logout_iniciado", null);
                // The final true makes the progress indeterminate, and setCancelable(false) stops
                // back presses from closing it while logout runs.
                minhaContaActivity.carregarDialog = ProgressDialog.show(minhaContaActivity, null, minhaContaActivity.getString(R.string.carregando), true);
                minhaContaActivity.carregarDialog.setCancelable(false);
                // The request is built with the current session and the app's GCM token.
                LogoutRequest logoutRequest = new LogoutRequest(minhaContaActivity, SessaoUtil.obterSessao(minhaContaActivity), RalratroPlazaApplication.getGcmToken(minhaContaActivity));
                minhaContaActivity.logout = logoutRequest;
                logoutRequest.submit();
                return;
        }
    }
}
