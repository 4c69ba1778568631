/*
 * Response listener that fills a caller-owned list and signals completion through a shared
 * one-element boolean array. On success, each element of request.result is converted by
 * controller.buildCouponObject and appended when non-null. Reflective or runtime failures are
 * printed and skipped, so one bad coupon does not drop the rest. On error, an ErrorDialogRunnable
 * is posted through runOnUiThread. In both paths concluido[0] is set last, after the list is
 * filled or the dialog is posted.
 */
package callbacks;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiRequest;
import app.api.ResponseListener;
import app.parking.callbacks.ErrorDialogRunnable;
import app.parking.callbacks.ParkingWpsHandler;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;

/**
 * Answer of the request for the client's coupons issued for WPS parking, asked when the WPS
 * payment screen offers coupons (cuponsDisponiveis). Each issued coupon becomes a parking coupon
 * (MBCupomEstacionamentoWPS) in cupons; a coupon that cannot be converted is left out. On failure
 * an error is shown; a session that expired (-401) sends the client to the start screen on OK.
 * concluido[0] is set once either answer came.
 */
public final class CouponsLoadCallback implements ResponseListener {
    public final ParkingWpsHandler controller;
    public final ArrayList cupons;
    public final Activity activity;
    public final Context context;
    public final boolean[] concluido;

    public CouponsLoadCallback(ParkingWpsHandler controller, ArrayList cupons, Activity activity, Context context, boolean[] concluido) {
        this.controller = controller;
        this.cupons = cupons;
        this.activity = activity;
        this.context = context;
        this.concluido = concluido;
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request) {
        List emitidos = (List) request.result;
        // A null result is handled as "no coupons", and concluido still becomes true.
        if (emitidos != null) {
            for (Object item : emitidos) {
                try {
                    // Each element must be a CupomEmitido. A different type throws
                    // ClassCastException, which is caught as a RuntimeException and skipped.
                    Object cupom = controller.buildCouponObject((CupomEmitido) item);
                    if (cupom != null) {
                        cupons.add(cupom);
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        concluido[0] = true;
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest request) {
        // request.error may be null. Only code -401 raises the expired-session flag; a code of
        // -500, for example, shows the error without it.
        boolean sessaoExpirada = request.error != null && request.error.code == -401;
        // runOnUiThread runs the runnable at once when already on the UI thread and queues it
        // otherwise. Because of that queueing, concluido may become true before the dialog
        // appears.
        activity.runOnUiThread(new ErrorDialogRunnable(this, context, R.string.erro_listar_cupons, sessaoExpirada, activity));
        concluido[0] = true;
    }
}
