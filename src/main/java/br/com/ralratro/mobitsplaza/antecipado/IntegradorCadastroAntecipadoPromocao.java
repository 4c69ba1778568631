/*
 * Promotion flow: it uses resource-based app id and secret, no campaign id, sign-up source index
 * 103 and the promotion registration path. It adds an optional cellphone to the user map, which a
 * caller sets through setCelular before the success callback builds the parameters. Success goes
 * through the inherited iniciarPrizor path, and -401 handling matches the other subclasses.
 */
package br.com.ralratro.mobitsplaza.antecipado;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.BaseMenuActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.Map;

import app.api.ApiRequest;
import app.cookie.SessaoUtil;

public class IntegradorCadastroAntecipadoPromocao extends IntegradorCadastroAntecipado {

    /**
     * Null until setCelular is called; kept for the life of this object.
     */
    private String celular;

    public IntegradorCadastroAntecipadoPromocao(BaseMenuActivity activity) {
        super(activity);
    }

    private void onSessaoExpiradaClick(DialogInterface dialog, int which) {
        activity.initTrackingContext(activity);
    }

    /** OK of the session-expired dialog, for app.dialog.DialogClickListener. */
    public static void onDialogClick(IntegradorCadastroAntecipadoPromocao target, DialogInterface dialog, int which) {
        target.onSessaoExpiradaClick(dialog, which);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        // The session is cleared at once, and the dialog cannot be cancelled, so its OK button
        // always re-runs tracking setup.
        if (request.error.code == -401) {
            SessaoUtil.clearSession(activity);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.erro_sessao_expirada);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onSessaoExpiradaClick(dialog, which));
            builder.setCancelable(false);
            builder.show();
        } else {
            super.conexaoRetornouComErro(request);
        }
    }

    @Override
    public int escolherFonte() {
        return 103;
    }

    @Override
    public String getAppId() {
        return activity.getString(R.string.antecipado_app_id);
    }

    @Override
    public String getAppSecret() {
        return activity.getString(R.string.antecipado_app_secret);
    }

    @Override
    public String getCampaignID() {
        return null;
    }

    @Override
    public String getUrl() {
        return "/api/v1/prizor/promo/registrar.json";
    }

    /**
     * Adds cellphone only when celular is non-null and non-empty; otherwise the base user map is
     * returned unchanged. The base phones list is left as it is either way.
     */
    @Override
    public Map<String, Object> mapaUser() {
        Map<String, Object> user = super.mapaUser();
        if (celular != null && !celular.isEmpty()) {
            user.put("cellphone", celular);
        }
        return user;
    }

    /**
     * Takes effect only if called before mapaParams runs in the success callback, because the
     * value is read then.
     */
    public void setCelular(String celular) {
        this.celular = celular;
    }
}
