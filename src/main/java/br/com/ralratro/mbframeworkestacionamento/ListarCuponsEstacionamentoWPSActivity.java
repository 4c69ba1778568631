/*
 * Hosts the coupon list fragment, handing it the coupons the caller put in the intent, and passes
 * a chosen coupon back to the caller. The fragment is added only on first creation; after a
 * recreation the fragment manager restores it, and adding it again would stack a second copy.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.estacionamento.BaseActivity;
import app.estacionamento.CuponsEstacionamentoFragment;
import app.estacionamento.OnCupomSelecionadoListener;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The client's coupons usable for WPS parking ("cuponsEstacionamento", as the calling app listed
 * them), shown by CuponsEstacionamentoFragment. The coupon chosen on its screen (request 1001)
 * goes back to the caller (RESULT_OK, "cupom").
 */
public class ListarCuponsEstacionamentoWPSActivity extends BaseActivity implements OnCupomSelecionadoListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_estacionamento_host);
        setupToolbar(R.string.mb_actionbar_cupons);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The extra is forwarded as given; when the caller sent none, null is stored under the
            // key.
            args.putParcelableArrayList("cuponsEstacionamento", getIntent().getParcelableArrayListExtra("cuponsEstacionamento"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mb_estacionamento_host_container, CuponsEstacionamentoFragment.class, args)
                    .commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of request 1001 that carries data closes this screen; a cancel
        // leaves it open for another pick. The result intent is passed back unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
