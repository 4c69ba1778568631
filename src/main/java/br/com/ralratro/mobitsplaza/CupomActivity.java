/*
 * Hosts the detail screen for one issued coupon. onCreate reads the CupomEmitido and two flags
 * from the launching intent, keeps the PaymentGateway singleton, and on a first start adds a
 * CupomFragment that gets the coupon and rescue flag as arguments. The fragment reaches back into
 * this activity, as its ActionMarker host, for the gateway and coupon. Some exits set result code
 * 2 for the caller, depending on whether the coupon has a parking value and whether the gateway
 * still needs setup. copiarCodigo copies the coupon code to the clipboard and logs an analytics
 * event.
 */
package br.com.ralratro.mobitsplaza;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;
import app.parking.callbacks.PaymentGateway;
import analytics.AnalyticsTracker;

public class CupomActivity extends BaseActivity implements ActionMarker {
    public CupomEmitido cupomEmitido;
    public boolean fidelidadeBeneficios, paraResgate;
    public PaymentGateway sessionManager;

    public void copiarCodigo(View view) {
        ClipboardManager clipboardManager =
                (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", cupomEmitido.codigo);
        clipboardManager.setPrimaryClip(clip);
        // From API 33 Android shows its own clipboard confirmation, so the toast appears only on
        // API levels up to 32.
        if (Build.VERSION.SDK_INT <= 32) {
            Toast.makeText(this, R.string.aviso_codigo_copiado, Toast.LENGTH_SHORT).show();
        }

        Bundle bundle = new Bundle();
        // Both analytics parameters go through truncateFirebaseParam before being logged under
        // "copiar_item".
        bundle.putString("categoria", truncateFirebaseParam(this.getString(R.string.ga_cupom)));
        bundle.putString("item", truncateFirebaseParam(cupomEmitido.codigo));
        firebaseAnalytics.logEvent("copiar_item", bundle);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After either of these request codes, if the gateway still needs setup, the activity
        // reports result 2 and finishes; super is still called afterwards.
        if (requestCode == 2000
                && sessionManager.needsSetup()) {
            setResult(2);
            finish();
        }

        if (requestCode == 2 && sessionManager.needsSetup()) {
            setResult(2);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // Only sets the result when the coupon has a parking value and setup is pending; the back
        // navigation itself always proceeds.
        if(cupomEmitido.cupom.estacionamento != null && sessionManager.needsSetup()){
            setResult(2);
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cupom);

        sessionManager = PaymentGateway.getInstance(this);
        Intent intent = getIntent();
        if (intent != null) {
            fidelidadeBeneficios = intent.getBooleanExtra("fidelidade_beneficios", false);
            cupomEmitido = intent.getParcelableExtra("cupomEmitido");
            // The extra key is spelled "paraRestage" and must match the key CupomFragment reads
            // from its arguments.
            paraResgate = intent.getBooleanExtra("paraRestage", false);
        }
        AnalyticsTracker.registrarTela(this, this.getString(R.string.ga_cupom_emitido));
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // The fragment class is resolved through sdkClient rather than constructed directly.
            CupomFragment cupomFragment = (CupomFragment) RalratroPlazaApplication.sdkClient.obterFragment(CupomFragment.class);
            Bundle arguments = new Bundle();
            arguments.putParcelable("cupomEmitido", cupomEmitido);
            arguments.putBoolean("paraRestage", paraResgate);
            cupomFragment.setArguments(arguments);
            FragmentManager fm = getSupportFragmentManager();
            // The fragment is added and committed without allowing state loss, so this must run before
            // the state is saved, as it does in onCreate.
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.meus_cupons_detalhes_frag, cupomFragment);
            transaction.commit();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // getCallingActivity is non-null only when this screen was started for a result.
                // Coming from the coupon list with a parking coupon, Up reports result 2 and
                // finishes.
                if (getCallingActivity() != null && getCallingActivity().getClassName()
                        .equals(RalratroPlazaApplication.sdkClient.obterActivity(ListarMeusCuponsActivity.class).getClass().getName()) && cupomEmitido.cupom.estacionamento != null) {
                    setResult(2);
                    finish();
                    return true;
                } else {
                    // In the loyalty-benefits flow Up just closes the screen.
                    if (fidelidadeBeneficios) {
                        finish();
                        return true;
                    } else if (cupomEmitido.cupom.estacionamento == null) {
                        // Without a parking value, Up goes to the coupon list; CLEAR_TOP with
                        // SINGLE_TOP reuses an existing list instance, and the coupon is passed
                        // back as "cupom".
                        Intent intent = new Intent(getApplicationContext(),
                                RalratroPlazaApplication.sdkClient.obterActivity(ListarMeusCuponsActivity.class).getClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("cupom", cupomEmitido);
                        startActivity(intent);
                        finish();
                        return true;
                    }
                }
        }
        // A parking coupon that wasn't opened from the list and isn't in the benefits flow falls
        // through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
