/*
 * Base class for parking fragments that scan a ticket barcode. escanearCodigoBarras logs an
 * analytics event, then starts BarcodeActivity through the host activity with request code 1001
 * and the requested format mask. When the hosting activity forwards a successful 1001 result,
 * onActivityResult stores the scanned content in codBarraString and calls the subclass's
 * pagarTicketLeitor.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.barcode.BarcodeData;

import com.google.android.gms.common.api.CommonStatusCodes;

public abstract class EstacionamentoFragment extends RalratroPlazaFragment {
    /**
     * Last scanned code; it is null until a scan or limparCampos, which sets it to "".
     */
    protected String codBarraString;

    public void escanearCodigoBarras(int formato) {
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_estacionamento)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_ticket)));
        getmFirebaseAnalytics().logEvent("escanear_item", bundle);
        Intent intent = new Intent(getActivity(), BarcodeActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        // formato is a bitmask of barcode formats OR'd together by the caller, passed through to
        // the scanner unchanged.
        intent.putExtra("BarcodeFormat", formato);
        intent.putExtra("BarcodeMessage", getString(R.string.ep_aponte_camera_barcode));
        // Started through the activity, so the result returns to the activity's onActivityResult,
        // which must forward it back to this fragment.
        requireActivity().startActivityForResult(intent, 1001);
    }

    public void limparCampos() {
        this.codBarraString = "";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The scanner reports a read with CommonStatusCodes.SUCCESS and a non-null Intent; the parcelable extra
        // is assumed present once the Intent is.
        if (requestCode == 1001 && resultCode == CommonStatusCodes.SUCCESS && intent != null) {
            this.codBarraString = ((BarcodeData) intent.getParcelableExtra("Barcode")).content;
            pagarTicketLeitor();
        }
    }

    public abstract void pagarTicketLeitor();
}
