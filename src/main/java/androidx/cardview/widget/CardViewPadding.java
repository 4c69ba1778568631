/*
 * Static helpers with no state; the two getters return CardView's own Rect fields rather than new
 * ones, so changes made to them act on the card directly.
 */
package androidx.cardview.widget;

import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the padding state that CardView keeps to itself: its shadow bounds, its content padding,
 * and the View padding under its own no-op setPadding (through the accessor CardView's shadow
 * delegate uses).
 */
public final class CardViewPadding {
    private CardViewPadding() {
    }

    public static Rect shadowBounds(CardView cardView) {
        return cardView.mShadowBounds;
    }

    public static Rect contentPadding(CardView cardView) {
        return cardView.mContentPadding;
    }

    /** Sets the View padding of the card (FrameLayout.setPadding, bypassing CardView's no-op). */
    public static void setRawPadding(CardView cardView, int left, int top, int right, int bottom) {
        try {
            // The accessor is looked up by name on each call and invoked as a static method with
            // the card as its first argument; if CardView lacks it, NoSuchMethodException becomes
            // an IllegalStateException.
            Method access = CardView.class.getDeclaredMethod("access$001", CardView.class, int.class, int.class, int.class, int.class);
            access.setAccessible(true);
            access.invoke(null, cardView, left, top, right, bottom);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The cause is unwrapped, so the caller sees the exception the padding call itself
            // threw.
            throw new IllegalStateException(e.getCause());
        }
    }
}
