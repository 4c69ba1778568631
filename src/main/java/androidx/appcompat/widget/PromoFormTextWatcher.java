/*
 * Watches form text, and for the postcode field it starts an address lookup when exactly eight
 * digits are present. The activity passes itself to CepLookupRequest as both context and listener.
 * The old address is cleared first, and the progress dialog is stored in the activity's
 * progressDialog field, where the answer handler can reach it.
 */
package androidx.appcompat.widget;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;

import app.zenvanex.api.CepLookupRequest;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.zenvanex.EdicaoActivity;

/**
 * Text watcher of the receipt-promotion forms; kind selects the screen it serves. Kind 2
 * (EdicaoActivity's postcode field) looks a complete postcode up (GET /cep/{cep}) and unlocks the
 * address fields once the postcode is long enough.
 * Kind 1 (CodigoImpressaoActivity's printer code field) has no action of its own.
 */
public final class PromoFormTextWatcher implements TextWatcher {
    public final Object target;
    public final int kind;
    /** Kind 2: the postcode last looked up, so that one lookup runs per postcode typed. */
    private String cepBuscado;

    public PromoFormTextWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 2) {
            EdicaoActivity activity = (EdicaoActivity) target;
            // Non-digits are stripped first, so a masked entry such as 12345-678 counts as the
            // eight digits 12345678.
            String cep = s.toString().replaceAll("\\D", "");
            // a complete postcode typed: the old address goes and the lookup fills the new one
            if (cep.length() == 8 && !cep.equals(cepBuscado)) {
                cepBuscado = cep;
                activity.clearAddressFields();
                activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.ep_aguarde), true);
                new CepLookupRequest(activity, activity, cep).runAsync();
            }
            // Called on every change, whether or not a lookup started.
            activity.enableDependentFields();
        }
    }
}
