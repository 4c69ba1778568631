package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

/**
 * The drop-down end icon of a text field with a list of choices (ActionClickListener kind 10):
 * a click opens the list, or closes it when it is open.
 */
public class j_2 {
    public final AutoCompleteTextView field;

    public j_2(AutoCompleteTextView field) {
        this.field = field;
    }

    public void u() {
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.requestFocus();
            field.showDropDown();
        }
    }
}
