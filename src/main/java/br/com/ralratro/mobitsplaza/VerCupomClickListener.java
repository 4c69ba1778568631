package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Cupom;

import app.cookie.SessaoUtil;

import app.dialog.CancelarDialogListener;

import texto.TextoUtil;

/**
 * Click handler for the coupon screen; action picks the behaviour. 0 issues the coupon, 1 opens
 * all coupons, and anything else opens the coupon's site.
 */
public final class VerCupomClickListener implements View.OnClickListener {

    public final VerCupomFragment fragment;
    public final int action;

    public VerCupomClickListener(final VerCupomFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                final VerCupomListener listener = fragment.listener;
                final Cupom cupom = fragment.cupom;
                // The fragment's listener must be a VerCupomActivity, or this cast throws.
                final VerCupomActivity activity = (VerCupomActivity) listener;
                final Bundle bundle = new Bundle();
                bundle.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_cupom)));
                bundle.putString("item_id", activity.truncateFirebaseParam(String.valueOf(cupom.cupomId)));
                bundle.putString("item_nome", activity.truncateFirebaseParam(cupom.nome));
                activity.firebaseAnalytics.a(bundle, "emitir_item_iniciado");
                // Logged-out users go to sign-up first. Request code 4000 lets the activity resume
                // the flow in onActivityResult.
                if (!SessaoUtil.isLoggedIn(activity)) {
                    final Intent intent = new Intent(activity.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.resolveActivity(CadastrarContaActivity.class).getClass());
                    intent.putExtra("index_tela", 108);
                    activity.startActivityForResult(intent, 4000);
                } else if (cupom.exigePontos()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.p(TextoUtil.formatar(activity.getString(R.string.resgatar_cupom)));
                    builder.h(String.format(activity.getString(R.string.usar_pontos_fidelidade), activity.fidelidade.getPontos()));
                    builder.f(false);
                    builder.i(R.string.nao, new CancelarDialogListener(8));
                    builder.l(R.string.sim, new VerCupomDialogClickListener(activity, 3));
                    builder.r();
                } else {
                    activity.emitirCupom();
                }
                break;
            }
            case 1: {
                fragment.irParaTodosOsCupons();
                break;
            }
            default: {
                final Bundle bundle = new Bundle();
                bundle.putString("categoria", fragment.truncarFirebase(fragment.getString(R.string.ga_cupom)));
                bundle.putString("item_id", fragment.truncarFirebase(String.valueOf(fragment.cupom.cupomId)));
                // modeUrl "browser" opens the external browser, recorded as mini_browser "nao";
                // any other value, including null, uses the in-app browser, recorded as "sim".
                if(fragment.cupom.modeUrl != null && fragment.cupom.modeUrl.equals("browser")) {
                    fragment.abrirUrlNavegador(fragment.cupom.siteUrl);
                    bundle.putString("mini_browser", fragment.truncarFirebase("nao"));
                } else {
                    fragment.abrirUrl(fragment.cupom.siteUrl);
                    bundle.putString("mini_browser", fragment.truncarFirebase("sim"));
                }
                fragment.getmFirebaseAnalytics().a(bundle, "abrir_navegador");
                break;
            }
        }
    }

}
