package com.google.android.material.textfield;

import android.widget.EditText;

/**
 * The clear-text end icon of a text field (ActionClickListener kind 9 clears the field, then
 * calls updateIconVisibility()): the icon is shown only while the field holds text.
 */
public class ClearTextEndIcon {
    public final TextInputLayout layout;
    public EditText editText;

    public ClearTextEndIcon(TextInputLayout layout) {
        this.layout = layout;
        this.editText = layout.getEditText();
    }

    /** Shows the icon while the field has text, hides it when the field is empty. */
    public void updateIconVisibility() {
        layout.setEndIconVisible(editText != null && editText.getText() != null && editText.getText().length() > 0);
    }
}
