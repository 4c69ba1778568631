/*
 * A cancel listener for a dialog in the WPS payment activity. On cancel it calls cancel(true) on
 * the linked PaymentAsyncTask, then sends a "cancelar_item" analytics event for parking coupons
 * carrying the ticket number and registers the session. activity.ticket must be non-null when this
 * runs.
 */
package app.estacionamento;

import app.support.DialogUtils;
import android.content.DialogInterface;

import androidx.appcompat.app.AnalyticsEvent;

import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.cookie.SessaoUtil;

import analytics.AnalyticsTracker;


public final class WpsCancelListener implements DialogInterface.OnCancelListener {



    public final PagarTicketWPSActivity activity;

    public final PaymentAsyncTask paymentTask;



    public WpsCancelListener(final PagarTicketWPSActivity activity, final PaymentAsyncTask paymentTask) {
        this.activity = activity;
        this.paymentTask = paymentTask;
    }



    @Override
    public void onCancel(final DialogInterface dialog) {
        // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so no coupon
        // result reaches the activity.
        paymentTask.cancel(true);
        final AnalyticsEvent builder = new AnalyticsEvent(activity, "cancelar_item", R.string.mb_fb_cat_estacionamento);
        builder.putId(R.string.mb_fb_item_tipo_cupons_estacionamento);
        DialogUtils.sendCardSavedEvent(activity, builder);
        activity.getString(R.string.mb_ga_pagar_estacionamento);
        activity.getString(R.string.mb_ga_cancelar_exibir_cupons_estacionamento);
        AnalyticsTracker.criarBuilder("").append(activity.ticket.numeroTicket);
        SessaoUtil.registrar(activity);
    }
}
