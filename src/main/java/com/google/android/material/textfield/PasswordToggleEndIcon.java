package com.google.android.material.textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * The show-password end icon of a text field (ActionClickListener kind 11 flips the field between
 * hidden and shown, then calls updateIconState()): the icon is checked while the password is shown.
 */
public class PasswordToggleEndIcon {
    public final TextInputLayout layout;
    public EditText editText;

    public PasswordToggleEndIcon(TextInputLayout layout) {
        this.layout = layout;
        this.editText = layout.getEditText();
    }

    public void updateIconState() {
        layout.setEndIconActivated(editText != null && !(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
