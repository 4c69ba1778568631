/*
 * Two option buttons share this class: kind 0 selects the true option and every other kind selects
 * the false one, storing the choice on the activity and then refreshing its selection display.
 */
package br.com.ralratro.mobitsplaza;

import android.view.View;

public final class TipoEnvioNotasClickListener implements View.OnClickListener {
    public final int kind;
    public final TipoEnvioNotasActivity activity;

    public TipoEnvioNotasClickListener(TipoEnvioNotasActivity tipoEnvioNotasActivity, int kind) {
        this.kind = kind;
        this.activity = tipoEnvioNotasActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int kind = this.kind;
        TipoEnvioNotasActivity tipoEnvioNotasActivity = this.activity;
        switch (kind) {
            case 0:
                Boolean bool = Boolean.TRUE;
                // The field is set before atualizarSelecao, so that method already sees the new
                // choice if it reads the field.
                tipoEnvioNotasActivity.opcaoSelecionada = bool;
                tipoEnvioNotasActivity.atualizarSelecao(bool);
                return;
            default:
                Boolean bool2 = Boolean.FALSE;
                tipoEnvioNotasActivity.opcaoSelecionada = bool2;
                tipoEnvioNotasActivity.atualizarSelecao(bool2);
                return;
        }
    }
}
