/*
 * Wires the loyalty entry to a ConexaoCallback that supplies only the partner endpoint and the
 * menu title; its other hooks are empty. abrir starts the flow, and executeRequest takes the
 * accepted time and either posts it or starts over at abrir. requestCode is read from conexao, so
 * the rules screen and the sign-up share one code.
 */
package fidelidade;

import android.content.Intent;

import app.connection.ConexaoCallback;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.AceiteRegulamentoFidelidadeActivity;
import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Hand-off from the home screen's loyalty section to the FidelidadeBe partner, through a
 * ConexaoCallback (as IntegradorBePromos does for bePromos). abrir() opens the programme's rules
 * for acceptance (as for a customer not signed in to the programme, so the screen answers with the
 * time of acceptance, "tempoAceite") under requestCode; a customer with no session is sent by
 * openItem to sign up on the loyalty panel (index_tela 102) under the same code first.
 * executeRequest() posts the time of acceptance to the partner's URL, and the callback opens the
 * page the server answers; with no time (back from the sign-up) the rules open next.
 */
public final class FidelidadeBeManager {

    public final BaseActivity activity;
    public final ConexaoCallback conexao;
    public final int requestCode;

    public FidelidadeBeManager(BaseActivity activity) {
        this.activity = activity;
        // 4100 goes to ConexaoCallback; the code this class actually uses is read back from the
        // callback's requestCode field.
        this.conexao = new ConexaoCallback(activity, 4100) {
            @Override
            public void prepareIntent() {
            }

            @Override
            public void prepareLogin() {
            }

            @Override
            public String getRequestUrl() {
                return "/api/v2/integracao/redirecionamento/fidelidade_be.json";
            }

            @Override
            public String getItemName() {
                return activity.getString(R.string.menu_item_fidelidade);
            }

            @Override
            public String getPageTitle() {
                return activity.getString(R.string.menu_item_fidelidade);
            }

            @Override
            public void performAction() {
            }
        };
        this.requestCode = conexao.requestCode;
    }

    public void abrir() {
        // An empty token sends the user to sign-up through openItem instead of to the rules
        // screen.
        if (SessaoUtil.getToken(activity).equals("")) {
            conexao.openItem();
            return;
        }
        // The intent targets the runtime class of the object sdkClient returns for
        // AceiteRegulamentoFidelidadeActivity, which need not be that class itself.
        Intent intent = new Intent(activity.getApplicationContext(),
                RalratroPlazaApplication.sdkClient.resolveActivity(AceiteRegulamentoFidelidadeActivity.class).getClass());
        activity.startActivityForResult(intent, requestCode);
    }

    public void executeRequest(long tempoAceite) {
        // Only a positive time is posted. A value of 0 or less, e.g. on return from sign-up,
        // reruns abrir, which checks the session again.
        if (tempoAceite > 0) {
            conexao.executeRequest(tempoAceite);
        } else {
            abrir();
        }
    }
}
