/*
 * Button variant that keeps its compound-drawable icons and its text centred together as one
 * group. setCompoundDrawablesWithIntrinsicBounds records which sides carry an icon and their
 * combined width, then requests a layout. onLayout measures the text with the current paint and
 * sets the horizontal padding and the compound-drawable padding from those values.
 */
package br.com.ralratro.mobitsplaza.componente;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import br.com.ralratro.mobitsplaza.AttributeIds;

import enums.EnumValues;

public class ButtonWithIconCustomFont extends ButtonCustomFont {

    /**
     * Sum of the intrinsic widths of the icons on the sides that have one; it is changed only when
     * at least one side icon is set.
     */
    public int iconWidth;
    // 1 = sem icone, 2 = esquerda e direita, 3 = esquerda, 4 = direita
    public int iconPosition;
    public Rect textBounds = new Rect();
    public int iconPadding;

    public ButtonWithIconCustomFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Font attrs (index 1)
        TypedArray a = context.obtainStyledAttributes(attributeSet, AttributeIds.attrsFour);
        loadFont(context, a.getString(1));
        a.recycle();
        if (textBounds == null) textBounds = new Rect();

        float density = getResources().getDisplayMetrics().density;
        // The gap between icon and text is 8 density-independent pixels, so at density 2.0 it is
        // 16 pixels.
        iconPadding = (int) (density * 8.0f);
        requestLayout();
    }

    @Override
    public final boolean loadFont(Context context, String fontName) {
        if (fontName != null) {
            Typeface tf;
            try {
                tf = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                Log.e("ButtonWithIconCustomFont", "Fonte nao encontrada!");
                return false;
            }

            setTypeface(tf);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

            return true;
        } else
            return false;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        Paint paint = getPaint();
        String buttonText = getText().toString();
        paint.getTextBounds(buttonText, 0, buttonText.length(), this.textBounds);
        int textWidth = this.textBounds.width();
        // Two icons need two gaps, one icon needs one.
        int totalWidth = (iconPosition == 2 ? iconPadding * 2 : iconPadding * 1) + this.iconWidth + textWidth;
        // Worked example: width 300, one icon 48 wide, iconPadding 16, text 100 wide gives total
        // 164 and startPadding 150 − 82 = 68, so the drawable padding set next is −68 + 16 = −52.
        int startPadding = (int) ((((double) getWidth()) / 2.0d) - (((double) totalWidth) / 2.0d));

        setCompoundDrawablePadding((-startPadding) + iconPadding);

        // The case is chosen by EnumValues.ordinal of iconPosition; any result without its own
        // case gets zero horizontal padding on both sides.
        switch (EnumValues.ordinal(iconPosition)) {
            case 1:
                setPadding(startPadding, getPaddingTop(), startPadding, getPaddingBottom());
                return;
            case 2:
                setPadding(startPadding, getPaddingTop(), 0, getPaddingBottom());
                return;
            case 3:
                setPadding(0, getPaddingTop(), startPadding, getPaddingBottom());
                return;
            default:
                setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        }
    }

    @Override
    public final void setCompoundDrawablesWithIntrinsicBounds(Drawable drawableLeft, Drawable drawableTop, Drawable drawableRight, Drawable drawableBottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        if (drawableLeft != null && drawableRight != null) {
            this.iconWidth = drawableLeft.getIntrinsicWidth() + drawableRight.getIntrinsicWidth();
            iconPosition = 2;
        } else if (drawableLeft != null) {
            this.iconWidth = drawableLeft.getIntrinsicWidth();
            iconPosition = 3;
        } else if (drawableRight != null) {
            this.iconWidth = drawableRight.getIntrinsicWidth();
            iconPosition = 4;
        } else {
            // With no icons only iconPosition is reset; iconWidth keeps its previous value.
            iconPosition = 1;
        }
        // Padding depends on the icon width and position, so a new layout pass is needed for
        // onLayout to recompute it.
        requestLayout();
    }
}
