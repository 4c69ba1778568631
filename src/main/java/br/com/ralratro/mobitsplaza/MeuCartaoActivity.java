/*
 * Shows the customer's loyalty card, with modality, holder, CPF and validity, read from
 * CustomerData when the screen is created. The validity row appears only when a non-empty value
 * exists. The screen is reported to analytics on each resume.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import analytics.AnalyticsTracker;
import app.data.CustomerData;

public class MeuCartaoActivity extends BaseActivity {

    public TextView campoPlano;
    public TextView campoTitular;
    public TextView campoCpf;
    public TextView campoValidade;
    public CustomerData cartao;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meu_cartao_fidelidade);

        this.campoPlano = (TextView) findViewById(R.id.meu_cartao_plano);
        this.campoTitular = (TextView) findViewById(R.id.meu_cartao_titular);
        this.campoCpf = (TextView) findViewById(R.id.meu_cartao_cpf);
        this.campoValidade = (TextView) findViewById(R.id.meu_cartao_validade);

        this.cartao = new CustomerData(this);

        this.campoPlano.setText(this.cartao.getModality());
        this.campoTitular.setText(this.cartao.getName());
        this.campoCpf.setText(this.cartao.getCpf());

        View validadeLayout = this.findViewById(R.id.validadeLayout);

        // Null and empty validity both hide the whole row, label included, rather than showing an
        // empty field.
        if (this.cartao.getValidity() != null && !this.cartao.getValidity().isEmpty()) {

            validadeLayout.setVisibility(View.VISIBLE);
            this.campoValidade.setText(this.cartao.getValidity());

        } else {

            validadeLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The screen name comes from the ga_cartao_fidelidade string and is sent on every resume,
        // not just on creation.
        AnalyticsTracker.enviarTela(this, getApplication().getString(R.string.ga_cartao_fidelidade));
    }

}
