/*
 * Loyalty flow: it takes its app id and secret from string resources, sends no campaign id, opens
 * sign-up with source index 102 and posts to the loyalty registration path. On a -401 error it
 * clears the session at once and shows a session-expired dialog that cannot be cancelled; its OK
 * button re-runs the activity's tracking setup. Other errors go to the base dialog, and success
 * uses the inherited path.
 */
package br.com.ralratro.mobitsplaza.antecipado;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.BaseMenuActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.api.ApiRequest;
import app.cookie.SessaoUtil;

public class IntegradorCadastroAntecipadoFidelidade extends IntegradorCadastroAntecipado {

    public IntegradorCadastroAntecipadoFidelidade(BaseMenuActivity activity) {
        super(activity);
    }

    private void onSessaoExpiradaClick(DialogInterface dialog, int which) {
        activity.initTrackingContext(activity);
    }

    /** OK of the session-expired dialog, for app.dialog.DialogClickListener. */
    public static void onDialogClick(IntegradorCadastroAntecipadoFidelidade target, DialogInterface dialog, int which) {
        target.onSessaoExpiradaClick(dialog, which);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        // Unlike the base class, the session is cleared before the dialog shows rather than on the
        // button press.
        if (request.error.code == -401) {
            SessaoUtil.clearSession(activity);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.erro_sessao_expirada);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onSessaoExpiradaClick(dialog, which));
            // The dialog can only be left through OK, so initTrackingContext always runs after an
            // expired session.
            builder.setCancelable(false);
            builder.show();
        } else {
            super.conexaoRetornouComErro(request);
        }
    }

    @Override
    public int escolherFonte() {
        return 102;
    }

    @Override
    public String getAppId() {
        return activity.getString(R.string.antecipado_fidelidade_app_id);
    }

    @Override
    public String getAppSecret() {
        return activity.getString(R.string.antecipado_fidelidade_app_secret);
    }

    @Override
    public String getCampaignID() {
        return null;
    }

    @Override
    public String getUrl() {
        return "/api/v1/prizor/fidelidade/registrar.json";
    }
}
