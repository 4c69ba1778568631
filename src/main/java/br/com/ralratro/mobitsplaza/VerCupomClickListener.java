/*
 * Handles three coupon-screen buttons chosen by the action code. Action 0 logs
 * emitir_item_iniciado and then either sends signed-out users to account creation, asks for
 * confirmation on loyalty coupons, or issues the coupon at once. Action 1 goes to the full coupon
 * list. Any other action opens the coupon's site and logs abrir_navegador.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Cupom;

import app.cookie.SessaoUtil;

import app.dialog.CancelarDialogListener;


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
                // The fragment's listener must be a VerCupomActivity, or this cast throws
                // ClassCastException.
                final VerCupomActivity activity = (VerCupomActivity) listener;
                final Bundle bundle = new Bundle();
                bundle.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_cupom)));
                bundle.putString("item_id", activity.truncateFirebaseParam(String.valueOf(cupom.id)));
                bundle.putString("item_nome", activity.truncateFirebaseParam(cupom.descricao));
                activity.firebaseAnalytics.logEvent("emitir_item_iniciado", bundle);
                // The event is logged before the login check, so it counts even when the user is
                // redirected.
                if (!SessaoUtil.isLoggedIn(activity)) {
                    final Intent intent = new Intent(activity.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.resolveActivity(CadastrarContaActivity.class).getClass());
                    intent.putExtra("index_tela", 108);
                    // The outcome comes back to the activity's onActivityResult with request code
                    // 4000.
                    activity.startActivityForResult(intent, 4000);
                } else if (cupom.isLoyaltyCoupon()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.resgatar_cupom));
                    // The coupon's formatted points fill the placeholder of the
                    // usar_pontos_fidelidade pattern.
                    builder.setMessage(String.format(activity.getString(R.string.usar_pontos_fidelidade), cupom.formatPoints()));
                    // The dialog is not cancelable, so the user must answer it. Yes goes to
                    // VerCupomDialogClickListener with action 3, and No goes to
                    // CancelarDialogListener with 8.
                    builder.setCancelable(false);
                    builder.setNegativeButton(R.string.nao, new CancelarDialogListener(8));
                    builder.setPositiveButton(R.string.sim, new VerCupomDialogClickListener(activity, 3));
                    builder.show();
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
                // This branch uses the fragment's own truncation and analytics, not the
                // activity's.
                bundle.putString("categoria", fragment.truncarFirebase(fragment.getString(R.string.ga_cupom)));
                bundle.putString("item_id", fragment.truncarFirebase(String.valueOf(fragment.cupom.id)));
                // Only a modo_url of exactly "browser" uses abrirUrlNavegador and logs
                // mini_browser "nao". A null or any other value uses abrirUrl and logs "sim". The
                // event is logged after the URL is opened.
                if(fragment.cupom.modo_url != null && fragment.cupom.modo_url.equals("browser")) {
                    fragment.abrirUrlNavegador(fragment.cupom.site_url);
                    bundle.putString("mini_browser", fragment.truncarFirebase("nao"));
                } else {
                    fragment.abrirUrl(fragment.cupom.site_url);
                    bundle.putString("mini_browser", fragment.truncarFirebase("sim"));
                }
                fragment.getmFirebaseAnalytics().logEvent("abrir_navegador", bundle);
                break;
            }
        }
    }

}
