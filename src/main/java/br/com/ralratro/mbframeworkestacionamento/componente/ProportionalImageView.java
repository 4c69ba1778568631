package br.com.ralratro.mbframeworkestacionamento.componente;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.estacionamento.DialogIds;

/**
 * ImageView that keeps the drawable's aspect ratio, filling the measured width, or the height when
 * fitHeight is set.
 */
public class ProportionalImageView extends AppCompatImageView {

    public ProportionalImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray params = context.obtainStyledAttributes(attrs, DialogIds.styleableAttrs);
        // Index 0 is the first attribute in DialogIds.styleableAttrs; it defaults to width-fitting when
        // absent.
        this.fitHeight = params.getBoolean(0, false);
        params.recycle();
    }

    public boolean fitHeight = false;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        try {
            // How does this works?
            //  If we knew the H/W ratio we could transform the max(W/H) to the correct
            // H/W considering (H3 = W1 * H2 / W2)
            int iWidth, iHeight;
            if (this.fitHeight) {

                // Well, we just wants our img to fit a given height,
                // It's expected to be the largested view size possible
                // we need W (width)
                iHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                // Integer scaling, e.g. a 400x200 drawable at height 100 gives width 400 * 100 /
                // 200 = 200.
                iWidth  = drawable.getIntrinsicWidth() * iHeight / drawable.getIntrinsicHeight();
            } else {

                // Well, we just wants our img to fit a given width,
                // It's expected to be the largested view size possible
                // we need H (height)
                iWidth   = View.MeasureSpec.getSize(widthMeasureSpec);
                // E.g. a 400x200 drawable at width 300 gives height 200 * 300 / 400 = 150; a zero
                // intrinsic width throws and falls to the catch below.
                iHeight  = drawable.getIntrinsicHeight() * iWidth / drawable.getIntrinsicWidth();
            }
            setMeasuredDimension(iWidth, iHeight);
        } catch (final ArithmeticException x) {
            // Intrinsic/Computed size are zero, default size (drawable size)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
