/*
 * Image view that sizes itself to its drawable's aspect ratio. One dimension is taken from the
 * measure spec and the other is scaled from the drawable's intrinsic size, with the scaleByHeight
 * attribute choosing which axis leads.
 */
package br.com.ralratro.mobitsplaza.componente;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import br.com.ralratro.mobitsplaza.AttributeIds;

public class ProportionalImageView extends ImageView {
    // Quando verdadeiro, a largura e calculada a partir da altura
    // Caso contrario, a altura e calculada a partir da largura
    public boolean scaleByHeight = false;

    public ProportionalImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Index 0 of this attribute set holds the scale-by-height flag, which defaults to false.
        TypedArray a = context.obtainStyledAttributes(attributeSet, AttributeIds.attrsTwo);
        this.scaleByHeight = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            try {
                int scaledWidth;
                int scaledHeight;
                if (this.scaleByHeight) {
                    // Only the spec's size is used; its mode is not consulted.
                    scaledHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                    scaledWidth = (drawable.getIntrinsicWidth() * scaledHeight) / drawable.getIntrinsicHeight();
                } else {
                    scaledWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                    // Integer division truncates; a 200×100 drawable with a width spec of 300
                    // gives height 100 × 300 / 200 = 150.
                    scaledHeight = (drawable.getIntrinsicHeight() * scaledWidth) / drawable.getIntrinsicWidth();
                }
                setMeasuredDimension(scaledWidth, scaledHeight);
            } catch (ArithmeticException e) {
                // An intrinsic dimension of zero in the divisor raises ArithmeticException, and
                // the normal ImageView measurement is used instead.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // Without a drawable there is no ratio, so standard measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
