/*
 * Hosts the Pix payment screen for a parking ticket. onCreate reads the "transacao_pix" parcelable
 * and two booleans from the launching Intent, passes the transaction and the discount-error flag
 * to a PagarTicketPixFragment placed in the layout container, and keeps the transaction and the
 * pending flag in fields. The toolbar up button and the back button follow the same exit rule.
 * When abrirTransacaoPendente is set, the activity finishes at once with RESULT_CANCELED, a null
 * "recibo" and the same transaction. Otherwise it shows a non-cancelable yes/no dialog whose
 * buttons are handled by PixWpsClickListener, and onDestroy dismisses that dialog if it is still
 * open.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.estacionamento.BaseActivity;
import app.estacionamento.PagarTicketPixFragment;
import app.estacionamento.PixWpsClickListener;

import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoPix;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;


public class PagarTicketPixWPSActivity extends BaseActivity {

    /**
     * Kept in a field so that onDestroy can dismiss a dialog that is still showing when the
     * activity is destroyed.
     */
    public AlertDialog dialog;
    /**
     * Read from the Intent in onCreate and handed back to the caller in the cancel result when
     * leaving a pending transaction.
     */
    public PagamentoPix transacaoPix;
    /**
     * Chooses the exit path in onSupportNavigateUp and onBackPressed, and is false when the extra
     * is absent.
     */
    public boolean abrirTransacaoPendente;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_pagar_ticket_estacionamento_pix_wps);
        setupToolbar(R.string.mb_actionbar_pagamento_pix);

        Fragment pagarTicketPixFragment = new PagarTicketPixFragment();

        if (getIntent() != null) {
            transacaoPix = getIntent().getExtras().getParcelable("transacao_pix");
            abrirTransacaoPendente = getIntent().getExtras().getBoolean("abrirTransacaoPendente", false);
            boolean erroAoAplicarDesconto = getIntent().getExtras().getBoolean("erroAoAplicarDesconto", false);

            // Arguments are attached only when a transaction came in. Without one, the fragment is
            // added with no arguments, so erroAoAplicarDesconto is not passed either.
            if (transacaoPix != null) {
                Bundle args = new Bundle();
                args.putParcelable("transacao_pix", transacaoPix);
                args.putBoolean("erroAoAplicarDesconto", erroAoAplicarDesconto);
                pagarTicketPixFragment.setArguments(args);
            }
        }

        // On recreation the FragmentManager restores the fragment that was already added, so
        // adding it again would stack a second copy in the container. In that case the fragment
        // built above is simply discarded.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setReorderingAllowed(true);
            // 1: operação de adicionar o fragment ao container
            fragmentTransaction.add(R.id.mb_estacionamento_pix_container_frag, pagarTicketPixFragment, null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Uses the same branching as onBackPressed, so the up arrow and the back button leave the
        // screen in the same way.
        if (abrirTransacaoPendente) {
            Intent intent = new Intent();
            intent.putExtra("recibo", (Parcelable) null);
            intent.putExtra("transacao_pix", transacaoPix);
            setResult(BaseActivity.RESULT_CANCELED, intent);
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PagarTicketPixWPSActivity.this);
            builder.setTitle(R.string.mb_titulo_aviso_pagamento_nao_confirmado);
            builder.setMessage(R.string.mb_aviso_pagamento_nao_confirmado);
            builder.setCancelable(false);
            // The listener gets this activity plus 1 for the positive button and 0 for the
            // negative one, and it decides what each choice does.
            builder.setPositiveButton(R.string.mb_sim, new PixWpsClickListener(this, 1));
            builder.setNegativeButton(R.string.mb_nao, new PixWpsClickListener(this, 0));
            dialog = builder.create();
            dialog.show();
        }

        // The result is false in both branches; the screen is left through finish() or through the
        // dialog's listener.
        return false;
    }

    @Override
    public final void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity,
        // which Android would otherwise report as a leaked window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // For a pending transaction, the caller gets RESULT_CANCELED with a null "recibo" extra
        // and the transaction back. super.onBackPressed is never called here, so finish() alone
        // closes the screen.
        if (abrirTransacaoPendente) {
            Intent intent = new Intent();
            intent.putExtra("recibo", (Parcelable) null);
            intent.putExtra("transacao_pix", transacaoPix);
            setResult(BaseActivity.RESULT_CANCELED, intent);
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PagarTicketPixWPSActivity.this);
            builder.setTitle(R.string.mb_titulo_aviso_pagamento_nao_confirmado);
            builder.setMessage(R.string.mb_aviso_pagamento_nao_confirmado);
            // Because the dialog is not cancelable, touching outside it or pressing back again
            // leaves it open until yes or no is chosen.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.mb_sim, new PixWpsClickListener(this, 1));
            builder.setNegativeButton(R.string.mb_nao, new PixWpsClickListener(this, 0));
            dialog = builder.create();
            dialog.show();
        }
    }
}
