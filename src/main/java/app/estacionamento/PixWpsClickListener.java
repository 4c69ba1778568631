/*
 * Handles the buttons of a dialog in the WPS Pix payment activity: action 0 only dismisses the
 * dialog, while any other action finishes the activity with RESULT_CANCELED. Both branches first
 * send the same analytics event built from the activity's Pix transaction, with the ticket number,
 * the promotion id when there is a promotion, the applied coupon id when there is one, and the
 * plate. The two events differ only in their final boolean. Each branch then registers the
 * session. The finishing branch returns the Pix transaction to the caller inside the result
 * intent.
 */
package app.estacionamento;

import app.support.DialogUtils;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketPixWPSActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.cookie.SessaoUtil;

import analytics.AnalyticsTracker;


import promo.PromoTextWriter;

public final class PixWpsClickListener implements DialogInterface.OnClickListener {



    /**
     * Qual tipo de operação o listener deve realizar.
     */
    public final int action;

    /**
     * Activity com as habilidades necessárias.
     */
    public final PagarTicketPixWPSActivity activity;



    /**
     * Action 0 keeps the activity open; every other value finishes it.
     */
    public PixWpsClickListener(final PagarTicketPixWPSActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }



    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The pressed button (which) is not read; the branch depends only on action.
        switch (action) {
            case 0:
                // Both optional ids are null-checked, so a ticket with no promotion or no applied
                // coupon still yields an event; transacaoPix and its ticket must be non-null.
                DialogUtils.sendCardSavedEvent(activity, DialogUtils.createOptionAlert(R.string.mb_fb_item_tipo_sair_pix, activity,
                        activity.transacaoPix.ticket.numeroTicket, activity.transacaoPix.ticket.promocao != null ? String.valueOf(activity.transacaoPix.ticket.promocao.idSistema) : null,
                        MBFrameworkEstacionamento.getInstance(activity).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(activity).getCupomEstacionamentoWPSAplicado().getIdCupom() : null, MBFrameworkEstacionamento.getInstance(activity).getPlaca(), false));
                activity.getString(R.string.mb_ga_pagar_estacionamento);
                activity.getString(R.string.mb_ga_escolher_opcao_nao_sair);
                AnalyticsTracker.criarBuilder("").append(activity.transacaoPix.ticket.numeroTicket);
                MBFrameworkEstacionamento.getInstance(activity).getPlaca();

                // The promotion id is written only when the ticket has a promotion.
                if (activity.transacaoPix.ticket.promocao != null) {
                    AnalyticsTracker.criarBuilder("").append(activity.transacaoPix.ticket.promocao.idSistema);
                }

                SessaoUtil.registrar(activity);
                // Only the activity's own dialog is closed here; the activity keeps running.
                activity.dialog.dismiss();
                break;
            default:
                // Same event as in action 0 except for the last argument, true here.
                DialogUtils.sendCardSavedEvent(activity, DialogUtils.createOptionAlert(R.string.mb_fb_item_tipo_sair_pix, activity,
                        activity.transacaoPix.ticket.numeroTicket, activity.transacaoPix.ticket.promocao != null ? String.valueOf(activity.transacaoPix.ticket.promocao.idSistema) : null,
                        MBFrameworkEstacionamento.getInstance(activity).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(activity).getCupomEstacionamentoWPSAplicado().getIdCupom() : null, MBFrameworkEstacionamento.getInstance(activity).getPlaca(), true));
                activity.getString(R.string.mb_ga_pagar_estacionamento);
                activity.getString(R.string.mb_ga_escolher_opcao_sair);
                AnalyticsTracker.criarBuilder("").append(activity.transacaoPix.ticket.numeroTicket);
                MBFrameworkEstacionamento.getInstance(activity).getPlaca();

                if (activity.transacaoPix.ticket.promocao != null) {
                    final StringBuilder builder = AnalyticsTracker.criarBuilder("");
                    // This branch passes the whole promotion object to PromoTextWriter, where
                    // action 0 appends only idSistema.
                    PromoTextWriter.append(activity.transacaoPix.ticket.promocao, builder);
                }

                SessaoUtil.registrar(activity);

                final Intent intent = new Intent();
                // The cast picks the putExtra(String, Parcelable) overload, since a bare null
                // would be ambiguous; "recibo" is present but null.
                intent.putExtra("recibo", (Parcelable) null);
                intent.putExtra("transacao_pix", activity.transacaoPix);
                // The caller gets RESULT_CANCELED yet still receives the Pix transaction in the
                // extras.
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
                break;
        }
    }
}
