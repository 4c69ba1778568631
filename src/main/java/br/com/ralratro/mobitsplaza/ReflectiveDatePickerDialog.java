/*
 * A DatePickerDialog that, once the platform has built it, swaps the DatePicker's delegate for the
 * spinner delegate whenever another delegate is in use. It does this by reflection on private
 * framework fields. findField locates each field by name or, failing that, by its declared type.
 */
package br.com.ralratro.mobitsplaza;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class ReflectiveDatePickerDialog extends DatePickerDialog {
    public ReflectiveDatePickerDialog(ContextThemeWrapper contextThemeWrapper, DatePickerDialog.OnDateSetListener onDateSetListener, int i, int i2, int i3) {
        super(contextThemeWrapper, onDateSetListener, i, i2, i3);
        // Swaps the picker's delegate via reflection so the spinner style is always shown
        try {
            // Any failure, such as a null field from findField or a missing class, ends in the
            // empty catch and leaves the dialog as the superclass built it.
            DatePicker datePicker = (DatePicker) findField(DatePickerDialog.class, DatePicker.class, "mDatePicker").get(this);
            Field findField = findField(DatePicker.class, Class.forName("android.widget.DatePicker$DatePickerDelegate"), "mDelegate");
            Object obj = findField.get(datePicker);
            Class<?> cls = Class.forName("android.widget.DatePickerSpinnerDelegate");
            if (obj.getClass() != cls) {
                // Counted before the new delegate is built, so removeViews drops only the children
                // that existed before it.
                int childCount = datePicker.getChildCount();
                Constructor<?> declaredConstructor = cls.getDeclaredConstructor(DatePicker.class, Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE);
                declaredConstructor.setAccessible(true);
                Object newInstance = declaredConstructor.newInstance(datePicker, contextThemeWrapper, null, Integer.valueOf(android.R.attr.datePickerStyle), 0);
                findField.set(datePicker, null);
                datePicker.removeViews(0, childCount);
                findField.set(datePicker, newInstance);
                // Re-initialising with the given year, month and day and this dialog as listener
                // ties both to the new delegate.
                datePicker.init(i, i2, i3, this);
                datePicker.setCalendarViewShown(false);
                datePicker.setSpinnersShown(true);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Searches only fields declared on clazz itself. Without an exact name match it takes the
     * first field whose type equals type, or returns null.
     */
    public static Field findField(Class clazz, Class type, String name) {
        try {
            Field declaredField = clazz.getDeclaredField(name);
            declaredField.setAccessible(true);
            return declaredField;
        } catch (NoSuchFieldException unused) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    return field;
                }
            }
            return null;
        }
    }
}
