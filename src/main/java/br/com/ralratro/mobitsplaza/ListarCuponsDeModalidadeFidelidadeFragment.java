/*
 * Overrides the adapter factories of ConhecaCuponsDeModalidadeFidelidadeFragment to give a
 * member's view of the carousel and coupons. The coupon adapter gets this fragment as its click
 * listener, and the modality adapter gets the customer's stored modality. Taps land in
 * onItemClicked, which opens the coupon screen flagged for the benefits flow, while
 * verMeusCuponsFidelidade opens the member's own coupon list. Both find the screen class through
 * sdkClient.resolveType.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;

import app.adapter.CupomBeneficioAdapter;
import app.adapter.ModalityAdapter;
import app.data.CouponModality;
import app.data.CustomerData;
import app.data.KeyValuePair;
import br.com.ralratro.mobitsplaza.model.Cupom;

import java.util.ArrayList;

/**
 * Programme tab with the coupons of each loyalty modality (GET
 * /api/v2/fidelidade/cupons_modalidades.json). Unlike the public "know the programme" screen, the
 * member's own modality is marked in the carousel and a tapped coupon opens VerCupomActivity in the
 * loyalty benefits flow.
 */
public class ListarCuponsDeModalidadeFidelidadeFragment extends ConhecaCuponsDeModalidadeFidelidadeFragment
        implements CupomBeneficioAdapter.Listener {

    @Override
    public CupomBeneficioAdapter getCuponsDeModalidadesAdapter(Context context, ArrayList<Cupom> cupons) {
        return new CupomBeneficioAdapter(context, cupons, true, this);
    }

    @Override
    public ModalityAdapter getModalidadesAdapter(Context context, ArrayList<CouponModality> modalidades, KeyValuePair modalidadesCliente) {
        String modalidade = new CustomerData(context).getModality();
        // modalidadesCliente is not used here; the modality stored for the customer is both the
        // key and the value of the pair, so the carousel marks it even before any server answer.
        return new ModalityAdapter(context, modalidades, new KeyValuePair(modalidade, modalidade));
    }

    /** Opens the member's coupons (ClickListener kind 6). */
    public void verMeusCuponsFidelidade() {
        startActivity(new Intent(requireActivity(),
                RalratroPlazaApplication.sdkClient.resolveType(ListarMeusCuponsActivity.class)));
    }

    @Override
    public void onItemClicked(Cupom cupom) {
        // The class is resolved at run time, so the embedding app can put its own screen in place
        // of VerCupomActivity.
        Intent intent = new Intent(requireActivity(),
                RalratroPlazaApplication.sdkClient.resolveType(VerCupomActivity.class));
        intent.putExtra("cupom", cupom);
        intent.putExtra("fidelidade_beneficios", true);
        startActivity(intent);
    }
}
