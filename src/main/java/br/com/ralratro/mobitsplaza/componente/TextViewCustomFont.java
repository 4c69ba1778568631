package br.com.ralratro.mobitsplaza.componente;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import br.com.ralratro.mobitsplaza.AttributeIds;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose font comes from attrsFour index 1; without it the default typeface stays.
 */
public class TextViewCustomFont extends AppCompatTextView {

    public TextViewCustomFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Fontes (attrs index 1)
        TypedArray a = context.obtainStyledAttributes(attributeSet, AttributeIds.attrsFour);
        String fontName = a.getString(1);

        if (fontName != null) {
            Typeface tf;
            try {
                tf = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                Log.e("TextViewCustomFont", "Fonte nao encontrada!");
                // The array is recycled on this early return too, since the code below is skipped.
                a.recycle();
                return;
            }

            setTypeface(tf);
            // Subpixel positioning is added to the existing paint flags, not replacing them.
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        a.recycle();
    }

}
