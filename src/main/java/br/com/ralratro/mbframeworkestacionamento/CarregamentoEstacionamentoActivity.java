/*
 * Base for parking screens that load through one ApiTask. carregar shows a cancelable progress
 * dialog and starts the task. Subclasses call carregado first in onSuccess, and onError does the
 * same: it clears the task and dismisses the dialog, and its answer says whether the screen may
 * still use the result. carregamentoTask holds the request in flight, so onDestroy can cancel it.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.estacionamento.BaseActivity;
import app.estacionamento.DialogCancelListener;
import app.parking.api.ApiTask;
import app.parking.api.RequestCallback;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * A parking screen that loads its content with one request: a cancellable progress dialog (its
 * DialogCancelListener kind cancels the request), the error shown, the request cancelled with the
 * screen.
 */
public abstract class CarregamentoEstacionamentoActivity extends BaseActivity implements RequestCallback {
    public AsyncTask carregamentoTask;
    public ProgressDialog progressDialog;

    /** Shows the progress dialog and starts the request. */
    public final void carregar(int tipoCancelamento, ApiTask request) {
        progressDialog = new ProgressDialog(this, R.style.MBAlertDialog);
        progressDialog.setMessage(getString(R.string.mb_carregando));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // tipoCancelamento tells DialogCancelListener what to do when the user cancels the dialog;
        // ExtratoLinkcActivity passes 6.
        progressDialog.setOnCancelListener(new DialogCancelListener(tipoCancelamento, this));
        progressDialog.show();
        // The task is stored before it starts, so onDestroy can cancel it while it is still
        // running.
        carregamentoTask = request;
        request.start();
    }

    /** The request answered: false when the screen is closing and the answer is dropped. */
    public final boolean carregado() {
        // Cleared first, so a task that has already answered is not cancelled again in onDestroy.
        carregamentoTask = null;
        if (isFinishing()) {
            return false;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return true;
    }

    @Override
    public void onError(ApiTask task) {
        if (carregado()) {
            // Falls back to a generic connection message when the task carries no error object.
            showErrorMessage(this, task.error != null ? task.error.getMensagem() : getString(R.string.mb_erro_conexao_inesperado));
        }
    }

    @Override
    public void onDestroy() {
        if (carregamentoTask != null) {
            // cancel(true) may interrupt the task's thread, and a cancelled AsyncTask skips
            // onPostExecute.
            carregamentoTask.cancel(true);
            carregamentoTask = null;
        }
        super.onDestroy();
    }
}
