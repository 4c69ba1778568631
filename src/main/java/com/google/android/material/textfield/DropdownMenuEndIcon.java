package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

/**
 * The drop-down end icon of a text field with a list of choices (ActionClickListener kind 10):
 * a click opens the list, or closes it when it is open.
 */
public class DropdownMenuEndIcon {
    public final AutoCompleteTextView field;

    public DropdownMenuEndIcon(AutoCompleteTextView field) {
        this.field = field;
    }

    public void showHideDropdown() {
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.requestFocus();
            field.showDropDown();
        }
    }
}
