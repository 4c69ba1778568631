/*
 * A click listener for the buttons on PromoParkingFragment, where the int action passed by the
 * fragment picks what a click does. The fragment passes 0 to the send-receipts button and 1 to the
 * use-discount button, and passes 2 to the regulation button, which lands in the default branch.
 * Every branch first logs an analytics event built from fragment.promocao.idSistema and
 * fragment.ticket.numeroTicket. The listener then starts a PaymentAsyncTask behind a progress
 * dialog, starts the fragment's coupon validation, or opens the regulation page. All branches read
 * fragment.ticket, so the fragment must have received a non-null ticket in its arguments.
 */
package app.estacionamento;

import app.support.DialogUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AnalyticsEvent;

import br.com.ralratro.mbframeworkestacionamento.ExibirSiteActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.cookie.SessaoUtil;


import analytics.AnalyticsTracker;

import promo.PromoTextWriter;

public final class PromoButtonClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 and 1 have their own cases, and any other value, including the
     * 2 the fragment uses, opens the regulation page.
     */
    public final int action;
    public final PromoParkingFragment fragment;

    public PromoButtonClickListener(PromoParkingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                Context context = fragment.requireContext();
                Context eventContext = fragment.requireContext();
                // idSistema is turned into text because the event description and the helper calls
                // take strings; a null ticket would fail on the next line.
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
                // The progress dialog goes on the fragment field, so the fragment's onDestroy can
                // dismiss it if it is still up when the fragment is destroyed.
                AsyncTask task = new PaymentAsyncTask(2, fragment);
                fragment.progressDialog = new ProgressDialog(fragment.requireContext(), R.style.MBAlertDialog);
                fragment.progressDialog.setMessage(fragment.getString(R.string.mb_carregando));
                fragment.progressDialog.setIndeterminate(true);
                // Not cancelable, so the user cannot dismiss the spinner while the task runs; it
                // is shown before execute so it is visible before the task starts.
                fragment.progressDialog.setCancelable(false);
                fragment.progressDialog.show();
                task.execute(new Void[0]);
                break;
            }

            // Simple discount path: startCouponValidation shows its own cancelable progress dialog
            // and sends the ticket to a TicketRequest, whose result comes back to the fragment's
            // onSuccess or onError.
            case 1: {
                DialogUtils.sendCardSavedEvent(fragment.requireContext(), DialogUtils.createConsultItemStartedNotification(fragment.requireContext(), String.valueOf(fragment.promocao.idSistema), R.string.mb_fb_item_tipo_desconto_simples, fragment.ticket.numeroTicket));
                Context context = fragment.requireContext();
                fragment.getString(R.string.mb_ga_promocao);
                fragment.getString(R.string.mb_ga_consultar_desconto_simples);
                StringBuilder promoText = AnalyticsTracker.builder("");
                PromoTextWriter.append(fragment.promocao, promoText);
                SessaoUtil.trackEvent(context);
                fragment.startCouponValidation();
                break;
            }

            // Regulation path, reached by the fragment's action 2; the fragment only wires this
            // button when promocao.regulamento is non-empty.
            default: {
                Context context = fragment.requireContext();
                Context eventContext = fragment.requireContext();
                String idSistema = String.valueOf(fragment.promocao.idSistema);
                String numeroTicket = fragment.ticket.numeroTicket;
                AnalyticsEvent event = new AnalyticsEvent(eventContext, "exibir_termos", R.string.mb_fb_cat_desconto_estacionamento);
                event.putDescription(idSistema);
                event.putName(numeroTicket);
                DialogUtils.sendCardSavedEvent(context, event);
                Context trackingContext = fragment.requireContext();
                fragment.getString(R.string.mb_ga_promocao);
                fragment.getString(R.string.mb_ga_ver_regulamento);
                StringBuilder promoText = AnalyticsTracker.builder("");
                PromoTextWriter.append(fragment.promocao, promoText);
                SessaoUtil.trackEvent(trackingContext);
                Intent exibirSite = new Intent(fragment.getActivity(), ExibirSiteActivity.class);
                // ticket.promocao was set to the fragment's promotion in onCreate, so this URL is
                // the same regulamento that made the button visible.
                exibirSite.putExtra("url", fragment.ticket.promocao.regulamento);
                // ExibirSiteActivity receives the page address under "url" and the action bar
                // title under "titulo".
                exibirSite.putExtra("titulo", fragment.getString(R.string.mb_actionbar_regulamento));
                fragment.startActivity(exibirSite);
            }
        }
    }
}
