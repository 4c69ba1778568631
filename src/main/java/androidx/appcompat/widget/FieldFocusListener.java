/*
 * Opens the card brand drop-down whenever the field gains focus; the activity is stored, and its
 * bandeiraField is read on each focus change rather than held here.
 */
package androidx.appcompat.widget;

import android.view.View;
import android.widget.AutoCompleteTextView;

import app.estacionamento.PagamentoCartaoActivity;

/**
 * Focus change of a screen's field, picked by kind. Kind 1: the card brand field of the parking
 * payment form opens its list of brands as soon as it gets the focus.
 */
public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;

    public FieldFocusListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 1:
            default: {
                AutoCompleteTextView campo = ((PagamentoCartaoActivity) target).bandeiraField;
                // The window-token check keeps showDropDown from running while the field is not
                // attached to a window; losing focus does nothing.
                if (hasFocus && campo.getWindowToken() != null) {
                    campo.showDropDown();
                }
                break;
            }
        }
    }
}
