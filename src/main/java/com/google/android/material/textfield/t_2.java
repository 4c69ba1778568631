package com.google.android.material.textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * The show-password end icon of a text field (ActionClickListener kind 11 flips the field between
 * hidden and shown, then calls q()): the icon is checked while the password is shown.
 */
public class t_2 {
    public final TextInputLayout layout;
    public EditText f;

    public t_2(TextInputLayout layout) {
        this.layout = layout;
        this.f = layout.getEditText();
    }

    public void q() {
        layout.setEndIconActivated(f != null && !(f.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
