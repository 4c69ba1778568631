package com.google.android.material.datepicker;

import android.view.View;
import android.widget.Button;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;

/**
 * The header of a date dialog that switches between picking on a calendar (inputMode == 0) and
 * typing the date (inputMode == 1); ActionClickListener kind 8 is the click on its toggle
 * headerToggleButton. The confirmButton is enabled only while the selection is complete.
 */
public class DatePickerHeader {
    public final Button confirmButton;
    public final CheckableImageButton headerToggleButton;
    public int inputMode;
    public final DateSelector<?> selector;
    public final View calendarView;
    public final View textInputView;

    public DatePickerHeader(Button confirmButton, CheckableImageButton toggle, DateSelector<?> selector, View calendarView, View textInputView) {
        this.confirmButton = confirmButton;
        this.headerToggleButton = toggle;
        this.selector = selector;
        this.calendarView = calendarView;
        this.textInputView = textInputView;
    }

    public DateSelector<?> getDateSelector() {
        return selector;
    }

    /** Names the toggle after the mode a click on it leads to. */
    public void updateToggleContentDescription(CheckableImageButton toggle) {
        toggle.setContentDescription(toggle.getContext().getString(toggle.isChecked()
                ? R.string.mtrl_picker_toggle_to_calendar_input_mode
                : R.string.mtrl_picker_toggle_to_text_input_mode));
    }

    /** Shows the calendar or the text input, after the current mode. */
    public void showInputMode() {
        calendarView.setVisibility(inputMode == 0 ? View.VISIBLE : View.GONE);
        textInputView.setVisibility(inputMode == 1 ? View.VISIBLE : View.GONE);
    }
}
