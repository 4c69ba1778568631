/*
 * Reads a view's existing click and touch listeners through reflection on View's private
 * ListenerInfo, so a wrapper can chain to them. Any failure along the way yields null.
 */
package binding;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Reads the listeners a view already has (View keeps them in its private ListenerInfo), so a
 * wrapper can chain to them. Answers null when the view has none or they cannot be read.
 */
public final class ViewListeners {
    private ViewListeners() {
    }

    public static View.OnClickListener getOnClickListener(View view) {
        return (View.OnClickListener) readListener(view, "mOnClickListener");
    }

    public static View.OnTouchListener getOnTouchListener(View view) {
        return (View.OnTouchListener) readListener(view, "mOnTouchListener");
    }

    private static Object readListener(View view, String fieldName) {
        try {
            // If the platform hides this field, getDeclaredField throws and the catch below
            // answers null, so callers must cope with having no previous listener.
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            // A view that never had a listener set may hold no ListenerInfo; null is returned
            // then.
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField(fieldName);
            listenerField.setAccessible(true);
            return listenerField.get(info);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
