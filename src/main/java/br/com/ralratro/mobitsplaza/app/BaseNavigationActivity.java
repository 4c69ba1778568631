/*
 * Shows a parking ticket passed in the "ticketNEPOS" extra: its number as given, and its entry
 * time and amount parsed from the JSON text in ticket.dados. No request is made here, so both
 * response callbacks do nothing.
 */
package br.com.ralratro.mobitsplaza.app;

import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiRequest;
import app.format.DateFormatter;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.TicketNEPOS;
import moeda.CurrencyFormatter;

/**
 * The ticket the legacy Nepos lookup found ("ticketNEPOS", opened by EstacionamentoNEPOSFragment
 * for result 2001): its number, entry time and the amount due.
 */
public class BaseNavigationActivity extends br.com.ralratro.mobitsplaza.BaseNavigationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estacionamento_nepos_ticket);
        TicketNEPOS ticket = getIntent().getParcelableExtra("ticketNEPOS");
        try {
            // A failure stops the remaining assignments and leaves those fields as laid out; if
            // dados itself fails to parse, none of the three is set. valor is in cents, so 1250
            // becomes 12.5 before CurrencyFormatter formats it.
            JSONObject dados = new JSONObject(ticket.dados);
            ((TextView) findViewById(R.id.nepos_ticket_numero)).setText(ticket.numero);
            ((TextView) findViewById(R.id.nepos_ticket_entrada)).setText(DateFormatter.formatarData(dados.optString("dataEntrada")));
            ((TextView) findViewById(R.id.nepos_ticket_valor)).setText(CurrencyFormatter.format(dados.getInt("valor") / 100.0));
        } catch (JSONException | java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
    }
}
