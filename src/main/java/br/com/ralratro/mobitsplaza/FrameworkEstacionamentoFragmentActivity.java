/*
 * Hosts the parking payment flow provided by PaymentGateway for a coupon passed as the
 * "CupomEmitido" extra. When the gateway is available, the coupon and the fragment manager are
 * handed to it on first creation. Otherwise an error dialog is shown, and its OK button is handled
 * by ActivityClickListener code 16. The navigation style depends on whether a coupon was received.
 */
package br.com.ralratro.mobitsplaza;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import listener.ActivityClickListener;
import app.parking.callbacks.PaymentGateway;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;

public class FrameworkEstacionamentoFragmentActivity extends BaseMenuActivity {
    public CupomEmitido cupomEmitido;
    public final static int DEFAULT_REQUEST_CODE = 0;


    @Override
    public int readNavigationType() {
        // Returns the up-button-without-menu configuration when a coupon is held; otherwise it
        // uses the base class choice.
        return (cupomEmitido != null) ?
                getResources().getInteger(R.integer.config_sem_menu_com_up) :
                super.readNavigationType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent extras = getIntent();

        cupomEmitido = extras.getParcelableExtra("CupomEmitido");

        // Inicia o framework
        PaymentGateway paymentGateway = PaymentGateway.getInstance(this);

        setContentView(R.layout.framework_estacionamento);

        // A pending Pix payment flag switches the action bar title.
        if (this.getIntent().getBooleanExtra("PagamentoPixPendente",false)){
            setMenuTitle(getString(R.string.actionbar_pagamento_pix));
        }

        if (paymentGateway.isAvailable()) {
            // Skipping this on recreation avoids handing the coupon over again while the fragment
            // manager restores the existing fragments.
            if (savedInstanceState == null) {
                paymentGateway.onCouponShown(this, cupomEmitido, getSupportFragmentManager());
            }

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.erro);
            builder.setMessage(R.string.erro_abrir_framework_descricao);
            builder.setPositiveButton(R.string.ok, new ActivityClickListener(16, this));
            builder.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the options menu each time the screen returns to the foreground.
        invalidateOptionsMenu();
    }
}
