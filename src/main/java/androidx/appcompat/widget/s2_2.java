package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.ralratro.zenvanex.EdicaoActivity;

/**
 * Text watcher of the receipt-promotion forms; kind selects the screen it serves. Kind 2
 * (EdicaoActivity's postcode field) unlocks the address fields once the postcode is long enough.
 * Kind 1 (CodigoImpressaoActivity's printer code field) has no action of its own.
 */
public final class s2_2 implements TextWatcher {
    public final Object target;
    public final int kind;

    public s2_2(Object target, int kind) {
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
            ((EdicaoActivity) target).enableDependentFields();
        }
    }
}
