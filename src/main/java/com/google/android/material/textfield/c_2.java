package com.google.android.material.textfield;

import android.widget.EditText;

/**
 * The clear-text end icon of a text field (ActionClickListener kind 9 clears the field, then
 * calls q()): the icon is shown only while the field holds text.
 */
public class c_2 {
    public final TextInputLayout layout;
    public EditText i;

    public c_2(TextInputLayout layout) {
        this.layout = layout;
        this.i = layout.getEditText();
    }

    /** Shows the icon while the field has text, hides it when the field is empty. */
    public void q() {
        layout.setEndIconVisible(i != null && i.getText() != null && i.getText().length() > 0);
    }
}
