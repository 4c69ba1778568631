/*
 * Parking screen that reads PAGAMENTO_DISPONIVEL from the application meta-data in onCreate and
 * passes that value to iniciarPagamento. iniciarPagamento sends a user with no session token to
 * account registration for result 4000. Otherwise it uses the silent payment gateway for three
 * payment types, or, for NEPOS, either embeds the NEPOS fragment or opens another activity for
 * result 4000. onActivityResult first forwards every result to the fragment in
 * estacionamento_frag, then retries or closes on 4000 and closes on 2000/2001 when the session
 * expired. The options menu is inflated only in NEPOS mode.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cookie.SessaoUtil;
import app.data.CustomerData;
import app.parking.callbacks.PaymentGateway;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import analytics.AnalyticsTracker;

public class EstacionamentoActivity extends BaseMenuActivity {
    /**
     * Points at this activity; it is set in onCreate.
     */
    public EstacionamentoActivity activity;
    /**
     * If the meta-data lookup throws, for instance when the application has no meta-data bundle,
     * this keeps Java's default 0 rather than sem_pagamento; sem_pagamento is only the fallback
     * for a missing key.
     */
    public int pagamentoDisponivel;

    /**
     * Inicia o pagamento pelo metodo de pagamento disponivel
     */
    public final void iniciarPagamento() {
        // The empty-token check runs before any payment type is tested, so a user with no session
        // is sent to registration in every mode except sem_pagamento; a RESULT_OK for 4000 calls
        // this method again, so the flow repeats until the user has a token or cancels.
        int pagamento = this.pagamentoDisponivel;
        if (pagamento != getResources().getInteger(R.integer.sem_pagamento)) {
            if (SessaoUtil.getToken(this).equalsIgnoreCase("")) {
                Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolve(CadastrarContaActivity.class).getClass());
                intent.putExtra("index_tela", 101);
                startActivityForResult(intent, 4000);
            } else if (PaymentGateway.getInstance(this).isAvailable() && (pagamento == getResources().getInteger(R.integer.pagamento_wps) || pagamento == getResources().getInteger(R.integer.pagamento_nepos_pagpark) || pagamento == getResources().getInteger(R.integer.pagamento_linkc))) {
                PaymentGateway.getInstance(this).startPaymentSilently(this);
            } else if (pagamento == getResources().getInteger(R.integer.pagamento_nepos)) {

                CustomerData customerData = new CustomerData(this);
                // The comparison uses a strict after, so identical accepted and revoked dates
                // count as not accepted and lead to the other activity.
                if (customerData.getTermsAcceptedDate().after(customerData.getTermsRevokedDate())) {
                    // Rebuilds the options menu so the NEPOS receipts item appears alongside the
                    // fragment.
                    supportInvalidateOptionsMenu();

                    EstacionamentoNEPOSFragment estacionamentoNEPOSFragment = (EstacionamentoNEPOSFragment) RalratroPlazaApplication.sdkClient.resolveFragment(EstacionamentoNEPOSFragment.class);
                    final FragmentManager supportFragmentManager = getSupportFragmentManager();
                    FragmentTransaction transacao = supportFragmentManager.beginTransaction();
                    transacao.replace(R.id.estacionamento_frag, estacionamentoNEPOSFragment);
                    // Allowing state loss matters because this method also runs from
                    // onActivityResult, where a plain commit can throw IllegalStateException if
                    // state has already been saved.
                    transacao.commitAllowingStateLoss();
                } else {
                    Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.resolve(BaseRalratroActivity.class).getClass());
                    startActivityForResult(intent, 4000);
                }
            }
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The scanner in EstacionamentoFragment is started through this activity with code 1001,
        // so the fragment sees the scan result only because of this forwarding; the cast assumes
        // the first child of the frame belongs to an EstacionamentoFragment.
        FrameLayout frameLayout = findViewById(R.id.estacionamento_frag);
        boolean sessaoExpirada = true;
        try {
            View child = frameLayout.getChildAt(0);
            Fragment findFragment = FragmentManager.findFragment(child);
            if (findFragment != null) {
                ((EstacionamentoFragment) findFragment).onActivityResult(requestCode, resultCode, intent);
            } else {
                // Throwing here sends the no-fragment case into the same catch as
                // FragmentManager.findFragment's own IllegalStateException, so forwarding is
                // skipped quietly in both cases.
                throw new IllegalStateException("View " + child + " does not have a Fragment set");
            }
        } catch (IllegalStateException ignored) {
        }
        // 2000 and 2001 close the screen only when canceled with sessaoExpirada set; 4000 retries
        // payment on RESULT_OK and closes on RESULT_CANCELED; other codes stop here.
        if (requestCode != 2000) {
            if (requestCode != 2001) {
                if (requestCode != 4000) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    iniciarPagamento();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A missing Intent or a missing or false extra means the session is still valid,
                // so the screen stays open for another attempt.
                if (intent == null || !intent.getBooleanExtra("sessaoExpirada", false)) {
                    sessaoExpirada = false;
                }
                if (sessaoExpirada) {
                    finish();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (intent == null || !intent.getBooleanExtra("sessaoExpirada", false)) {
                sessaoExpirada = false;
            }
            if (sessaoExpirada) {
                finish();
            }
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.estacionamento);
        this.activity = this;

        try {
            // The key is read from the application tag's meta-data, not the activity's; a missing
            // key yields sem_pagamento.
            this.pagamentoDisponivel = getPackageManager().getApplicationInfo(this.activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("PAGAMENTO_DISPONIVEL", getResources().getInteger(R.integer.sem_pagamento));
        } catch (Exception e) {
            e.printStackTrace();
        }
        iniciarPagamento();
    }

    /**
     * Only NEPOS mode gets a menu item, the receipts button; the other modes fall through to the
     * superclass menu.
     */
    public final boolean onCreateOptionsMenu(Menu menu) {
        int pagamento = this.pagamentoDisponivel;
        if (pagamento != getResources().getInteger(R.integer.sem_pagamento)) {
            if (pagamento == getResources().getInteger(R.integer.pagamento_nepos)) {
                getMenuInflater().inflate(R.menu.menu_bt_nepos_opcoes, menu);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int pagamento = this.pagamentoDisponivel;
        boolean tratado = false;
        if (menuItem.getItemId() == R.id.menu_bt_comprovantes_nepos) {
            tratado = true;
            // Passes the current payment type along to the NEPOS receipts navigation.
            NavigationHelper.openPagamentoNepos(this, pagamento);
        }
        if (tratado) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public final void onResume() {
        super.onResume();
        // Rebuilds the menu on every resume so it matches pagamentoDisponivel after returning from
        // other screens.
        supportInvalidateOptionsMenu();
        AnalyticsTracker.trackScreen(this, getString(R.string.ga_estacionamento));
    }

    public final void onResumeFragments() {
        super.onResumeFragments();
    }
}
