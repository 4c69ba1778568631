/*
 * Answers every call made through a dynamic proxy by matching the method name, so overloads that
 * share a name take the same path and argument positions are fixed per name. A call either
 * forwards tracking to the controller's activity or acts on a payment result. Payment results set
 * the controller's transactionReleased and pixPending flags, reserve or cancel coupons through
 * CouponRequest, and write or clear the saved transaction. That transaction lives in a preferences
 * file named from the stored client uuid and the controller's establishment id. Queries that
 * return data run their request with execute, then notifyResult, and read what callbacks left in
 * shared one-element arrays or lists.
 */
package app.parking.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.DropDownNavigation;

import analytics.AnalyticsTracker;

import app.api.AccountRequest;
import app.api.CouponRequest;
import app.api.EmittedCouponsRequest;

import br.com.ralratro.mobitsplaza.BaseActivity;

import app.cookie.SessaoUtil;

import callbacks.CouponsLoadCallback;
import payment.PaymentCheckCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import app.maps.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dynamic proxy handler for the parking framework callbacks.
 * Type 0 forwards screen and event tracking; any other type handles payment, coupon
 * and PIX events and keeps the pending transaction in the shared preferences.
 */
public final class PaymentCallbackHandler2 implements InvocationHandler {

    public final int type;
    /**
     * Shared with the callbacks built here; it holds the activity, the establishment id and the
     * flags this handler sets.
     */
    public final ParkingWpsHandler controller;

    public PaymentCallbackHandler2(ParkingWpsHandler controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (this.type) {
            case 0:
                BaseActivity activity = this.controller.activity;
                // The proxy passes null args for a method with no parameters, hence the null check
                // before the length is read.
                if (method.getName().equals("exibiuTela") && args != null) {
                    if (args.length == 1) {
                        Log.e("teste", "exibiuTela " + (String) args[0]);
                        AnalyticsTracker.trackScreen(activity, (String) args[0]);
                    } else {
                        Log.e("IntegradorEstacionament", "exibiuTela tem " + args.length + ", mas era esperado 1 parametro");
                    }
                }
                if (method.getName().equals("realizouEvento") && args != null) {
                    // A wrong argument count is only logged; with two arguments, the name and
                    // Bundle go straight to the activity's firebaseAnalytics.
                    if (args.length == 2) {
                        Log.e("teste", "realizouEvento");
                        Log.e("teste - realizouEvento", (String) args[0] + " - " + (Bundle) args[1]);
                        activity.firebaseAnalytics.logEvent((String) args[0], (Bundle) args[1]);
                    } else {
                        Log.e("IntegradorEstacionament", "realizouEvento tem " + args.length + ", mas era esperado 2 parametros");
                    }
                }
                break;

            default:
                ParkingWpsHandler handler = this.controller;
                // A failed lookup only stamps the error time; no flag or saved data changes.
                if (method.getName().equals("erroAoRealizarConsulta")) {
                    DialogUtils.recordErrorTime(handler.activity);
                } else {
                    // The payment success call carries the ticket at index 1 and the coupon id at
                    // index 11, so at least twelve arguments are expected.
                    if (method.getName().equals("sucessoAoRealizarPagamento") && args != null) {
                        String ticketNumber = (String) args[1];
                        String couponId = (String) args[11];
                        // Marked released before any coupon request or cleanup, so the flag is set
                        // even when no coupon was used.
                        handler.transactionReleased = true;
                        // Only a non-empty coupon id redeems its reservation; the
                        // ReservationCouponCallback of kind 0 logs the outcome as
                        // resgatar_reserva_cupom.
                        if (couponId != null && !couponId.isEmpty()) {
                            new CouponRequest(
                                    new ReservationCouponCallback(handler, ticketNumber, couponId, 0),
                                    SessaoUtil.getSession(handler.activity),
                                    couponId, ticketNumber, 2
                            ).submit();
                        }

                        // After the controller's own pending state is cleared, the same
                        // preferences file that the PIX branch writes is emptied below.
                        handler.clearPendingTransaction();
                        // The file name joins the prefix, the uuid and the establishment id with
                        // no separator; for example, uuid ab12 and id 7 give transacao_salvaab127.
                        StringBuilder prefsName = new StringBuilder("transacao_salva");
                        Context context = handler.activity;
                        JSONObject client;
                        // A missing client entry yields an empty string, which JSONObject rejects,
                        // so the code falls back to an empty object and the uuid stays empty.
                        try {
                            client = new JSONObject(
                                    context.getSharedPreferences("cliente", Context.MODE_PRIVATE).getString("cliente_objeto", ""));
                        } catch (JSONException e) {
                            client = new JSONObject();
                        }
                        String uuid = "";
                        try {
                            uuid = client.getString("uuid");
                        } catch (JSONException e) {
                            // without a stored uuid the name uses an empty one
                        }
                        SharedPreferences.Editor editor = context.getSharedPreferences(
                                prefsName.append(uuid).append(handler.wpsEstablishmentId).toString(), Context.MODE_PRIVATE).edit();
                        // The ten transaction keys are removed; transacao_pendente_status, which
                        // the PIX branch also writes, is left as it is.
                        editor.remove("numeroTicket");
                        editor.remove("idTransacao");
                        editor.remove("qrCodePix");
                        editor.remove("idPromocao");
                        editor.remove("idCupom");
                        editor.remove("nomeCupomOuPromo");
                        editor.remove("valorPagamento");
                        editor.remove("valorDesconto");
                        editor.remove("dataHoraSaida");
                        editor.remove("dataHoraEntrada");
                        // apply queues the write to disk without blocking this call.
                        editor.apply();
                    } else if (method.getName().equals("cartaoGravadoComBandeira")) {
                        String card = (String) args[0];
                        String brand = (String) args[1];
                        // no-op
                    } else if (method.getName().equals("erroAoRealizarPagamento")) {
                        // On a failed payment the ticket is at index 0 and the coupon id at index
                        // 2.
                        String ticketNumber = (String) args[0];
                        String couponId = (String) args[2];
                        DialogUtils.recordErrorTime(handler.activity);
                        // Unlike the success path, the flag is reset and the saved preferences
                        // file is not touched; only the controller's pending state is cleared.
                        handler.transactionReleased = false;
                        handler.clearPendingTransaction();
                        // A used coupon has its reservation cancelled, and the callback of kind 1
                        // logs cancelar_reserva_cupom. The early return gives the same null as
                        // falling through would.
                        if (couponId != null && !couponId.isEmpty()) {
                            new CouponRequest(
                                    new ReservationCouponCallback(handler, ticketNumber, couponId, 1),
                                    SessaoUtil.getSession(handler.activity),
                                    couponId, ticketNumber, 0
                            ).submit();
                            return null;
                        }
                    } else if (method.getName().equals("sucessoAoExibirComprovante")) {
                        // The first argument must be an Activity, or the cast fails.
                        DialogUtils.showRatingDialogIfNeeded((Activity) args[0]);
                    } else {
                        Object[] logArgs;
                        // The list and the one-element done array are passed to the callback, so
                        // what it records is visible here. The single Activity argument serves as
                        // both Activity and Context.
                        if (method.getName().equals("cuponsDisponiveis")) {
                            ArrayList couponList = new ArrayList();
                            boolean[] done = new boolean[]{false};
                            EmittedCouponsRequest request = new EmittedCouponsRequest(
                                    new CouponsLoadCallback(handler, couponList, (Activity) args[0], (Context) args[0], done),
                                    SessaoUtil.getSession(handler.activity)
                            );
                            // execute returns the status here and notifyResult hands it to the
                            // callback before the list is returned, so the caller gets whatever
                            // the callback added by then.
                            request.notifyResult(request.execute().intValue());
                            return couponList;
                        }

                        if (method.getName().equals("podePagarTicket")) {
                            String ticketNumber = (String) args[1];
                            String couponId = (String) args[2];
                            // result is a one-element holder the callback can set; its slot starts
                            // null, and null is returned if nothing sets it.
                            String[] result = new String[]{null};
                            // With a non-empty coupon id the check goes through a coupon request
                            // with a DropDownNavigation callback; otherwise an AccountRequest with
                            // PaymentCheckCallback answers.
                            if (couponId != null && !couponId.isEmpty()) {
                                CouponRequest request = new CouponRequest(
                                        new DropDownNavigation(handler, ticketNumber, couponId, (Activity) args[0], (Context) args[0], result),
                                        SessaoUtil.getSession(handler.activity),
                                        couponId, ticketNumber, 1
                                );
                                int status = request.execute();
                                request.notifyResult(status);
                            } else {
                                AccountRequest request = new AccountRequest(
                                        new PaymentCheckCallback(handler, (Activity) args[0], (Context) args[0], result),
                                        SessaoUtil.getSession(handler.activity)
                                );
                                int status = request.execute();
                                request.notifyResult(status);
                            }
                            return result[0];
                        }

                        if (method.getName().equals("sucessoAoSolicitarPagamentoPixDoTicket")) {
                            // logArgs follows the format string, not the argument order: the plate
                            // read at index 1 is placed last.
                            logArgs = new Object[11];
                            String ticketNumber = (String) args[0];
                            String plate = (String) args[1];
                            String transactionId = (String) args[2];
                            String qrCodePix = (String) args[3];
                            Date exitDate = (Date) args[4];
                            Date entryDate = (Date) args[5];
                            // Integer arguments are unboxed, so a null promotion id, payment value
                            // or discount value throws NullPointerException.
                            int promotionId = (Integer) args[6];
                            String couponId = (String) args[7];
                            String couponOrPromoName = (String) args[8];
                            int paymentValue = (Integer) args[9];
                            int discountValue = (Integer) args[10];
                            logArgs[0] = ticketNumber;
                            logArgs[1] = transactionId;
                            logArgs[2] = qrCodePix;
                            logArgs[3] = exitDate;
                            logArgs[4] = entryDate;
                            logArgs[5] = promotionId;
                            logArgs[6] = couponId;
                            logArgs[7] = couponOrPromoName;
                            logArgs[8] = paymentValue;
                            logArgs[9] = discountValue;
                            logArgs[10] = plate;
                            Log.e("MBFrameworkEstac", String.format("sucessoAoSolicitarPagamentoPixDoTicket - numeroTicket: %s - idTransacao: %s - qrCodePix: %s - dataHoraSaida: %s - dataHoraEntrada: %s idPromocao: %d - idCupom: %s - nomeCupomOuPromo: %s - valorPagamento: %d - valorDesconto: %d - placa: %s ", logArgs));
                            StringBuilder prefsName = new StringBuilder("transacao_salva");
                            Context context = handler.activity;
                            JSONObject client;
                            try {
                                client = new JSONObject(
                                        context.getSharedPreferences("cliente", Context.MODE_PRIVATE).getString("cliente_objeto", ""));
                            } catch (JSONException e) {
                                client = new JSONObject();
                            }
                            String uuid = "";
                            try {
                                uuid = client.getString("uuid");
                            } catch (JSONException e) {
                                // without a stored uuid the name uses an empty one
                            }
                            SharedPreferences transactionPrefs = context.getSharedPreferences(
                                    prefsName.append(uuid).append(handler.wpsEstablishmentId).toString(), Context.MODE_PRIVATE);
                            // Set before the editor writes it, so transacao_pendente_status is
                            // stored as true.
                            handler.pixPending = true;
                            SharedPreferences.Editor editor = transactionPrefs.edit();
                            editor.putString("numeroTicket", ticketNumber);
                            editor.putString("idTransacao", transactionId);
                            editor.putString("qrCodePix", qrCodePix);
                            editor.putInt("idPromocao", promotionId);
                            editor.putString("idCupom", couponId);
                            editor.putString("nomeCupomOuPromo", couponOrPromoName);
                            editor.putInt("valorPagamento", paymentValue);
                            editor.putInt("valorDesconto", discountValue);
                            // Dates are stored as epoch milliseconds; entry and exit must be
                            // non-null here.
                            editor.putLong("dataHoraEntrada", entryDate.getTime());
                            editor.putLong("dataHoraSaida", exitDate.getTime());
                            editor.putBoolean("transacao_pendente_status", handler.pixPending);
                            editor.apply();
                        } else if (method.getName().equals("textoBannerPromocoesDisponiveis")) {
                            return "";
                        }

                        // A separate if, not part of the chain above; it cannot match after the
                        // PIX success branch has run, because the names differ.
                        if (method.getName().equals("erroAoSolicitarPagamentoPixDoTicket")) {
                            String ticketNumber = (String) args[0];
                            String message = (String) args[1];
                            String couponId = (String) args[2];
                            String plate = (String) args[3];
                            // A PIX request error stamps the error time and logs; pixPending and
                            // the saved file stay unchanged.
                            DialogUtils.recordErrorTime(handler.activity);
                            Log.e("MBFrameworkEstac", String.format("erroAoSolicitarPagamentoPixDoTicket - numeroTicket: %s mensagem: %s- idCupom: %s -placa: %s ", ticketNumber, message, couponId, plate));
                        }
                    }
                }
                break;
        }
        // Every call that does not return earlier, including all tracking calls, returns null.
        return null;
    }
}
