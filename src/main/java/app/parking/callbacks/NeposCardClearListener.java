/*
 * Erases a stored payment card and hides its on-screen details when a dialog button is clicked.
 * The preferences file to erase depends on the payment method id given at construction. Both
 * branches read the client JSON from the "cliente" preferences and derive a file name that starts
 * with "CARTAONEPOS". Each branch then clears every key in that file synchronously and hides the
 * card-number container if the current layout has one. The click's dialog and button id are
 * ignored.
 */
package app.parking.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.BaseActivity;
import app.util.Constantes;

import org.json.JSONException;
import org.json.JSONObject;

public final class NeposCardClearListener implements DialogInterface.OnClickListener {

    /**
     * The container view is looked up in this activity, so the hiding step only works when this
     * activity's layout holds it.
     */
    public final BaseActivity context;
    /**
     * Compared against two integer resources in onClick; a value matching neither makes the click
     * do nothing.
     */
    public final int methodId;

    public NeposCardClearListener(BaseActivity context, int methodId) {
        this.context = context;
        this.methodId = methodId;
    }

    /**
     * Limpa os dados do cartão Nepos salvos e esconde as informações do cartão.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Card storage for this method is per client and establishment; the aggregator id, when
        // its string resource is non-empty, replaces the establishment id in the file name.
        if (methodId == context.getResources().getInteger(R.integer.pagamento_nepos_pagpark)) {
            int constantValue = Constantes.DEFAULT_FLAG;
            String idEstabelecimento = context.getString(R.string.id_estabelecimento_estacionamento_nepos_pagpark);
            if (!context.getString(R.string.id_agregador_estabelecimento_estacionamento_nepos_pagpark).isEmpty()) {
                idEstabelecimento = context.getString(R.string.id_agregador_estabelecimento_estacionamento_nepos_pagpark);
            }
            SharedPreferences clientePrefs = context.getSharedPreferences("cliente", Context.MODE_PRIVATE);
            JSONObject dadosCliente;
            try {
                // A missing "cliente_objeto" yields "", which the JSONObject constructor rejects,
                // so the catch falls back to an empty object and the uuid below to "".
                dadosCliente = new JSONObject(clientePrefs.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                dadosCliente = new JSONObject();
            }
            String clienteUid;
            try {
                clienteUid = dadosCliente.getString("uuid");
            } catch (JSONException e) {
                clienteUid = "";
            }
            // For example, uuid "abc" and id "12" give the file "CARTAONEPOSabc12"; clear plus
            // commit removes all its keys synchronously before the view is hidden.
            SharedPreferences neposPagParkPrefs = context.getSharedPreferences("CARTAONEPOS" + clienteUid + idEstabelecimento, Context.MODE_PRIVATE);
            SharedPreferences.Editor neposPagParkPrefsEditor = neposPagParkPrefs.edit();
            neposPagParkPrefsEditor.clear();
            neposPagParkPrefsEditor.commit();
            View tamanhoSemelhanteAoCartao = context.findViewById(R.id.informacao_numero_cartao_container);
            if (tamanhoSemelhanteAoCartao != null) {
                tamanhoSemelhanteAoCartao.setVisibility(View.GONE);
            }
        }
        // A separate if, not else: this branch keys the file by the client's identity code instead
        // of uuid and establishment.
        if (methodId == context.getResources().getInteger(R.integer.pagamento_nepos)) {
            SharedPreferences clientePrefs = context
                    .getApplicationContext().getSharedPreferences("cliente", Context.MODE_PRIVATE);
            JSONObject dadosCliente;
            try {
                dadosCliente = new JSONObject(clientePrefs.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                dadosCliente = new JSONObject();
            }
            String numeroIdentificacaoNepos = "";
            try {
                // The code is taken only when identidade_nepos is present and its codigo is
                // non-null and non-empty; a value that is not an object throws and the code stays
                // empty.
                if (!dadosCliente.isNull("identidade_nepos") &&
                        !dadosCliente.getJSONObject("identidade_nepos").isNull("codigo") &&
                        !dadosCliente.getJSONObject("identidade_nepos").getString("codigo").equalsIgnoreCase("")) {
                    numeroIdentificacaoNepos = dadosCliente.getJSONObject("identidade_nepos").getString("codigo");
                }
            } catch (JSONException e) {
                numeroIdentificacaoNepos = "";
            }

            int constantValue = Constantes.DEFAULT_FLAG;
            SharedPreferences neposPagParkPrefs = context.getSharedPreferences("CARTAONEPOS" + numeroIdentificacaoNepos, Context.MODE_PRIVATE);
            SharedPreferences.Editor neposPagParkPrefsEditor = neposPagParkPrefs.edit();
            neposPagParkPrefsEditor.clear();
            neposPagParkPrefsEditor.commit();
            View tamanhoSemelhanteAoCartao = context.findViewById(R.id.informacao_numero_cartao_container);
            if (tamanhoSemelhanteAoCartao != null) {
                tamanhoSemelhanteAoCartao.setVisibility(View.GONE);
            }
        }
    }

}
