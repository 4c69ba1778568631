/*
 * Iris flow: it uses the same loyalty registration path and sign-up source index 102 as the
 * fidelidade flow, but with its own app id, secret and campaign id from resources. After a
 * successful request it saves the customer and passes mapaParams to the reflective iniciarIris
 * call instead of the base class's iniciarPrizor. A -401 error clears the session and shows a
 * dialog that cannot be cancelled, whose OK button re-runs tracking setup; other errors use the
 * base dialog.
 */
package br.com.ralratro.mobitsplaza.antecipado;

import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.BaseMenuActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.lang.reflect.InvocationTargetException;

import app.api.ApiRequest;
import app.cookie.SessaoUtil;
import app.data.CustomerData;

import snackbar.SnackbarHelper;

public class IntegradorCadastroAntecipadoIris extends IntegradorCadastroAntecipado {

    public IntegradorCadastroAntecipadoIris(BaseMenuActivity activity) {
        super(activity);
    }

    private void onSessaoExpiradaClick(DialogInterface dialog, int which) {
        activity.initTrackingContext(activity);
    }

    /** OK of the session-expired dialog, for app.dialog.DialogClickListener. */
    public static void onDialogClick(IntegradorCadastroAntecipadoIris target, DialogInterface dialog, int which) {
        target.onSessaoExpiradaClick(dialog, which);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        // The session is cleared immediately, before the user sees the dialog.
        if (request.error.code == -401) {
            SessaoUtil.clearSession(activity);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.erro_sessao_expirada);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onSessaoExpiradaClick(dialog, which));
            // With cancelling disabled, OK is the only way out, so initTrackingContext runs every
            // time.
            builder.setCancelable(false);
            builder.show();
        } else {
            super.conexaoRetornouComErro(request);
        }
    }

    /**
     * Mirrors the base success path except for the target method; the save comes first because
     * mapaUser builds its data from new CustomerData(activity), not from this response.
     */
    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        esconderCarregando();

        CustomerData finalCustomerData = (CustomerData) request.getResult();
        finalCustomerData.save(activity);

        try {
            // only the parameters are built here; no integrator is started
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (false) {
                throw (NoSuchMethodException) null;
            }
            if (false) {
                throw (InvocationTargetException) null;
            }
            if (false) {
                throw (IllegalAccessException) null;
            }
            IntegradorAntecipado.iniciarIris(activity, mapaParams());
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // Handled as in the base class: logged, then shown as a generic unexpected-error
            // snackbar.
            Log.e(TAG, "iniciarAntecipado: ", e);
            SnackbarHelper.make(activity.findViewById(android.R.id.content), R.string.erro_conexao_inesperado, -1).show();
        }
    }

    @Override
    public int escolherFonte() {
        return 102;
    }

    @Override
    public String getAppId() {
        return activity.getString(R.string.antecipado_app_iris_id);
    }

    @Override
    public String getAppSecret() {
        return activity.getString(R.string.antecipado_app_iris_secret);
    }

    @Override
    public String getCampaignID() {
        // Unlike the other two flows, campaignId here is a string resource rather than null.
        return activity.getString(R.string.antecipado_app_iris_campaignid);
    }

    @Override
    public String getUrl() {
        return "/api/v1/prizor/fidelidade/registrar.json";
    }
}
