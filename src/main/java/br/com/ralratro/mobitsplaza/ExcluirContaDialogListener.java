/*
 * Handles the account dialog's buttons: mode 0 starts a request, any other mode cancels the
 * dialog. Starting shows an indeterminate progress dialog stored on the activity, logs the
 * "excluir_conta_iniciado" analytics event, then builds and submits a ServiceRequest with the
 * current session and code 4, keeping it in the activity's requisicao field.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.api.ServiceRequest;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class ExcluirContaDialogListener implements DialogInterface.OnClickListener {

    public final ExcluirContaActivity activity;
    public final int mode;

    public ExcluirContaDialogListener(ExcluirContaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                ExcluirContaActivity activity = this.activity;
                // Stored on the activity rather than locally, so it outlives this listener.
                activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.carregando), true);
                Bundle bundle = new Bundle();
                bundle.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_conta_shopping)));
                activity.firebaseAnalytics.logEvent("excluir_conta_iniciado", bundle);
                activity.requisicao = new ServiceRequest(activity, SessaoUtil.obterSessao(activity), 4);
                activity.requisicao.submit();
                break;

            default:
                dialog.cancel();
                break;
        }
    }
}
