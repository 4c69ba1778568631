package app.estacionamento;

import android.content.DialogInterface;

import androidx.appcompat.app.f_2;

import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.cookie.SessaoUtil;

import analytics.AnalyticsTracker;

import util.DialogUtils;

/**
 * When the coupon loading dialog is cancelled, this stops the running coupon task and records the
 * cancellation.
 */
public final class WpsCancelListener implements DialogInterface.OnCancelListener {



    public final PagarTicketWPSActivity activity;

    public final PaymentAsyncTask paymentTask;



    public WpsCancelListener(final PagarTicketWPSActivity activity, final PaymentAsyncTask paymentTask) {
        this.activity = activity;
        this.paymentTask = paymentTask;
    }



    @Override
    public void onCancel(final DialogInterface dialog) {
        // Passing true lets the background thread be interrupted, not just the result dropped.
        paymentTask.cancel(true);
        final f_2 builder = new f_2(activity, "cancelar_item", R.string.mb_fb_cat_estacionamento);
        builder.a(R.string.mb_fb_item_tipo_cupons_estacionamento);
        DialogUtils.registrarEvento(activity, builder);
        activity.getString(R.string.mb_ga_pagar_estacionamento);
        activity.getString(R.string.mb_ga_cancelar_exibir_cupons_estacionamento);
        AnalyticsTracker.criarBuilder("").append(activity.ticket.numeroTicket);
        SessaoUtil.registrar(activity);
    }
}
