/*
 * A click listener that does one job on the given target, chosen by kind. Only kind 0 exists: it
 * replaces the EventoActivity's loading dialog and request with new ones and submits again. Any
 * other kind throws when clicked.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.view.View;

import app.api.EventoRequest;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * "Try again" of an error snackbar, by kind: 0 (EventoActivity.codigoPadrao) asks for the event's
 * details again with the loading dialog shown.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RetryClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                EventoActivity activity = (EventoActivity) target;
                activity.mLoadProgressDialog = ProgressDialog.show(activity, null,
                        activity.getString(R.string.carregando), true);
                activity.mLoadProgressDialog.setCancelable(true);
                activity.mLoadProgressDialog.setOnCancelListener(new CancelListener(1, activity));
                // The new request is stored on the activity before submit, so the activity holds
                // the request that is actually running.
                activity.mRequisicao = new EventoRequest(activity, activity.mEvento, SessaoUtil.obterSessao(activity));
                activity.mRequisicao.submit();
                break;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
