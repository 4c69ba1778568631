/*
 * Button that loads a typeface from the app's assets and can upper-case the first character of its
 * text. Both options come from the same styled attribute set: index 1 holds the font path and
 * index 0 the capitalize flag.
 */
package br.com.ralratro.mobitsplaza.componente;

import app.zenvanex.api.JsonHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import br.com.ralratro.mobitsplaza.AttributeIds;

import java.util.Locale;

public class ButtonCustomFont extends AppCompatButton {

    public boolean capitalize;

    public ButtonCustomFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Fontes (attrs index 1)
        TypedArray a = context.obtainStyledAttributes(attributeSet, AttributeIds.attrsFour);
        loadFont(context, a.getString(1));
        a.recycle();

        // Texto com inicial capitalizada (attrs index 0)
        a = context.obtainStyledAttributes(attributeSet, AttributeIds.attrsFour);
        boolean capitalizeFirst = a.getBoolean(0, false);
        a.recycle();

        // The superclass constructor already applied the XML text while capitalize was still
        // false, so the current text is capitalized here before the flag is turned on.
        if (capitalizeFirst) {
            setText(capitalizeFirst(getText()));
            capitalize = true;
        }
    }

    /**
     * Upper-cases only the first character using Locale.ROOT, so the result does not depend on the
     * device language; "loja" becomes "Loja", "a" becomes "A", and an empty sequence is returned
     * as is. text must not be null.
     */
    public static CharSequence capitalizeFirst(CharSequence text) {
        if (text.length() > 0) {
            String firstUpper = String.valueOf(text.charAt(0)).toUpperCase(Locale.ROOT);
            if (text.length() > 1) {
                firstUpper = JsonHelper.newBuilder(firstUpper).append(text.subSequence(1, text.length())).toString();
            }
            text = firstUpper;
        }

        return text;
    }

    /**
     * Returns false and keeps the current typeface when fontName is null or the asset cannot be
     * loaded.
     */
    public boolean loadFont(Context context, String fontName) {
        if (fontName != null) {
            Typeface tf;
            try {
                tf = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                Log.e("ButtonCustomFont", "Fonte nao encontrada!");
                return false;
            }

            setTypeface(tf);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

            return true;
        } else
            return false;
    }

    /**
     * The flag is checked on every call, so text set after construction is capitalized too; the
     * method is final, so subclasses cannot bypass it.
     */
    @Override
    public final void setText(CharSequence charSequence, TextView.BufferType type) {
        super.setText(capitalize ? capitalizeFirst(charSequence) : charSequence, type);
    }

}
