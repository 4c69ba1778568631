/*
 * Base for the parking payment providers and the factory that picks one. getInstance reads an
 * integer from the PAGAMENTO_DISPONIVEL meta-data and compares it with resource constants to build
 * a ParkingWpsHandler, a ParkingIntegrator of type 1 or 0, or a ParkingFallbackHandler, keeping it
 * in a static field per activity. startPayment, startPaymentSilently and printCoupon all call
 * runPayment, which checks the network, shows a blocking progress dialog and submits an
 * AccountRequest with the stored session. The response listener handles what follows, and
 * subclasses supply isAvailable and may override the empty hooks.
 */
package app.parking.callbacks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.CupomActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;

import app.api.AccountRequest;
import app.cookie.SessaoUtil;

public abstract class PaymentGateway {
    /**
     * Static, so it holds the activity it was built for until a different activity asks and it is
     * replaced.
     */
    public static PaymentGateway instance;
    public final BaseActivity activity;

    public abstract boolean isAvailable();

    public PaymentGateway(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    // The provider is picked from the PAGAMENTO_DISPONIVEL manifest meta-data on first use.
    public static PaymentGateway getInstance(BaseActivity baseActivity) {
        int paymentType;
        // Used when the package lookup throws; the same resource is also the default when the key
        // is absent.
        int defaultType = baseActivity.getResources().getInteger(R.integer.sem_pagamento);
        try {
            ApplicationInfo applicationInfo = baseActivity.getPackageManager().getApplicationInfo(baseActivity.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so this line throws and
            // the catch falls back to the same default.
            paymentType = applicationInfo.metaData.getInt("PAGAMENTO_DISPONIVEL", baseActivity.getResources().getInteger(R.integer.sem_pagamento));
        } catch (Exception e) {
            e.printStackTrace();
            paymentType = defaultType;
        }
        // The type is read on every call and used when there is no cached provider or the cached
        // one is bound to a different activity.
        if (instance == null || instance.activity != baseActivity) {
            // Example: a meta-data value equal to R.integer.pagamento_linkc fails the first two
            // comparisons and builds a ParkingIntegrator of type 0; a value matching none of the
            // three gives ParkingFallbackHandler.
            if (paymentType == baseActivity.getResources().getInteger(R.integer.pagamento_wps)) {
                instance = new ParkingWpsHandler(baseActivity);
            } else if (paymentType == baseActivity.getResources().getInteger(R.integer.pagamento_nepos_pagpark)) {
                instance = new ParkingIntegrator(baseActivity, 1);
            } else if (paymentType == baseActivity.getResources().getInteger(R.integer.pagamento_linkc)) {
                instance = new ParkingIntegrator(baseActivity, 0);
            } else {
                instance = new ParkingFallbackHandler(baseActivity);
            }
        }
        return instance;
    }

    public boolean needsSetup() {
        return false;
    }

    public void startPayment(BaseActivity baseActivity) {
        // The boolean becomes finishOnError for the response listener: true here, false in the
        // silent and coupon variants.
        runPayment(baseActivity, true, null);
    }

    public void startPaymentSilently(BaseActivity baseActivity) {
        runPayment(baseActivity, false, null);
    }

    public void printCoupon(CupomActivity cupomActivity, CupomEmitido cupomEmitido) {
        // Coupon printing goes through the same account request, adding the coupon and passing
        // false for finishOnError.
        runPayment(cupomActivity, false, cupomEmitido);
    }

    public void onCouponIssued(BaseActivity baseActivity, boolean finishOnError, CupomEmitido cupomEmitido) {
    }

    public boolean isWpsPayment() {
        return this instanceof ParkingWpsHandler;
    }

    public void onCouponShown(Activity activity, CupomEmitido cupomEmitido, FragmentManager fragment) {
    }

    public final void runPayment(BaseActivity baseActivity, boolean finishOnError, CupomEmitido cupomEmitido) {
        // Without a network no request is made, and the warning's OK button finishes an
        // EstacionamentoActivity or only dismisses the dialog.
        if (!RalratroPlazaApplication.isNetworkAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.erro_sem_internet);
            // 17039370 is android.R.string.ok
            builder.setPositiveButton(17039370, new DismissOrFinishListener(baseActivity, 0));
            builder.setCancelable(false);
            builder.show();
            return;
        }
        // The spinner is indeterminate and cannot be cancelled; it is handed to the response
        // listener with the activity, flag and coupon, so closing it is left to that listener.
        ProgressDialog dialog = ProgressDialog.show(baseActivity, null, baseActivity.getString(R.string.carregando), true);
        dialog.setCancelable(false);
        new AccountRequest(new androidx.emoji2.text.AccountResponseListener(this, baseActivity, dialog, finishOnError, cupomEmitido), SessaoUtil.loadSession(baseActivity)).submit();
    }
}
