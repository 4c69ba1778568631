package com.google.android.material.datepicker;

import android.view.View;
import android.widget.Button;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;

/**
 * The header of a date dialog that switches between picking on a calendar (q == 0) and typing
 * the date (q == 1); ActionClickListener kind 8 is the click on its toggle X. The confirm button
 * Z is enabled only while the selection m() is complete.
 */
public class v_2 {
    public final Button Z;
    public final CheckableImageButton X;
    public int q;
    public final DateSelector<?> selector;
    public final View calendarView;
    public final View textInputView;

    public v_2(Button confirmButton, CheckableImageButton toggle, DateSelector<?> selector, View calendarView, View textInputView) {
        this.Z = confirmButton;
        this.X = toggle;
        this.selector = selector;
        this.calendarView = calendarView;
        this.textInputView = textInputView;
    }

    public DateSelector<?> m() {
        return selector;
    }

    /** Names the toggle after the mode a click on it leads to. */
    public void r(CheckableImageButton toggle) {
        toggle.setContentDescription(toggle.getContext().getString(toggle.isChecked()
                ? R.string.mtrl_picker_toggle_to_calendar_input_mode
                : R.string.mtrl_picker_toggle_to_text_input_mode));
    }

    /** Shows the calendar or the text input, after the current mode. */
    public void q() {
        calendarView.setVisibility(q == 0 ? View.VISIBLE : View.GONE);
        textInputView.setVisibility(q == 1 ? View.VISIBLE : View.GONE);
    }
}
