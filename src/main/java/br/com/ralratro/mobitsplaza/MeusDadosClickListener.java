/*
 * Routes the loyalty data fragment's buttons by kind: 0 logs a reload event and refreshes the
 * client's data, 1 opens the card screen, and every other kind opens the statement.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class MeusDadosClickListener implements View.OnClickListener {
    public final int kind;
    public final MeusDadosFidelidadeFragment fragment;

    public MeusDadosClickListener(MeusDadosFidelidadeFragment meusDadosFidelidadeFragment, int kind) {
        this.kind = kind;
        this.fragment = meusDadosFidelidadeFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int kind = this.kind;
        MeusDadosFidelidadeFragment meusDadosFidelidadeFragment = this.fragment;
        switch (kind) {
            case 0:
                Bundle bundle = new Bundle();
                // The category comes from a string resource and is passed through the fragment's
                // truncation helper before being logged.
                bundle.putString("categoria", meusDadosFidelidadeFragment.truncarFirebase(meusDadosFidelidadeFragment.getString(R.string.ga_fidelidade)));
                meusDadosFidelidadeFragment.getmFirebaseAnalytics().logEvent("recarregar_dados", bundle);
                // The event is logged before the refresh starts, so it is recorded whatever the
                // refresh's outcome.
                meusDadosFidelidadeFragment.atualizarCliente();
                return;
            case 1:
                meusDadosFidelidadeFragment.irParaMeuCartao();
                return;
            default:
                meusDadosFidelidadeFragment.irParaExtrato();
                return;
        }
    }
}
