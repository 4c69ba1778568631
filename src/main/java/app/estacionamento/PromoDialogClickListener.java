/*
 * Handles button clicks in the alert dialogs that PromoParkingFragment builds, with the int action
 * picking the behaviour. showCouponDialog wires 0 to "add receipt", 1 to "finish and activate" and
 * 2 to "cancel". The error and warning dialogs use 3, which falls to the default branch. Each
 * branch clears fragment.detail, so a message about a rejected receipt is not carried into the
 * next summary dialog. The cancel and default branches also reset the ticket's discount value and
 * receipt list. Branch 1 ends the flow by returning the ticket to the hosting activity.
 */
package app.estacionamento;

import app.support.DialogUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AnalyticsEvent;

import br.com.ralratro.mbframeworkestacionamento.PromocaoEstacionamentoWPSActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

import app.cookie.SessaoUtil;


import analytics.AnalyticsTracker;

import promo.PromoTextWriter;

public final class PromoDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 adds a receipt, 1 confirms the discount, 2 cancels with analytics, and any other value (3
     * from the error dialogs) resets silently.
     */
    public final int action;
    public final PromoParkingFragment fragment;

    public PromoDialogClickListener(PromoParkingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                Context context = fragment.requireContext();
                Context eventContext = fragment.requireContext();
                String idSistema = String.valueOf(fragment.promocao.idSistema);
                String numeroTicket = fragment.ticket.numeroTicket;
                AnalyticsEvent event = new AnalyticsEvent(eventContext, "enviar_item", R.string.mb_fb_cat_desconto_estacionamento);
                event.putId(R.string.mb_fb_item_tipo_nota_fiscal);
                event.putDescription(idSistema);
                event.putName(numeroTicket);
                DialogUtils.sendCardSavedEvent(context, event);
                Context trackingContext = fragment.requireContext();
                fragment.getString(R.string.mb_ga_promocao);
                fragment.getString(R.string.mb_ga_enviar_cupom_fiscal);
                StringBuilder promoText = AnalyticsTracker.builder("");
                PromoTextWriter.append(fragment.promocao, promoText);
                SessaoUtil.trackEvent(trackingContext);
                // The summary dialog is closed before the progress dialog appears, so only the
                // spinner is on screen while the PaymentAsyncTask runs.
                dialog.dismiss();
                // Cleared so a later showCouponDialog builds its message from ticket.mensagem
                // alone, without the previous rejection text as a prefix.
                fragment.detail = null;
                AsyncTask task = new PaymentAsyncTask(2, fragment);
                // Stored on the fragment so its onDestroy can dismiss the spinner if it is still
                // showing.
                fragment.progressDialog = new ProgressDialog(fragment.requireContext(), R.style.MBAlertDialog);
                fragment.progressDialog.setMessage(fragment.getString(R.string.mb_carregando));
                fragment.progressDialog.setIndeterminate(true);
                fragment.progressDialog.setCancelable(false);
                fragment.progressDialog.show();
                task.execute(new Void[0]);
                break;
            }

            case 1: {
                // Logged before the dialog closes and the activity finishes, because the fragment
                // context is still needed to build and send the event.
                DialogUtils.sendCardSavedEvent(fragment.requireContext(), DialogUtils.createApplyDiscountNotification(fragment.requireContext(), String.valueOf(fragment.promocao.idSistema), R.string.mb_fb_item_tipo_desconto_nota_fiscal, fragment.ticket.numeroTicket));
                Context context = fragment.requireContext();
                fragment.getString(R.string.mb_ga_promocao);
                fragment.getString(R.string.mb_ga_aplicar_desconto_cupom_fiscal);
                StringBuilder promoText = AnalyticsTracker.builder("");
                PromoTextWriter.append(fragment.promocao, promoText);
                SessaoUtil.trackEvent(context);
                dialog.dismiss();
                fragment.detail = null;

                // hand the validated ticket back to the hosting activity
                Activity activity = (PromocaoEstacionamentoWPSActivity) fragment.listener;
                // The result intent carries the validated ticket under "ticket", with its receipts
                // and discount as returned by the last validation in onSuccess.
                Intent intent = new Intent();
                intent.putExtra("ticket", fragment.ticket);
                activity.setResult(Activity.RESULT_OK, intent);
                // Finishing the host ends the promotion screen; the caller reads the ticket from
                // the RESULT_OK intent.
                activity.finish();
                break;
            }

            case 2: {
                Context context = fragment.requireContext();
                Context eventContext = fragment.requireContext();
                String idSistema = String.valueOf(fragment.promocao.idSistema);
                String numeroTicket = fragment.ticket.numeroTicket;
                AnalyticsEvent event = new AnalyticsEvent(eventContext, "cancelar_desconto", R.string.mb_fb_cat_desconto_estacionamento);
                event.putId(R.string.mb_fb_item_tipo_nota_fiscal);
                event.putDescription(idSistema);
                event.putName(numeroTicket);
                DialogUtils.sendCardSavedEvent(context, event);
                Context trackingContext = fragment.requireContext();
                fragment.getString(R.string.mb_ga_promocao);
                fragment.getString(R.string.mb_ga_cancelar_desconto_cupom_fiscal);
                StringBuilder promoText = AnalyticsTracker.builder("");
                PromoTextWriter.append(fragment.promocao, promoText);
                SessaoUtil.trackEvent(trackingContext);
                // Cancelling drops the discount and every scanned receipt; notas gets a new empty
                // list rather than null, so later code that adds to it keeps working.
                fragment.detail = null;
                fragment.ticket.valorDesconto = 0;
                // With notas empty, a later cancelled scan in onActivityResult will not reopen the
                // summary dialog.
                fragment.ticket.notas = new ArrayList<>();

                dialog.dismiss();
                break;
            }

            // Action 3 comes from the OK button of error dialogs: the same reset as cancel but
            // without analytics, so the next scan starts a fresh receipt list.
            default:
                dialog.dismiss();
                fragment.detail = null;
                fragment.ticket.valorDesconto = 0;
                fragment.ticket.notas = new ArrayList<>();
        }
    }
}
