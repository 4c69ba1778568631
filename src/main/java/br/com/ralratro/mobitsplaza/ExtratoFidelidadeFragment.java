/*
 * Builds the loyalty statement screen. When the view is created it reads the customer's loyalty
 * data through CustomerData and inflates one row per statement entry into a container. It then
 * fills the current balance and a footer with plan, validity, expiration and point totals.
 * preencherTela passes one DecimalFormat and one CustomerData instance into preencherRodape, so
 * every number on the screen uses the same format. The TextView fields are assigned during this
 * fill and point at views of the current layout.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.CustomerData;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.ItemExtratoFidelidade;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtratoFidelidadeFragment extends RalratroPlazaFragment {



    /**
     * These fields are assigned only inside preencherTela and preencherRodape, so they stay null
     * until onCreateView has run.
     */
    protected TextView saldo;
    protected TextView dataExpiracao;
    protected TextView plano;
    protected TextView validade;
    protected TextView saldoExpirar;
    protected TextView totalAcumulado;
    protected TextView totalExpirado;
    protected TextView totalUtilizado;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.extrato_fidelidade_frag, container, false);
        // All content is filled synchronously before the view is returned, and onResume does no
        // refill, so the screen shows the data read at view creation.
        return preencherTela(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private View preencherTela(View view) {


        // requireContext throws when the fragment is not attached; that condition holds while
        // onCreateView is running.
        CustomerData customerData = new CustomerData(requireContext());

        // Groups thousands and keeps at most two decimals, so 1234.567 becomes "1,234.57" with
        // English separators, and 0.0 becomes "0".
        DecimalFormat formato = new DecimalFormat("#,##0.##");

        LinearLayout layoutExtrato = (LinearLayout) view.findViewById(R.id.fidelidade_layout_extrato);

        // A null list skips the loop, leaving the container as inflated from XML.
        ArrayList<ItemExtratoFidelidade> listaItem =customerData.getLoyaltyStatement();

        if (listaItem!=null){
            for (ItemExtratoFidelidade objetoExtrato : listaItem) {

                LayoutInflater layoutInflater = LayoutInflater.from(requireActivity());

                // With a null parent the row root's layout_ attributes are not resolved against
                // layoutExtrato, and addView below attaches it with the container's default
                // parameters.
                View layoutItem = layoutInflater.inflate(R.layout.item_extrato_fidelidade, null);

                TextView lojaUsuario = layoutItem.findViewById(R.id.fidelidade_extrato_item);


                String date = objetoExtrato.date;
                // The first text of each row holds the entry's date, and a null or empty date
                // falls back to the localized placeholder string.
                if (date != null && !date.isEmpty()) {

                    lojaUsuario.setText(objetoExtrato.date);

                } else {
                    lojaUsuario.setText(R.string.erro_extrato_sem_descricao);
                }

                // The second text joins the title and, when kind is not null, " | ", the expira_em
                // string, a space and kind; title "T" with kind "K" gives "T | <expira_em> K".
                StringBuilder title = new StringBuilder().append(objetoExtrato.title);

                String kind = objetoExtrato.kind;
                if (kind != null) {
                    title.append(" | ");
                    title.append(getString(R.string.expira_em));
                    title.append(" ");
                    title.append(objetoExtrato.kind);
                }
                TextView dataExtrato = layoutItem.findViewById(R.id.fidelidade_extrato_data);
                dataExtrato.setText(title.toString());

                TextView pontos = layoutItem.findViewById(R.id.fidelidade_extrato_pontos);
                // A null points value shows "-" instead of a formatted number.
                Double pointsEarned = objetoExtrato.pointsEarned;
                if (pointsEarned != null) {
                    pontos.setText(formato.format(pointsEarned));
                } else {
                    pontos.setText("-");
                }

                layoutExtrato.addView(layoutItem);
            }
        }
        saldo = (TextView) view.findViewById(R.id.fidelidade_saldo_final);

        // getCurrentBalance is called once for the null check and once more for formatting.
        saldo.setText( (customerData.getCurrentBalance()!= null) ? formato.format(customerData.getCurrentBalance()) : "-");

        preencherRodape(view,formato,customerData);


        return view;
    }


    /**
     * Reads modality, validity, expiration date and expiring balance through CustomerData getters,
     * but reads the three point totals straight from the raw JSON in customerData.data.
     */
    public void preencherRodape( View v,DecimalFormat formato,CustomerData customerData){

        plano = (TextView) v.findViewById(R.id.fidelidade_plano);

        String modality = customerData.getModality();

        JSONObject data = customerData.data;

        plano.setText(modality);

        validade = (TextView) v.findViewById(R.id.fidelidade_validade);
        View view = v.findViewById(R.id.validadeLayout);

        // When validity is null or empty, the whole validity container is hidden, so no label is
        // left without a value.
        if(customerData.getValidity() != null && !customerData.getValidity().isEmpty()) {
            view.setVisibility(View.VISIBLE);
            validade.setText(customerData.getValidity());
        }else{
            view.setVisibility(View.GONE);
        }

        dataExpiracao = (TextView) v.findViewById(R.id.fidelidade_data_expiracao);
        dataExpiracao.setText(customerData.getExpirationDate());

        saldoExpirar = (TextView) v.findViewById(R.id.fidelidade_saldo_expirar);
        // Like the balance, a null expiring balance shows "-" instead of formatting a number.
        saldoExpirar.setText((customerData.getExpiringBalance() != null) ? formato.format(customerData.getExpiringBalance()) : "-");

        totalAcumulado = (TextView) v.findViewById(R.id.fidelidade_total_acumulado);
        // Each total starts at 0.0 and keeps that value when its key is absent, holds JSON null,
        // or getDouble throws, for example on a non-numeric string. The footer therefore always
        // shows a number, such as "0".
        Double pontosAcumulados = 0.0;
        try {
            if (!data.isNull("pontos_acumulados")) {
                pontosAcumulados = data.getDouble("pontos_acumulados");
            }
        } catch (JSONException e) {
            // Do nothing
        }
        totalAcumulado.setText(formato.format(pontosAcumulados));

        totalExpirado = (TextView) v.findViewById(R.id.fidelidade_total_expirado);
        Double pontosExpirados = 0.0;
        try {
            if (!data.isNull("pontos_expirados")) {
                pontosExpirados = data.getDouble("pontos_expirados");
            }
        } catch (JSONException e) {
            // Do nothing
        }
        totalExpirado.setText(formato.format(pontosExpirados));

        totalUtilizado = v.findViewById(R.id.fidelidade_total_utilizado);
        Double pontosUtilizados = 0.0;
        try {
            if (!data.isNull("pontos_utilizados")) {
                pontosUtilizados = data.getDouble("pontos_utilizados");
            }
        } catch (JSONException e) {
            // Do nothing
        }
        totalUtilizado.setText(formato.format(pontosUtilizados));

    }



}
